/*
 * Builds one game canvas when the MIDlet is created, shows it on start and forwards pause to its
 * hide handling; a static helper asks the platform to open a web page.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMidlet extends MIDlet {
	private static Display display;
	private GameCanvas canvas;
	/**
	 * Set in the constructor, so openWebsite works only after the MIDlet exists.
	 */
	public static GameMidlet instance;

	public GameMidlet() {
           instance = this;
	   display = Display.getDisplay( this );
	   canvas = new GameCanvas( this );
	}
	protected void pauseApp() {
		canvas.hideNotify();
	}
	protected void startApp() {
	  	display.setCurrent( canvas );
	}
	protected void destroyApp(boolean unconditional) {
		canvas.paused = false;
	}
	
	public static void openWebsite() {
           try {
             instance.platformRequest("http://portal.example/gamecms/go/jpgd");
           } catch (Exception ex) {
             // failures to open the link are ignored
           }
        }
}

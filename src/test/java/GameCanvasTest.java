import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs GameMidlet in MicroEmulator's headless device, as the emulator starts it. */
public class GameCanvasTest {

  static GameCanvas canvas;

  @BeforeClass
  public static void startMidlet() throws InterruptedException {
    org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMidlet"});
    // The emulator shows the canvas on its own thread, after startApp has returned.
    for(int n = 0; n < 100 && canvas == null; n++)
    {
      Thread.sleep(50);
      canvas = (GameCanvas) Display.getDisplay(GameMidlet.instance).getCurrent();
    }
  }

  /** Holds the running loop, and lets a tick under way finish, so that the test drives the ticks. */
  @Before
  public void holdLoop() throws InterruptedException {
    canvas.paused = true;
    Thread.sleep(150);
    canvas.bulletCount = 0;
    canvas.shipX = 120;
    canvas.shipY = 290;
  }

  static Boss newBoss(int number) {
    canvas.bossNumber = number;
    canvas.boss = new Boss(canvas);
    return canvas.boss;
  }

  static void ticks(int count) {
    for(int n = 0; n < count; n++)
    {
      canvas.tick();
    }
  }

  @Test
  public void bossComesDownAndShotsHurtItOnlyOnceVulnerable() {
    Boss boss = newBoss(1);
    assertEquals(-80, boss.centerY);
    for(int n = 0; n < 200 && !boss.vulnerable; n++)
    {
      canvas.tick();
      assertEquals(boss.maxHealth, boss.health);
    }
    assertTrue(boss.vulnerable);
    // The ship stands under the boss: its shots were used up on the box, none got past it.
    assertTrue(canvas.shotCount > 0);
    for(int i = 0; i < canvas.shotCount; i++)
    {
      assertTrue(canvas.shotY[i] > boss.centerY);
    }
    ticks(40);
    assertTrue(boss.health < boss.maxHealth);
  }

  @Test
  public void eachBossFiresItsPatterns() {
    // A bullet type that no earlier boss fires: pattern 0, 4, 6 and 11 in turn.
    int[] typeOfBoss = {0, 5, 0, 7, 4};
    for(int number = 1; number <= 4; number++)
    {
      Boss boss = newBoss(number);
      boss.centerY = GameCanvas.BOSS_PLACE_Y;
      boolean seen = false;
      for(int n = 0; n < boss.range && !seen; n++)
      {
        canvas.tick();
        for(int i = 0; i < canvas.bulletCount; i++)
        {
          seen |= canvas.bulletType[i] == typeOfBoss[number];
        }
      }
      assertTrue("boss " + number, seen);
    }
  }

  @Test
  public void aimedBulletHeadsForTheShip() {
    Boss boss = newBoss(4);
    boss.centerY = GameCanvas.BOSS_PLACE_Y;
    // Between a third and two thirds of its health, pattern 10 aims a type 3 bullet at the ship
    // on tick 0.
    boss.health = boss.maxHealth / 2;
    canvas.shipX = 20;
    canvas.tick();
    double before = aimedBulletToShip();
    // The next aimed bullet comes on tick 20, so the one found is the same.
    ticks(10);
    assertEquals(before - 40, aimedBulletToShip(), 1);
  }

  /** Distance in pixels from the type 3 bullet to the ship. */
  static double aimedBulletToShip() {
    int i = canvas.bulletCount - 1;
    while(canvas.bulletType[i] != 3)
    {
      i--;
    }
    double dx = canvas.shipX - canvas.bulletX[i] / 10.0, dy = canvas.shipY - canvas.bulletY[i] / 10.0;
    return Math.sqrt(dx * dx + dy * dy);
  }

  @Test
  public void defeatedBossExplodesScoresAndTheNextComes() {
    Boss boss = newBoss(1);
    boss.centerY = GameCanvas.BOSS_PLACE_Y;
    canvas.tick();
    int points = canvas.points;
    boss.health = 0;
    canvas.tick();
    assertFalse(boss.active);
    assertEquals(points + boss.scoreValue, canvas.points);
    canvas.bulletCount = 0;
    ticks(24);
    assertEquals(0, canvas.bulletCount);
    // flashTimer 25: the blasts stand 10 pixels out from the centre, where the boss is no more.
    Image frame = Image.createImage(240, 320);
    canvas.paint(frame.getGraphics());
    int[] pixel = new int[1];
    frame.getRGB(pixel, 0, 1, boss.centerX + 10, boss.centerY, 1, 1);
    assertTrue((pixel[0] & 0xffffff) != 0);
    ticks(15);
    assertEquals(2, GameCanvas.getBossNumber(canvas));
    assertEquals(3200, GameCanvas.getBoss(canvas).maxHealth);

    newBoss(4).health = 0;
    ticks(40);
    assertEquals(1, GameCanvas.getBossNumber(canvas));
    assertEquals(2000, GameCanvas.getBoss(canvas).maxHealth);
  }

  @Test
  public void glowOfBosses2And4StandsFivePixelsBelowAndRightOfTheBody() {
    canvas.shotCount = 0;
    for(int number = 2; number <= 4; number += 2)
    {
      Boss boss = newBoss(number);
      boss.centerY = GameCanvas.BOSS_PLACE_Y;
      Image frame = Image.createImage(240, 320);
      canvas.paint(frame.getGraphics());
      // Just below the body, 5 pixels right of where the body image starts.
      int[] pixel = new int[1];
      frame.getRGB(pixel, 0, 1, boss.centerX - GameCanvas.BOSS_WIDTHS[number] / 2 + 30,
          boss.centerY + GameCanvas.BOSS_HEIGHTS[number] / 2 + 2, 1, 1);
      assertTrue("boss " + number, (pixel[0] & 0xffffff) != 0);
    }
  }

  @Test
  public void pauseFreezesTheGameUntilAKeyIsPressed() throws InterruptedException {
    Boss boss = newBoss(1);
    boss.centerY = GameCanvas.BOSS_PLACE_Y;
    canvas.paused = false;
    Thread.sleep(300);
    GameMidlet.instance.pauseApp();
    Thread.sleep(100);
    int tick = boss.tick, bullets = canvas.bulletCount, bulletY = canvas.bulletY[0], shipX = canvas.shipX;
    assertTrue(bullets > 0);
    Thread.sleep(300);
    assertEquals(tick, boss.tick);
    assertEquals(bullets, canvas.bulletCount);
    assertEquals(bulletY, canvas.bulletY[0]);
    int left = canvas.getKeyCode(Canvas.LEFT);
    canvas.keyPressed(left);
    Thread.sleep(300);
    canvas.keyReleased(left);
    assertTrue(boss.tick != tick);
    assertTrue(canvas.bulletY[0] != bulletY);
    assertTrue(canvas.shipX < shipX);
  }

  @Test
  public void velocityHasTheGivenSpeedAndSurvivesOnePoint() {
    assertArrayEquals(new int[] {0, 40}, GameCanvas.computeVelocity(120, 80, 120, 280, 4));
    assertEquals(2, GameCanvas.computeVelocity(50, 50, 50, 50, 4).length);
  }

  @Test
  public void offsetTablesRunFromLeftThroughDownToRightAndRepeat() {
    int[] x = GameCanvas.getOffsetsX(canvas), y = GameCanvas.getOffsetsY(canvas);
    assertEquals(-10, x[16]);
    assertEquals(0, y[16]);
    assertEquals(0, x[24]);
    assertEquals(10, y[24]);
    assertEquals(10, x[32]);
    assertEquals(x[2], x[34]);
    assertEquals(y[2], y[34]);
  }
}

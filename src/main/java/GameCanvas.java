import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The boss fight on a full 240×320 screen: the loop, the ship and its shots, the bosses' bullets
 * and the shared state that Boss reads through the static accessors.
 */
final class GameCanvas extends Canvas implements Runnable {

  static final int MAX_BULLETS = 256,
                   MAX_SHOTS = 32,
                   BOSS_PLACE_Y = 70,
                   SHIP_SPEED = 4,
                   SHOT_SPEED = 8,
                   SHOT_DAMAGE = 20,
                   FIRE_EVERY = 3,
                   RIGHT_SOFT_KEY = -7;
  // Box width and height of bosses 1 to 4; index 0 is unused.
  static final int[] BOSS_WIDTHS = {0, 80, 100, 110, 120},
                     BOSS_HEIGHTS = {0, 60, 70, 70, 80};
  // The patterns each boss fires, by boss number.
  static final int[][] PATTERNS = {{}, {0, 1}, {2, 3, 4}, {5, 6, 7}, {8, 9, 10, 11}};
  // Bullet colour and radius by type 0 to 7.
  static final int[] BULLET_COLORS = {0xff8080, 0xffff40, 0x40ffff, 0xff40ff, 0xff8000, 0xffffff, 0x80ff80, 0xff4040},
                     BULLET_SIZES = {3, 3, 3, 4, 4, 3, 2, 7};
  // Entry k points at k × 11.25° with length 10, y growing down; entries from 32 on repeat 0 on.
  static final int[] OFFSETS_X = new int[35],
                     OFFSETS_Y = new int[35];
  static
  {
    for(int k = 0; k < 35; k++)
    {
      double angle = Math.toRadians(k * 11.25);
      OFFSETS_X[k] = (int) Math.floor(10 * Math.cos(angle) + 0.5);
      OFFSETS_Y[k] = (int) Math.floor(-10 * Math.sin(angle) + 0.5);
    }
  }

  volatile boolean paused;
  int bossNumber = 1,
      points,
      timer,
      ticks,
      keys,
      shipX = 120,
      shipY = 290,
      bulletCount,
      shotCount;
  int[] aimVelocity;
  // Bullet positions and velocities in tenths of a pixel.
  final int[] bulletX = new int[MAX_BULLETS],
              bulletY = new int[MAX_BULLETS],
              bulletVX = new int[MAX_BULLETS],
              bulletVY = new int[MAX_BULLETS],
              bulletType = new int[MAX_BULLETS],
              shotX = new int[MAX_SHOTS],
              shotY = new int[MAX_SHOTS];
  final Random random = new Random();
  Boss boss;

  GameCanvas(GameMidlet midlet) {
    setFullScreenMode(true);
    boss = new Boss(this);
    new Thread(this).start();
  }

  public void run() {
    while(true)
    {
      if(!paused)
      {
        tick();
      }
      repaint();
      serviceRepaints();
      try
      {
        Thread.sleep(50);
      }
      catch(InterruptedException ex) { }
    }
  }

  /** One step of the game: the ship, its shots, the boss and its bullets. */
  void tick() {
    ticks++;
    if((keys & (1 << LEFT)) != 0)
    {
      shipX = Math.max(8, shipX - SHIP_SPEED);
    }
    if((keys & (1 << RIGHT)) != 0)
    {
      shipX = Math.min(232, shipX + SHIP_SPEED);
    }
    if((keys & (1 << UP)) != 0)
    {
      shipY = Math.max(10, shipY - SHIP_SPEED);
    }
    if((keys & (1 << DOWN)) != 0)
    {
      shipY = Math.min(310, shipY + SHIP_SPEED);
    }
    if(ticks % FIRE_EVERY == 0 && shotCount < MAX_SHOTS)
    {
      shotX[shotCount] = shipX;
      shotY[shotCount++] = shipY - 10;
    }
    int halfWidth = BOSS_WIDTHS[bossNumber] / 2,
        halfHeight = BOSS_HEIGHTS[bossNumber] / 2;
    for(int i = 0; i < shotCount; )
    {
      shotY[i] -= SHOT_SPEED;
      boolean hit = Math.abs(shotX[i] - boss.centerX) <= halfWidth && Math.abs(shotY[i] - boss.centerY) <= halfHeight;
      if(hit)
      {
        boss.takeDamage(SHOT_DAMAGE);
      }
      if(hit || shotY[i] < 0)
      {
        shotCount--;
        shotX[i] = shotX[shotCount];
        shotY[i] = shotY[shotCount];
      } else
      {
        i++;
      }
    }
    if(boss.centerY < BOSS_PLACE_Y)
    {
      boss.centerY = Math.min(BOSS_PLACE_Y, boss.centerY + 2);
    } else
    {
      boss.vulnerable = true;
    }
    if(boss.active && boss.health <= 0)
    {
      boss.active = false;
      points += boss.scoreValue;
    }
    if(boss.active)
    {
      for(int n = 0; n < PATTERNS[bossNumber].length; n++)
      {
        boss.attack(PATTERNS[bossNumber][n]);
      }
      boss.tick = (boss.tick + 1) % boss.range;
    } else
    if(++boss.flashTimer >= 40)
    {
      // The blasts have run out: the next boss, 1 to 4 and round again, comes down.
      bossNumber = bossNumber % 4 + 1;
      boss = new Boss(this);
    }
    for(int i = 0; i < bulletCount; )
    {
      bulletX[i] += bulletVX[i];
      bulletY[i] += bulletVY[i];
      if(bulletX[i] < 0 || bulletX[i] > 2400 || bulletY[i] < 0 || bulletY[i] > 3200)
      {
        bulletCount--;
        bulletX[i] = bulletX[bulletCount];
        bulletY[i] = bulletY[bulletCount];
        bulletVX[i] = bulletVX[bulletCount];
        bulletVY[i] = bulletVY[bulletCount];
        bulletType[i] = bulletType[bulletCount];
      } else
      {
        i++;
      }
    }
  }

  protected void paint(Graphics gfx) {
    gfx.setColor(0x000000);
    gfx.fillRect(0, 0, 240, 320);
    boss.draw(gfx);
    if(!boss.active)
    {
      boss.drawExplosion(gfx);
    }
    for(int i = 0; i < bulletCount; i++)
    {
      int size = BULLET_SIZES[bulletType[i]];
      gfx.setColor(BULLET_COLORS[bulletType[i]]);
      gfx.fillArc(bulletX[i] / 10 - size, bulletY[i] / 10 - size, size * 2, size * 2, 0, 360);
    }
    gfx.setColor(0x60c0ff);
    gfx.fillTriangle(shipX, shipY - 10, shipX - 8, shipY + 8, shipX + 8, shipY + 8);
    gfx.setColor(0xffff80);
    for(int i = 0; i < shotCount; i++)
    {
      gfx.fillRect(shotX[i] - 1, shotY[i] - 3, 2, 6);
    }
    gfx.setColor(0xffffff);
    gfx.drawString(Integer.toString(points), 2, 2, Graphics.TOP | Graphics.LEFT);
    gfx.drawString("More games", 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
  }

  protected void keyPressed(int keyCode) {
    // Any key resumes a paused game; the right soft key opens the portal page.
    paused = false;
    if(keyCode == RIGHT_SOFT_KEY)
    {
      GameMidlet.openWebsite();
    } else
    {
      keys |= 1 << getGameAction(keyCode);
    }
  }

  protected void keyReleased(int keyCode) {
    keys &= ~(1 << getGameAction(keyCode));
  }

  protected void hideNotify() {
    paused = true;
  }

  /** Adds a boss bullet of type 0 to 7 at (x, y) moving (vx, vy) tenths of a pixel a tick. */
  void spawnBullet(int type, int x, int y, int vx, int vy) {
    if(bulletCount < MAX_BULLETS)
    {
      bulletX[bulletCount] = x * 10;
      bulletY[bulletCount] = y * 10;
      bulletVX[bulletCount] = vx;
      bulletVY[bulletCount] = vy;
      bulletType[bulletCount++] = type;
    }
  }

  /** Explosion spark, growing with frame. */
  static void drawSpark(Graphics gfx, int frame, int x, int y) {
    int size = 2 + frame / 2;
    gfx.setColor(frame % 2 == 0 ? 0xffff00 : 0xff8000);
    gfx.fillArc(x - size, y - size, size * 2, size * 2, 0, 360);
  }

  /** Outgoing blast, shrinking as step grows and gone from step 20 on. */
  static void drawBlast(Graphics gfx, int step, int x, int y) {
    int size = 10 - step / 2;
    if(size > 0)
    {
      gfx.setColor(0xff6000);
      gfx.fillArc(x - size, y - size, size * 2, size * 2, 0, 360);
    }
  }

  /** {vx, vy} from the first point towards the second, of length speed × 10. */
  static int[] computeVelocity(int fromX, int fromY, int toX, int toY, int speed) {
    int dx = toX - fromX,
        dy = toY - fromY;
    double distance = Math.sqrt((double) dx * dx + (double) dy * dy);
    if(distance == 0)
    {
      return new int[] {0, speed * 10};
    }
    return new int[] {(int) (dx * speed * 10 / distance), (int) (dy * speed * 10 / distance)};
  }

  static int getBossNumber(GameCanvas game) {
    return game.bossNumber;
  }

  static Boss getBoss(GameCanvas game) {
    return game.boss;
  }

  static int[] getBossWidths(GameCanvas game) {
    return BOSS_WIDTHS;
  }

  static int[] getBossHeights(GameCanvas game) {
    return BOSS_HEIGHTS;
  }

  static int[] getOffsetsX(GameCanvas game) {
    return OFFSETS_X;
  }

  static int[] getOffsetsY(GameCanvas game) {
    return OFFSETS_Y;
  }

  static int getTimer(GameCanvas game) {
    return game.timer;
  }

  static void setTimer(GameCanvas game, int value) {
    game.timer = value;
  }

  static Random getRandom(GameCanvas game) {
    return game.random;
  }

  static int getShipX(GameCanvas game) {
    return game.shipX;
  }

  static int getShipY(GameCanvas game) {
    return game.shipY;
  }

  static void setAimVelocity(GameCanvas game, int[] data) {
    game.aimVelocity = data;
  }

  static int[] getAimVelocity(GameCanvas game) {
    return game.aimVelocity;
  }
}

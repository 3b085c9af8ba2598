/*
 * Builds one boss, draws it, sets off its explosion, fires its bullet patterns and takes damage.
 * The constructor reads the canvas's boss number once to set starting stats, size and images. draw
 * paints a glow layer and then a body layer, and each active layer it draws moves the shared
 * canvas timer forward by one. attack chooses a pattern from tick and from how much health is
 * left, and hands the bullets to the canvas spawner. tick, active, vulnerable, flashTimer and
 * phase are driven from outside, because nothing here advances tick or flashTimer.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One boss whose stats, images and drawing depend on the value GameCanvas.getBossNumber returns
 * when it is built. draw reads that value again on every call, so a change would switch drawing
 * branches while keeping the images loaded here.
 */
final class Boss {

  /**
   * tick is the clock that every timed pattern in attack reads, and this class never increments
   * it. flashTimer chooses between sparks and blasts in drawExplosion, and while the boss is
   * inactive it lets draw show the boss only for values 1 to 19. phase chooses a branch of the
   * boss-3 drawing and is set to 8 by pattern 6. health and maxHealth set the half and third
   * thresholds in attack.
   */
  int         centerX,
              centerY,
              shieldFlag,
              burstFlag,
              health,
              maxHealth,
              scoreValue,
              flashTimer,
              tick,
              phase,
              range;
  /**
   * Box size taken from the canvas arrays at construction. It sets both the clip rectangles and
   * the image offsets in draw.
   */
  private int width,
              height;
  /**
   * active controls drawing, attacking and damage. vulnerable starts false, so takeDamage does
   * nothing until something else sets it. mirrored asks for an extra offset copy of boss 1 or 3,
   * and each active draw clears it.
   */
  boolean     active,
              vulnerable,
              mirrored,
              hitFlag;
  public boolean paused;
  /**
   * Both images are loaded once in the constructor and stay null if their load throws.
   */
  private Image bodyImage,
              glowImage;
  /**
   * The canvas gives the boss number, the shared timer, the offset tables, the random source, the
   * ship position, the aim storage and the bullet spawner.
   */
  final GameCanvas game;

  /**
   * Stats come from two switches on the boss number. A number outside 1 to 4 leaves position,
   * flags and health at zero, while the size lookups and image names still use that number.
   */
  Boss(GameCanvas gameCanvas) {
    tick = 0;
    mirrored = false;
    hitFlag = false;
    flashTimer = 0;
    phase = 0;
    game = gameCanvas;
    active = true;
    vulnerable = false;
   
    // Bosses 1 and 3 start with both flags at 0 and bosses 2 and 4 with both at 1. All four start
    // at x 120, y -80, which is above the 240×320 area that draw resets its clip to.
    switch(GameCanvas.getBossNumber(game))
    {
      case 1:
      case 3:
        centerX = 120;
        centerY = -80;
        burstFlag = 0;
        shieldFlag = 0;
        break;

      case 2:
      case 4:
        centerX = 120;
        centerY = -80;
        shieldFlag = 1;
        burstFlag = 1;
        break;
    }
           
    // health starts equal to maxHealth, and the thresholds in attack are measured against
    // maxHealth. For boss 4, half is 3000 and a third is 2000.
    switch(GameCanvas.getBossNumber(game))
    {
      case 1:
        health = 2000;
        maxHealth = 2000;
        scoreValue = 10000;
        range = 140;
        break;

      case 2:
        health = 3200;
        maxHealth = 3200;
        scoreValue = 20000;
        range = 200;
        break;

      case 3:
        health = 4200;
        maxHealth = 4200;
        scoreValue = 30000;
        range = 210;
        break;

      case 4:
        health = 6000;
        maxHealth = 6000;
        scoreValue = 40000;
        range = 372;
        break;
    }
    // The boss number indexes the canvas size arrays directly, so each array must have an entry at
    // that index. Bosses 1 to 4 never read index 0.
    width = GameCanvas.getBossWidths(game)[GameCanvas.getBossNumber(game)];
    height = GameCanvas.getBossHeights(game)[GameCanvas.getBossNumber(game)];
    try
    {
      // File names are built from the boss number, so boss 2 loads /boss_2.png and /boss_y2.png.
      // The body loads first, so if only the glow load fails, bodyImage is still set when the
      // exception is caught.
      bodyImage = Image.createImage("/boss_" + GameCanvas.getBossNumber(game) + ".png");
      glowImage = Image.createImage("/boss_y" + GameCanvas.getBossNumber(game) + ".png");
    }
    catch(Exception ex) { }
  }

  /**
   * Draws the glow layer first and then the body, each clipped to a width×height box around the
   * centre. The coordinates give each image's top-left corner.
   */
  protected final void draw(Graphics gfx) {
    // Glow layer, drawn 5 pixels below and right of the body
    gfx.setClip(centerX - (width / 2) + 5, centerY - (height / 2) + 5, width, height);
    
      // While active, each boss number has its own glow placement. While inactive, the else branch
      // below draws the glow only during flashTimer 1 to 19.
      if(active)
      {
        switch(GameCanvas.getBossNumber(game))
        {
        case 1:
        
            // Any timer value takes one of these two branches, and both place the image the same
            // way and add one to the timer. Together with the body layer, one active draw of boss
            // 1 moves the timer forward by two.
            if(GameCanvas.getTimer(game) % 8 < 4)
            {
                if(!mirrored)
                {
                    gfx.drawImage(glowImage, (centerX - (width / 2)) + 5, (centerY - (height / 2)) + 5, Graphics.TOP | Graphics.LEFT);
                } else
                {
                    // When mirrored, the left edge moves a full width further left. With a width
                    // of 60 and centerX 120, the edge goes from 90 to 30, and the 5-pixel glow
                    // offset still applies.
                    gfx.drawImage(glowImage, (centerX - (width / 2) * 3) + 5, (centerY - (height / 2)) + 5, Graphics.TOP | Graphics.LEFT);
                }
                GameCanvas.setTimer(game, GameCanvas.getTimer(game) + 1);
            }
            
            else if(GameCanvas.getTimer(game) % 8 >= 4)
            {
                if(!mirrored)
                {
                    gfx.drawImage(glowImage, (centerX - (width / 2)) + 5, (centerY - (height / 2)) + 5, Graphics.TOP | Graphics.LEFT);
                } else
                {
                    gfx.drawImage(glowImage, (centerX - (width / 2) * 3) + 5, (centerY - (height / 2)) + 5, Graphics.TOP | Graphics.LEFT);
                }
                GameCanvas.setTimer(game, GameCanvas.getTimer(game) + 1);
            }
            // mirrored lasts only one frame. Whoever wants the extra copy must set it again before
            // each draw.
            mirrored = false;
            
            break;


        case 2:
        {
            // Bosses 2 and 4 draw the glow 30 pixels right of the box edge instead of 5. The clip
            // still starts 5 pixels in, so the image's left 25 columns fall outside it.
            gfx.drawImage(glowImage, (centerX - (width / 2)) + 30, (centerY - (height / 2)) + 5, Graphics.TOP | Graphics.LEFT);
            GameCanvas.setTimer(game, GameCanvas.getTimer(game) + 1);
            mirrored = false;
           
            break;
        }


        case 3:
       
            // For boss 3 the base glow is always drawn. When mirrored, a second copy sits one full
            // width to the left, outside the clip box set above, so only the part overlapping the
            // box shows.
            if(phase == 0)
            {
                gfx.drawImage(glowImage, (centerX - (width / 2)) + 5, (centerY - (height / 2)) + 5, Graphics.TOP | Graphics.LEFT);
                if(mirrored)
                {
                    gfx.drawImage(glowImage, ((centerX - (width / 2)) - width) + 5, (centerY - (height / 2)) + 5, Graphics.TOP | Graphics.LEFT);
                }
                GameCanvas.setTimer(game, GameCanvas.getTimer(game) + 1);
            } else
            {
                gfx.drawImage(glowImage, (centerX - (width / 2)) + 5, (centerY - (height / 2)) + 5, Graphics.TOP | Graphics.LEFT);
                if(mirrored)
                {
                    gfx.drawImage(glowImage, (((centerX - (width / 2)) + 5) - width), (centerY - (height / 2)) + 5, Graphics.TOP | Graphics.LEFT);
                }
                GameCanvas.setTimer(game, GameCanvas.getTimer(game) + 1);
            }
            mirrored = false;
           
            break;


        case 4:
        {
            gfx.drawImage(glowImage, (centerX - (width / 2)) + 30, (centerY - (height / 2)) + 5, Graphics.TOP | Graphics.LEFT);
            GameCanvas.setTimer(game, GameCanvas.getTimer(game) + 1);
            mirrored = false;
            break;
        }

        }
       
      } else
      {
        // An inactive boss with flashTimer from 1 to 19 is drawn at its plain offsets without
        // touching the timer. At 0 or at 20 and above nothing is drawn.
        if(flashTimer > 0 && flashTimer < 20)
        {
            gfx.drawImage(glowImage, (centerX - (width / 2)) + 5, (centerY - (height / 2)) + 5, Graphics.TOP | Graphics.LEFT);
        }
      }
      // The full 240×320 clip is restored between layers, so the glow's shifted box does not carry
      // over.
      gfx.setClip(0, 0, 240, 320);      
      // Body layer
      gfx.setClip(centerX - (width / 2), centerY - (height / 2), width, height);
      
      if(active)
      {
        // The body box is the glow box moved 5 pixels up and left. Each active case again adds one
        // to the shared timer.
        switch(GameCanvas.getBossNumber(game))
        {
        case 1:
        
            if(GameCanvas.getTimer(game) % 8 < 4)
            {
                if(!mirrored)
                {
                    gfx.drawImage(bodyImage, centerX - (width / 2), centerY - (height / 2), Graphics.TOP | Graphics.LEFT);
                } else
                {
                    // Same one-width shift to the left as the mirrored glow, without the 5-pixel
                    // offset.
                    gfx.drawImage(bodyImage, centerX - (width / 2) * 3, centerY - (height / 2), Graphics.TOP | Graphics.LEFT);
                }
                GameCanvas.setTimer(game, GameCanvas.getTimer(game) + 1);
            } 
            else if(GameCanvas.getTimer(game) % 8 >= 4)
            {
                if(!mirrored)
                {
                    gfx.drawImage(bodyImage, centerX - (width / 2), centerY - (height / 2), Graphics.TOP | Graphics.LEFT);
                } else
                {
                    gfx.drawImage(bodyImage, centerX - (width / 2) * 3, centerY - (height / 2), Graphics.TOP | Graphics.LEFT);
                }
                GameCanvas.setTimer(game, GameCanvas.getTimer(game) + 1);
            }
            mirrored = false;
            
            break;


        case 2:
        case 4:
       
            // Bosses 2 and 4 share one body placement, 25 pixels right of the box edge. This is 5
            // pixels left of their glow, which matches the 5-pixel shift between the two clip
            // boxes.
            gfx.drawImage(bodyImage, centerX - (width / 2) + 25, centerY - (height / 2), Graphics.TOP | Graphics.LEFT);
            GameCanvas.setTimer(game, GameCanvas.getTimer(game) + 1);
            mirrored = false;
           
            break;


        case 3:
       
            if(phase == 0)
            {
                gfx.drawImage(bodyImage, centerX - (width / 2), centerY - (height / 2), Graphics.TOP | Graphics.LEFT);
                if(mirrored)
                {
                    // The second body copy sits one full width left of the base box, outside the
                    // clip set above.
                    gfx.drawImage(bodyImage, (centerX - (width / 2)) - width, centerY - (height / 2), Graphics.TOP | Graphics.LEFT);
                }
                GameCanvas.setTimer(game, GameCanvas.getTimer(game) + 1);
            } else
            {
                gfx.drawImage(bodyImage, centerX - (width / 2), centerY - (height / 2), Graphics.TOP | Graphics.LEFT);
                if(mirrored)
                {
                    gfx.drawImage(bodyImage, (centerX - (width / 2)) - width, centerY - (height / 2), Graphics.TOP | Graphics.LEFT);
                }
                GameCanvas.setTimer(game, GameCanvas.getTimer(game) + 1);
            }
            mirrored = false;
           
            break;

        }
       
      } else
      {
        // Same visibility window as the glow layer, so an inactive boss shows both layers only
        // during flashTimer 1 to 19.
        if(flashTimer > 0 && flashTimer < 20)
        {
            gfx.drawImage(bodyImage, centerX - (width / 2), centerY - (height / 2), Graphics.TOP | Graphics.LEFT);
        }
      }
      // Restoring the full clip keeps the caller's later drawing from being limited to the body
      // box.
      gfx.setClip(0, 0, 240, 320);
     
  }

  /**
   * Draws the boss's destruction in two stages according to flashTimer. Calling it again with a
   * rising flashTimer animates the explosion.
   */
  protected final void drawExplosion(Graphics gfx) {
    // Below 20, three sparks share flashTimer as their frame: one at each upper corner 20 pixels
    // from the centre and one on the centre.
    if(flashTimer < 20)
    {
      GameCanvas.drawSpark(gfx, flashTimer, centerX - 20, centerY - 20);
      GameCanvas.drawSpark(gfx, flashTimer, centerX + 20, centerY - 20);
      GameCanvas.drawSpark(gfx, flashTimer, centerX, centerY);
    } else
    {
      // From 20 on, step counts frames since the sparks ended. Eight blasts sit on the corners and
      // edge midpoints of a square around the centre whose half-side is twice step. At flashTimer
      // 25, step is 5, so the blasts sit 10 pixels out.
      int step = flashTimer - 20;
      GameCanvas.drawBlast(gfx, step, centerX - (step << 1), centerY - (step << 1));
      GameCanvas.drawBlast(gfx, step, centerX, centerY - (step << 1));
      GameCanvas.drawBlast(gfx, step, centerX + (step << 1), centerY - (step << 1));
      GameCanvas.drawBlast(gfx, step, centerX - (step << 1), centerY);
      GameCanvas.drawBlast(gfx, step, centerX + (step << 1), centerY);
      GameCanvas.drawBlast(gfx, step, centerX - (step << 1), centerY + (step << 1));
      GameCanvas.drawBlast(gfx, step, centerX, centerY + (step << 1));
      GameCanvas.drawBlast(gfx, step, centerX + (step << 1), centerY + (step << 1));
    }
  }

  // Fires the bullets of the given pattern for the current tick
  protected final void attack(int pattern) {
    // Nothing fires while inactive, and patterns outside 0 to 11 fire nothing. Patterns 2 and 7
    // test the current boss's tick for their windows but take step from this boss's tick.
    if(active)
    {
        // Each case checks its own timing against tick, so calling attack every tick with the same
        // pattern gives the bursts described per case.
        switch(pattern)
        {
        case 0:
            // Ticks where tick % 8 is 4 give a five-way fan with last-argument pairs from -16 to
            // 16 in steps of 8, with the outer shots starting higher. Ticks where it is 0 give
            // four shots in the gaps between them. For example, tick 12 gives the five-way fan.
            if(tick % 8 == 4)
            {
                game.spawnBullet(5, centerX, centerY - 5, -16, 30);
                game.spawnBullet(5, centerX, centerY - 3, -8, 30);
                game.spawnBullet(5, centerX, centerY - 1, 0, 30);
                game.spawnBullet(5, centerX, centerY - 3, 8, 30);
                game.spawnBullet(5, centerX, centerY - 5, 16, 30);
            } else
            if(tick % 8 == 0)
            {
                game.spawnBullet(5, centerX, centerY - 4, -12, 30);
                game.spawnBullet(5, centerX, centerY - 2, -4, 30);
                game.spawnBullet(5, centerX, centerY - 2, 4, 30);
                game.spawnBullet(5, centerX, centerY - 4, 12, 30);
            }
            break;


        case 1:
            if(tick % 10 == 0)
            {
                // Fires three shots at multiples of 10 and two at tick % 10 == 5. A negative tick
                // gives a negative remainder, so tick -5 fires nothing.
                game.spawnBullet(1, centerX, centerY, 0, 70);
                game.spawnBullet(1, centerX - 10, centerY, -10, 70);
                game.spawnBullet(1, centerX + 10, centerY, 10, 70);
            } else
            if(tick % 10 == 5)
            {
                game.spawnBullet(1, centerX - 5, centerY, -10, 70);
                game.spawnBullet(1, centerX + 5, centerY, 10, 70);
            }
            break;


        case 2:
            // At half health or above, this is an eight-way burst over six ticks. Below half, it
            // fires three random shots per tick for twenty ticks.
            if(health >= maxHealth / 2)
            {

                if(GameCanvas.getBoss(game).tick >= 100 && GameCanvas.getBoss(game).tick < 106)
                {
                    // At tick 103, step is 3, so the first four shots take (-30,-60), (30,60),
                    // (-60,30) and (60,-30). The diagonals take (-81,-39), (-39,81), (39,-81) and
                    // (81,39).
                    int step = tick - 100;
                    game.spawnBullet(1, centerX, centerY, - step * 10, -60);
                    game.spawnBullet(1, centerX, centerY, step * 10, 60);
                    game.spawnBullet(1, centerX, centerY, -60, step * 10);
                    game.spawnBullet(1, centerX, centerY, 60, - step * 10);
                    game.spawnBullet(1, centerX, centerY, -60 - 7 * step, -60 + 7 * step);
                    game.spawnBullet(1, centerX, centerY, -60 + 7 * step, 60 + 7 * step);
                    game.spawnBullet(1, centerX, centerY, 60 - 7 * step, -60 - 7 * step);
                    game.spawnBullet(1, centerX, centerY, 60 + 7 * step, 60 - 7 * step);
                }
            } else
            if(GameCanvas.getBoss(game).tick >= 100 && GameCanvas.getBoss(game).tick < 120)
            {
                // nextInt() % 16 lies between -15 and 15, and Math.abs maps it into 0 to 15, so
                // the table index is always from 16 to 31. The entries are then multiplied by 3.
                int dir1 = 16 + Math.abs(GameCanvas.getRandom(game).nextInt() % 16);
                game.spawnBullet(0, centerX - 12, centerY + 12, 3 * GameCanvas.getOffsetsX(game)[dir1], 3 * GameCanvas.getOffsetsY(game)[dir1]);
                int dir2 = 16 + Math.abs(GameCanvas.getRandom(game).nextInt() % 16);
                game.spawnBullet(0, centerX, centerY + 6, 3 * GameCanvas.getOffsetsX(game)[dir2], 3 * GameCanvas.getOffsetsY(game)[dir2]);
                int dir3 = 16 + Math.abs(GameCanvas.getRandom(game).nextInt() % 16);
                game.spawnBullet(0, centerX + 12, centerY + 12, 3 * GameCanvas.getOffsetsX(game)[dir3], 3 * GameCanvas.getOffsetsY(game)[dir3]);
            }
            break;


        case 3:
            // index advances every two ticks: ticks 0 to 19 give 0 to 9, ticks 20 to 39 repeat
            // that, and any other tick stays at 0. Tick 27 gives index 3 and reads table entry 22.
            // Entries 16 to 34 are the ones used.
            int index = 0;
            if(tick >= 0 && tick < 20)
            {
                index = tick / 2;
            } else
            if(tick >= 20 && tick < 40)
            {
                index = (tick - 20) / 2;
            }
            // Each shot is paired with one whose first velocity term is negated, which mirrors the
            // spread left to right. At half health or above two shots leave the centre at four
            // times the entry. Below half, four leave from points 22 pixels to each side and 20
            // below, at six times the entry.
            if(health >= maxHealth / 2)
            {
                game.spawnBullet(5, centerX, centerY, GameCanvas.getOffsetsX(game)[16 + index * 2] * 4, GameCanvas.getOffsetsY(game)[16 + index * 2] * 4);
                game.spawnBullet(5, centerX, centerY, -GameCanvas.getOffsetsX(game)[16 + index * 2] * 4, GameCanvas.getOffsetsY(game)[16 + index * 2] * 4);
            } else
            {
                game.spawnBullet(5, centerX - 22, centerY + 20, GameCanvas.getOffsetsX(game)[16 + index * 2] * 6, GameCanvas.getOffsetsY(game)[16 + index * 2] * 6);
                game.spawnBullet(5, centerX - 22, centerY + 20, -GameCanvas.getOffsetsX(game)[16 + index * 2] * 6, GameCanvas.getOffsetsY(game)[16 + index * 2] * 6);
                game.spawnBullet(5, centerX + 22, centerY + 20, GameCanvas.getOffsetsX(game)[16 + index * 2] * 6, GameCanvas.getOffsetsY(game)[16 + index * 2] * 6);
                game.spawnBullet(5, centerX + 22, centerY + 20, -GameCanvas.getOffsetsX(game)[16 + index * 2] * 6, GameCanvas.getOffsetsY(game)[16 + index * 2] * 6);
            }
            break;


        case 4:
            if(health >= maxHealth / 2)
            {
                if(tick % 6 == 0)
                {
                    // n takes 2, 4, 6, 8, 10 and 12, reading entries 18 to 28, so each loop gives
                    // six mirrored pairs, 12 shots in all.
                    for(int n = 2; n <= 12; n += 2)
                    {
                        game.spawnBullet(0, centerX - 9, centerY - 4, GameCanvas.getOffsetsX(game)[n + 16] * 6, GameCanvas.getOffsetsY(game)[n + 16] * 6);
                        game.spawnBullet(0, centerX + 9, centerY - 4, -GameCanvas.getOffsetsX(game)[n + 16] * 6, GameCanvas.getOffsetsY(game)[n + 16] * 6);
                    }

                }
            } else
            {
                for(int n = 2; n <= 12; n += 2)
                {
                    // Unary minus binds before the shift, so the mirrored shot gets minus eight
                    // times the entry. Below half health this fires on every call, not every sixth
                    // tick.
                    game.spawnBullet(1, centerX - 9, centerY - 4, GameCanvas.getOffsetsX(game)[n + 16] << 3, GameCanvas.getOffsetsY(game)[n + 16] << 3);
                    game.spawnBullet(1, centerX + 9, centerY - 4, -GameCanvas.getOffsetsX(game)[n + 16] << 3, GameCanvas.getOffsetsY(game)[n + 16] << 3);
                }

            }
            break;


        case 5:
            if(health >= maxHealth / 2)
            {
                // Active from tick 130 to 169. step % 9 sweeps the three-shot fan from centre to
                // far left (step 2), back through centre, to far right (step 6), and back to
                // centre at step 8. At tick 132, step is 2, giving (-60,70), (-40,80) and
                // (-20,90).
                if(tick >= 130 && tick < 170)
                {
                    int step = tick - 130;
                    switch(step % 9)
                    {
                    case 0:
                    case 4:
                    case 8:
                        game.spawnBullet(5, centerX, centerY + 15, -20, 90);
                        game.spawnBullet(5, centerX, centerY + 15, 0, 100);
                        game.spawnBullet(5, centerX, centerY + 15, 20, 90);
                        break;

                    case 1:
                    case 3:
                        game.spawnBullet(5, centerX, centerY + 15, -40, 80);
                        game.spawnBullet(5, centerX, centerY + 15, -20, 90);
                        game.spawnBullet(5, centerX, centerY + 15, 0, 100);
                        break;

                    case 2:
                        game.spawnBullet(5, centerX, centerY + 15, -60, 70);
                        game.spawnBullet(5, centerX, centerY + 15, -40, 80);
                        game.spawnBullet(5, centerX, centerY + 15, -20, 90);
                        break;

                    case 5:
                    case 7:
                        game.spawnBullet(5, centerX, centerY + 15, 40, 80);
                        game.spawnBullet(5, centerX, centerY + 15, 20, 90);
                        game.spawnBullet(5, centerX, centerY + 15, 0, 100);
                        break;

                    case 6:
                        game.spawnBullet(5, centerX, centerY + 15, 60, 70);
                        game.spawnBullet(5, centerX, centerY + 15, 40, 80);
                        game.spawnBullet(5, centerX, centerY + 15, 20, 90);
                        break;
                    }
                }
            } else
            {
                // Below half health, slot walks the table one entry per tick. For a non-negative
                // tick this stays within 0 to 31 and repeats every 32 ticks.
                int slot = tick % 32;
                game.spawnBullet(1, centerX, centerY, GameCanvas.getOffsetsX(game)[slot] << 2, GameCanvas.getOffsetsY(game)[slot] << 2);
                game.spawnBullet(1, centerX, centerY, -GameCanvas.getOffsetsX(game)[slot] << 2, GameCanvas.getOffsetsY(game)[slot] << 2);
            }
            break;


        case 6:
            // Fires only on ticks 15, 35 and 55, and also sets phase to 8, which boss 3's drawing
            // tests.
            if(tick == 15 || tick == 35 || tick == 55)
            {
                phase = 8;
                game.spawnBullet(7, centerX, centerY + 50, 0, 40);
                // n from 0 to 8 reads entries 16 to 32. Both sides negate the first term, so the
                // two columns, 32 pixels either side of the centre, fire the same nine-shot
                // spread.
                for(int n = 0; n < 9; n++)
                {
                    game.spawnBullet(5, centerX - 32, centerY, -GameCanvas.getOffsetsX(game)[16 + n * 2] * 6, GameCanvas.getOffsetsY(game)[16 + n * 2] * 6);
                    game.spawnBullet(5, centerX + 32, centerY, -GameCanvas.getOffsetsX(game)[16 + n * 2] * 6, GameCanvas.getOffsetsY(game)[16 + n * 2] * 6);
                }

            }
            break;


        case 7:
            // Four 6-tick windows start at boss ticks 80, 90, 100 and 110, and the sweep
            // direction flips from one window to the next.
            if(GameCanvas.getBoss(game).tick >= 80 && GameCanvas.getBoss(game).tick < 86)
            {
                // At tick 82, step is 2. Each window's step runs from 0 to 5, and the odd windows
                // use the sign arrangement of pattern 2.
                int step = tick - 80;
                game.spawnBullet(1, centerX, centerY, step * 10, -60);
                game.spawnBullet(1, centerX, centerY, -step * 10, 60);
                game.spawnBullet(1, centerX, centerY, 60, step * 10);
                game.spawnBullet(1, centerX, centerY, -60, -step * 10);
                game.spawnBullet(1, centerX, centerY, 60 + 7 * step, -60 + 7 * step);
                game.spawnBullet(1, centerX, centerY, 60 - 7 * step, 60 + 7 * step);
                game.spawnBullet(1, centerX, centerY, -60 + 7 * step, -60 - 7 * step);
                game.spawnBullet(1, centerX, centerY, -60 - 7 * step, 60 - 7 * step);
            } else
            if(GameCanvas.getBoss(game).tick >= 90 && GameCanvas.getBoss(game).tick < 96)
            {
                int step = tick - 90;
                game.spawnBullet(1, centerX, centerY, -step * 10, -60);
                game.spawnBullet(1, centerX, centerY, step * 10, 60);
                game.spawnBullet(1, centerX, centerY, -60, step * 10);
                game.spawnBullet(1, centerX, centerY, 60, -step * 10);
                game.spawnBullet(1, centerX, centerY, -60 - 7 * step, -60 + 7 * step);
                game.spawnBullet(1, centerX, centerY, -60 + 7 * step, 60 + 7 * step);
                game.spawnBullet(1, centerX, centerY, 60 - 7 * step, -60 - 7 * step);
                game.spawnBullet(1, centerX, centerY, 60 + 7 * step, 60 - 7 * step);
            } else
            if(GameCanvas.getBoss(game).tick >= 100 && GameCanvas.getBoss(game).tick < 106)
            {
                int step = tick - 100;
                game.spawnBullet(1, centerX, centerY, step * 10, -60);
                game.spawnBullet(1, centerX, centerY, -step * 10, 60);
                game.spawnBullet(1, centerX, centerY, 60, step * 10);
                game.spawnBullet(1, centerX, centerY, -60, -step * 10);
                game.spawnBullet(1, centerX, centerY, 60 + 7 * step, -60 + 7 * step);
                game.spawnBullet(1, centerX, centerY, 60 - 7 * step, 60 + 7 * step);
                game.spawnBullet(1, centerX, centerY, -60 + 7 * step, -60 - 7 * step);
                game.spawnBullet(1, centerX, centerY, -60 - 7 * step, 60 - 7 * step);
            } else
            if(GameCanvas.getBoss(game).tick >= 110 && GameCanvas.getBoss(game).tick < 116)
            {
                int step = tick - 110;
                game.spawnBullet(1, centerX, centerY, -step * 10, -60);
                game.spawnBullet(1, centerX, centerY, step * 10, 60);
                game.spawnBullet(1, centerX, centerY, -60, step * 10);
                game.spawnBullet(1, centerX, centerY, 60, -step * 10);
                game.spawnBullet(1, centerX, centerY, -60 - 7 * step, -60 + 7 * step);
                game.spawnBullet(1, centerX, centerY, -60 + 7 * step, 60 + 7 * step);
                game.spawnBullet(1, centerX, centerY, 60 - 7 * step, -60 - 7 * step);
                game.spawnBullet(1, centerX, centerY, 60 + 7 * step, 60 - 7 * step);
            }
            break;


        // Four ten-tick windows from 150 to 189 alternate the sign of the first velocity term, so
        // the sweep reverses every ten ticks. step 0 to 9 reads entries 16 to 34.
        case 8:
            if(health >= maxHealth / 2)
            {
                if(tick >= 150 && tick < 160)
                {
                    int step = tick - 150;
                    // At half health or above one shot per tick leaves the centre. Below half, two
                    // mirrored shots leave from 25 pixels to each side and 25 below.
                    game.spawnBullet(1, centerX, centerY, -GameCanvas.getOffsetsX(game)[16 + step * 2] * 6, GameCanvas.getOffsetsY(game)[16 + step * 2] * 6);
                }
                if(tick >= 160 && tick < 170)
                {
                    int step = tick - 160;
                    game.spawnBullet(1, centerX, centerY, GameCanvas.getOffsetsX(game)[16 + step * 2] * 6, GameCanvas.getOffsetsY(game)[16 + step * 2] * 6);
                }
                if(tick >= 170 && tick < 180)
                {
                    int step = tick - 170;
                    game.spawnBullet(1, centerX, centerY, -GameCanvas.getOffsetsX(game)[16 + step * 2] * 6, GameCanvas.getOffsetsY(game)[16 + step * 2] * 6);
                }
                if(tick >= 180 && tick < 190)
                {
                    int step = tick - 180;
                    game.spawnBullet(1, centerX, centerY, GameCanvas.getOffsetsX(game)[16 + step * 2] * 6, GameCanvas.getOffsetsY(game)[16 + step * 2] * 6);
                }
            } else
            {
                if(tick >= 150 && tick < 160)
                {
                    int step = tick - 150;
                    game.spawnBullet(1, centerX - 25, centerY + 25, -GameCanvas.getOffsetsX(game)[16 + step * 2] * 6, GameCanvas.getOffsetsY(game)[16 + step * 2] * 6);
                    game.spawnBullet(1, centerX + 25, centerY + 25, GameCanvas.getOffsetsX(game)[16 + step * 2] * 6, GameCanvas.getOffsetsY(game)[16 + step * 2] * 6);
                }
                if(tick >= 160 && tick < 170)
                {
                    int step = tick - 160;
                    game.spawnBullet(1, centerX - 25, centerY + 25, GameCanvas.getOffsetsX(game)[16 + step * 2] * 6, GameCanvas.getOffsetsY(game)[16 + step * 2] * 6);
                    game.spawnBullet(1, centerX + 25, centerY + 25, -GameCanvas.getOffsetsX(game)[16 + step * 2] * 6, GameCanvas.getOffsetsY(game)[16 + step * 2] * 6);
                }
                if(tick >= 170 && tick < 180)
                {
                    int step = tick - 170;
                    game.spawnBullet(1, centerX - 25, centerY + 25, -GameCanvas.getOffsetsX(game)[16 + step * 2] * 6, GameCanvas.getOffsetsY(game)[16 + step * 2] * 6);
                    game.spawnBullet(1, centerX + 25, centerY + 25, GameCanvas.getOffsetsX(game)[16 + step * 2] * 6, GameCanvas.getOffsetsY(game)[16 + step * 2] * 6);
                }
                if(tick >= 180 && tick < 190)
                {
                    int step = tick - 180;
                    game.spawnBullet(1, centerX - 25, centerY + 25, GameCanvas.getOffsetsX(game)[16 + step * 2] * 6, GameCanvas.getOffsetsY(game)[16 + step * 2] * 6);
                    game.spawnBullet(1, centerX + 25, centerY + 25, -GameCanvas.getOffsetsX(game)[16 + step * 2] * 6, GameCanvas.getOffsetsY(game)[16 + step * 2] * 6);
                }
            }
            break;


        case 9:
            // Fires three random shots on every call, using the same 16 to 31 index range as
            // pattern 2, scaled by eight through the shift.
            int dir1 = 16 + Math.abs(GameCanvas.getRandom(game).nextInt() % 16);
            game.spawnBullet(6, centerX, centerY, GameCanvas.getOffsetsX(game)[dir1] << 3, GameCanvas.getOffsetsY(game)[dir1] << 3);
            int dir2 = 16 + Math.abs(GameCanvas.getRandom(game).nextInt() % 16);
            game.spawnBullet(6, centerX, centerY, GameCanvas.getOffsetsX(game)[dir2] << 3, GameCanvas.getOffsetsY(game)[dir2] << 3);
            int dir3 = 16 + Math.abs(GameCanvas.getRandom(game).nextInt() % 16);
            game.spawnBullet(6, centerX, centerY, GameCanvas.getOffsetsX(game)[dir3] << 3, GameCanvas.getOffsetsY(game)[dir3] << 3);
            break;


        case 10:
            // The health bands are in thirds. For maxHealth 6000, (maxHealth / 3) << 1 is 4000, so
            // this top band covers health from 4000 up.
            if(health >= (maxHealth / 3) << 1)
            {
                int dir = 16 + Math.abs(GameCanvas.getRandom(game).nextInt() % 16);
                game.spawnBullet(5, centerX, centerY, GameCanvas.getOffsetsX(game)[dir] << 2, GameCanvas.getOffsetsY(game)[dir] << 2);
                // Each entry is the tick offset into one of four six-tick bursts, which start at
                // ticks 40, 70, 120 and 150. Entries outside 0 to 5 are skipped.
                int steps[] = {
                    tick - 40, tick - 70, tick - 120, tick - 150
                };
                for(int n = 0; n < 4; n++)
                {
                    if(steps[n] >= 6 || steps[n] < 0)
                    {
                        continue;
                    }
                    // Even entries, the bursts at 40 and 120, use the first sign arrangement of
                    // pattern 7. Odd ones, at 70 and 150, use the second, so the spiral turns the
                    // other way.
                    if(n % 2 == 0)
                    {
                        game.spawnBullet(1, centerX, centerY, steps[n] * 10, -60);
                        game.spawnBullet(1, centerX, centerY, -steps[n] * 10, 60);
                        game.spawnBullet(1, centerX, centerY, 60, steps[n] * 10);
                        game.spawnBullet(1, centerX, centerY, -60, -steps[n] * 10);
                        game.spawnBullet(1, centerX, centerY, 60 + 7 * steps[n], -60 + 7 * steps[n]);
                        game.spawnBullet(1, centerX, centerY, 60 - 7 * steps[n], 60 + 7 * steps[n]);
                        game.spawnBullet(1, centerX, centerY, -60 + 7 * steps[n], -60 - 7 * steps[n]);
                        game.spawnBullet(1, centerX, centerY, -60 - 7 * steps[n], 60 - 7 * steps[n]);
                        continue;
                    }
                    game.spawnBullet(1, centerX, centerY, -steps[n] * 10, -60);
                    game.spawnBullet(1, centerX, centerY, steps[n] * 10, 60);
                    game.spawnBullet(1, centerX, centerY, -60, steps[n] * 10);
                    game.spawnBullet(1, centerX, centerY, 60, -steps[n] * 10);
                    game.spawnBullet(1, centerX, centerY, -60 - 7 * steps[n], -60 + 7 * steps[n]);
                    game.spawnBullet(1, centerX, centerY, -60 + 7 * steps[n], 60 + 7 * steps[n]);
                    game.spawnBullet(1, centerX, centerY, 60 - 7 * steps[n], -60 - 7 * steps[n]);
                    game.spawnBullet(1, centerX, centerY, 60 + 7 * steps[n], 60 - 7 * steps[n]);
                }

            }
            // The middle band, from 2000 to 3999 for maxHealth 6000, fires a shot aimed at the
            // ship.
            if(health >= maxHealth / 3 && health < (maxHealth / 3) << 1)
            {
                // (tick - 40) % 20 is zero exactly when tick is a multiple of 20, so the shot
                // fires at ticks 0, 20, 40 and so on.
                int aimTick = tick - 40;
                if(aimTick % 20 == 0)
                {
                    // The velocity is stored as the canvas's aim velocity and read straight back.
                    // The compute and the spawn must stay next to each other, with nothing else
                    // writing that data in between.
                    GameCanvas.setAimVelocity(game, GameCanvas.computeVelocity(centerX, centerY, GameCanvas.getShipX(game), GameCanvas.getShipY(game), 4));
                    game.spawnBullet(3, centerX, centerY, GameCanvas.getAimVelocity(game)[0], GameCanvas.getAimVelocity(game)[1]);
                }
            }
            // This test includes exactly a third, so at health 2000 of 6000 both the middle band
            // and this band fire on the same tick.
            if(health <= maxHealth / 3)
            {
                int aimTick = tick - 40;
                if(aimTick % 20 == 0)
                {
                    // Two shots aimed at fixed points, x 0 and x 240 on y 280. They read the same
                    // shared aim storage, so each computation must be followed right away by its
                    // own spawn.
                    GameCanvas.setAimVelocity(game, GameCanvas.computeVelocity(centerX, centerY, 0, 280, 4));
                    game.spawnBullet(3, centerX, centerY, GameCanvas.getAimVelocity(game)[0], GameCanvas.getAimVelocity(game)[1]);
                    GameCanvas.setAimVelocity(game, GameCanvas.computeVelocity(centerX, centerY, 240, 280, 4));
                    game.spawnBullet(3, centerX, centerY, GameCanvas.getAimVelocity(game)[0], GameCanvas.getAimVelocity(game)[1]);
                }
            }
            break;


        case 11:
            // At a third of health or above, one aimed shot fires on every tick that is a multiple
            // of 10. At tick 130 with the ship at x 150 and centerX 120, it aims at x 80.
            if(health >= maxHealth / 3)
            {
                int aimTick = tick - 120;
                if(aimTick % 10 == 0)
                {
                    // Aims at x 80 when GameCanvas.getShipX is at least centerX, otherwise at
                    // x 160, both on y 320. The break skips the lower-health shots below.
                    if(GameCanvas.getShipX(game) >= centerX)
                    {
                        GameCanvas.setAimVelocity(game, GameCanvas.computeVelocity(centerX, centerY, 80, 320, 4));
                        game.spawnBullet(4, centerX, centerY, GameCanvas.getAimVelocity(game)[0], GameCanvas.getAimVelocity(game)[1]);
                    } else
                    {
                        GameCanvas.setAimVelocity(game, GameCanvas.computeVelocity(centerX, centerY, 160, 320, 4));
                        game.spawnBullet(4, centerX, centerY, GameCanvas.getAimVelocity(game)[0], GameCanvas.getAimVelocity(game)[1]);
                    }
                }
                break;
            }
            // Below a third, every tick that is a multiple of 10 fires two shots, with (-60,20)
            // and (60,20).
            int aimTick = tick - 120;
            if(aimTick % 10 == 0)
            {
                game.spawnBullet(2, centerX, centerY, -60, 20);
                game.spawnBullet(2, centerX, centerY, 60, 20);
            }
            break;
        }
    }
  }

  /**
   * Applies damage only when the boss is both active and vulnerable. Otherwise the hit is ignored.
   */
  protected final void takeDamage(int dmg) {
    if(active && vulnerable)
    {
      // The subtraction is not clamped: 500 damage at health 300 leaves -200. This method does not
      // change active or flashTimer.
      health -= dmg;
    }
  }

}

/*
 * Runs a vertically scrolling game on a full-screen canvas: the constructor starts a thread whose
 * run method loads texts, hiscores, map, shield and images while showing progress, then loops
 * calling frame, repainting and sleeping FRAMETIME milliseconds until frame returns false. That
 * thread and paint share state, shipX, shipY, score, level and bGone, so paint draws whatever
 * frame last left. Key events reach out only after loading has assigned it, and frame reads the
 * flags they set. Play either starts the next level, goes to name entry or restarts, and every
 * exit from the loop goes through midlet.quit.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Ties the game together: loads everything on its own thread, then runs the title, the levels and
 * the hiscore name entry, one frame at a time.
 */
public class GameScreen extends Canvas implements Runnable {
  /**
   * Both frame and paint branch on these values; paint treats any state that is not LOADING, TITLE
   * or PLAY as NAME.
   */
  static final int LOADING = 0, TITLE = 1, PLAY = 2, NAME = 3;
  static final int TILESIZE = 16;
  static final int NOFLEVELS = 2;
  /**
   * Milliseconds slept after each frame, so the game runs at no more than 25 frames per second.
   */
  static final int FRAMETIME = 40;
  /**
   * Pixels per frame on each axis; a diagonal key moves both axes at once.
   */
  static final int SHIPSPEED = 2;
  static final int SCROLLSPEED = 1;

  // Text indexes in /level/trad.txt
  static final int T_HISCORES = 0, T_PLAY = 1, T_EXIT = 2, T_NEWHISCORE = 3;

  private game_2 midlet;
  int state = LOADING;
  /**
   * Percent of loading done, drawn as the loading bar.
   */
  int iLoading;
  int width, height;

  /**
   * Stays null until loading ends, which is what the key handlers test.
   */
  MultiOutPut out;
  Record record;
  Scroller scroller;
  Shield shield;
  Image2 ship, shieldImage, objects;
  Keyboard keyboard;

  int level, score;
  int shipX, shipY;
  /**
   * One flag per layer-1 object of the current level, set once the ship has touched it; startLevel
   * reallocates it.
   */
  boolean[] bGone;

  public GameScreen(game_2 midlet) {
    this.midlet = midlet;
    setFullScreenMode(true);
    new Thread(this).start();
  }

  /**
   * serviceRepaints waits until paint has run, so each step's progress is on screen before the
   * next slow load starts.
   */
  public void drawLoading(int percent) {
    iLoading = percent;
    repaint();
    serviceRepaints();
  }

  protected void keyPressed(int keyCode) {
    // Keys pressed while loading are dropped.
    if (out != null) {
      out.keyPressed(keyCode);
    }
  }

  protected void keyReleased(int keyCode) {
    if (out != null) {
      out.keyReleased(keyCode);
    }
  }

  public void run() {
    width = getWidth();
    height = getHeight();
    drawLoading(0);
    // Kept local until loading ends so that key handlers and paint do not see it early.
    MultiOutPut texts = new MultiOutPut(width, height, MultiOutPut.DEFAULT_FONTS);
    drawLoading(10);
    texts.loadTradManually(MultiOutPut.sLanguage);
    drawLoading(20);
    record = new Record();
    drawLoading(25);
    scroller = new Scroller(width, height, TILESIZE, this);
    shield = new Shield();
    drawLoading(70);
    ship = new Image2("/gfx/Ship.png", 1, 1, true);
    shieldImage = new Image2("/gfx/Shield.png", 1, 1, true);
    objects = new Image2("/gfx/Objects.png", 2, 1, true);
    drawLoading(100);
    // Publishing out here enables key forwarding and lets paint draw the title.
    out = texts;
    state = TITLE;

    while (frame()) {
      repaint();
      serviceRepaints();
      try {
        Thread.sleep(FRAMETIME);
      }
      catch (InterruptedException e) {
      }
    }
  }

  /**
   * One step of the game; false once this screen is done.
   */
  boolean frame() {
    if (state == TITLE) {
      if (out.menu_right) {
        // The restart flag is false here and true in restart; these are the only two ways frame
        // returns false.
        midlet.bRestartGame = false;
        midlet.quit();
        return false;
      }
      if (out.menu_left || out.key_num[5]) {
        // Clears key flags so the press that started the game is not read again by the next state.
        out.resetKeys();
        score = 0;
        level = 0;
        shield.reset();
        startLevel();
        state = PLAY;
      }
    }
    else if (state == PLAY) {
      return play();
    }
    else if (state == NAME && !keyboard.run()) {
      record.addHiscore(score, out.sName);
      record.saveInfo();
      return restart();
    }
    return true;
  }

  private boolean restart() {
    midlet.bRestartGame = true;
    midlet.quit();
    return false;
  }

  private void startLevel() {
    scroller.loadMap(level);
    scroller.loadTileSet(level);
    // Places the view at the bottom of the map: a 20-tile map is 320 pixels, so on a 160-pixel
    // screen the view starts at 160 and scrolls up to 0.
    scroller.setScrollerPos(0, scroller.iMapTileHe * TILESIZE - height);
    bGone = new boolean[scroller.iNofLayer1];
    shipX = width / 2;
    // On a 128 by 160 screen the ship starts at 64, 128, two tiles above the bottom.
    shipY = height - 2 * TILESIZE;
    shield.setAllPos(shipX, shipY);
  }

  private boolean play() {
    // The number keys act as eight directions: 1, 4 and 7 go left, 3, 6 and 9 right, 1, 2 and 3
    // up, 7, 8 and 9 down.
    if (out.left || out.key_num[1] || out.key_num[4] || out.key_num[7]) shipX -= SHIPSPEED;
    if (out.right || out.key_num[3] || out.key_num[6] || out.key_num[9]) shipX += SHIPSPEED;
    if (out.up || out.key_num[1] || out.key_num[2] || out.key_num[3]) shipY -= SHIPSPEED;
    if (out.down || out.key_num[7] || out.key_num[8] || out.key_num[9]) shipY += SHIPSPEED;
    // Clamps the centre so it stays at least half of ship.dx and ship.dy from each edge.
    shipX = Math.max(ship.dx / 2, Math.min(width - ship.dx / 2, shipX));
    shipY = Math.max(ship.dy / 2, Math.min(height - ship.dy / 2, shipY));

    scroller.up(SCROLLSPEED);
    shield.next(shipX, shipY);
    if (out.bCheatCode) {
      shield.addShield();
    }

    // sLayer1 holds three shorts per object: column, row and type. A hit needs the centres within
    // one tile on both axes; an object in column 4 has x 72, so a ship at 64 touches it when the y
    // gap is also under 16.
    for (int k = 0; k < scroller.iNofLayer1; k++) {
      int x = scroller.sLayer1[3 * k] * TILESIZE + TILESIZE / 2;
      int y = objectY(k) + TILESIZE / 2;
      if (!bGone[k] && Math.abs(x - shipX) < TILESIZE && Math.abs(y - shipY) < TILESIZE) {
        bGone[k] = true;
        // Type 0 adds a shield and 10 points; any other type removes a shield.
        if (scroller.sLayer1[3 * k + 2] == 0) {
          shield.addShield();
          score += 10;
        }
        else {
          shield.removeShield();
        }
      }
    }

    // The level ends when the view reaches the map's top, or at once when the second cheat flag is
    // set, which is cleared so it ends only one level.
    if (out.bCheatCode2 || (scroller.iMapYTilePos == 0 && scroller.iMapDYPos == 0)) {
      out.bCheatCode2 = false;
      level++;
      // After the last level the score either enters the table, leading to name entry, or the game
      // restarts.
      if (level < NOFLEVELS) {
        startLevel();
      }
      else if (record.entersHiscore(score)) {
        out.resetKeys();
        keyboard = new Keyboard(width, height, 8, 56, width - 8, 120, 8, 36, out, out.sTrad[T_NEWHISCORE], 3);
        state = NAME;
      }
      else {
        return restart();
      }
    }
    return true;
  }

  /** Screen y of object k's top edge. */
  private int objectY(int k) {
    // The object's row in pixels minus the view's top: row 14 with the view at tile 10, offset 0,
    // gives 224 - 160 = 64.
    return scroller.sLayer1[3 * k + 1] * TILESIZE - scroller.iMapYTilePos * TILESIZE - scroller.iMapDYPos;
  }

  protected void paint(Graphics g) {
    g.setClip(0, 0, getWidth(), getHeight());
    // Light background for name entry, black for all other states.
    g.setColor(state == NAME ? 0xE0E0E0 : 0);
    g.fillRect(0, 0, getWidth(), getHeight());

    if (state == LOADING) {
      int w = getWidth() - 20;
      g.setColor(0xFFFFFF);
      g.drawRect(10, getHeight() / 2 - 5, w, 10);
      // The bar is 20 pixels narrower than the screen; at 50 percent on a 128-pixel screen it
      // fills 54 of 108 pixels.
      g.fillRect(10, getHeight() / 2 - 5, w * iLoading / 100, 10);
    }
    else if (state == TITLE) {
      // Flag 2 centres horizontally in MultiOutPut
      out.print(g, 0, 4, T_HISCORES, 2);
      // The best score is at the highest position, so rows are printed from it downwards, 14
      // pixels apart from y 24.
      for (int pos = record.NOFHISCORES - 1; pos >= 0; pos--) {
        int y = 24 + (record.NOFHISCORES - 1 - pos) * 14;
        out.cheatPrint(g, 8, y, record.getHiscorePseudo(pos));
        out.printValue(g, -8, y, record.getHiscoreScore(pos), Graphics.RIGHT);
      }
      out.print(g, 0, 0, T_PLAY, Graphics.BOTTOM);
      out.print(g, 0, 0, T_EXIT, Graphics.RIGHT | Graphics.BOTTOM);
    }
    else if (state == PLAY) {
      scroller.paint(g, 0, 0);
      for (int k = 0; k < scroller.iNofLayer1; k++) {
        if (!bGone[k]) {
          objects.drawFrame(g, scroller.sLayer1[3 * k] * TILESIZE, objectY(k), scroller.sLayer1[3 * k + 2]);
        }
      }
      for (int k = 0; k < shield.iShields; k++) {
        // The k-th shield is drawn SHIELDDISTANCE steps further along the ring of stored ship
        // positions, wrapping at ARRAYLENGTH.
        int i = (shield.iPosPointer + k * Shield.SHIELDDISTANCE) % Shield.ARRAYLENGTH;
        shieldImage.drawCentered(g, shield.iXPixPos[i], shield.iYPixPos[i]);
      }
      ship.drawCentered(g, shipX, shipY);
      out.printValue(g, -2, 2, score, Graphics.RIGHT);
    }
    else {
      // Any state not handled above is NAME.
      out.print(g, 0, 8, T_NEWHISCORE, 2);
      keyboard.paint(g);
    }
  }
}

/*
 * Plays games in the emulator on a 128 by 160 screen and checks scrolling, the ship's limits, the
 * game surviving a pause and resume, pickups and other objects changing shields and score, the two
 * levels and the cheat codes.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PlayTest {
  /**
   * Expected pixel colour for each tile index of level 0 and level 1.
   */
  static final int[] TILES0 = {0x204020, 0x306030, 0x405080, 0x605040};
  static final int[] TILES1 = {0x402020, 0x603030, 0x503060, 0x806040};

  static int viewY(GameScreen s) {
    // Top of the view in map pixels.
    return s.scroller.iMapYTilePos * GameScreen.TILESIZE + s.scroller.iMapDYPos;
  }

  /** Column 2, which holds no object, shows the map's tiles in the level's colours. */
  static void assertShowsMap(GameScreen s, int[] colours) {
    int top;
    int[] rgb;
    // The game thread scrolls while the test paints, so painting is repeated until the view top is
    // the same before and after, making pixels and top belong to one frame.
    do {
      top = viewY(s);
      rgb = Emulator.pixels(s);
    } while (top != viewY(s));
    for (int y = 16; y < 160; y += 10) {
      // x 40 lies in column 2; with the top at 150 and y 16 the expected tile is map[2][10].
      assertEquals(colours[s.scroller.map[2][(top + y) / 16]], rgb[y * 128 + 40] & 0xFFFFFF);
    }
  }

  @Test
  public void mapScrollsAndShipMovesWithinTheScreen() throws Exception {
    GameScreen s = Emulator.startGame();
    int start = viewY(s);
    assertEquals(20, s.scroller.iMapTileHe);
    Thread.sleep(5 * GameScreen.FRAMETIME);
    // The map scrolls upward, so the view top decreases.
    assertTrue(viewY(s) < start);
    assertShowsMap(s, TILES0);

    Emulator.hold(-3);
    Emulator.waitFor(() -> s.shipX == 8, 3000);
    // Holding the key longer leaves the ship at the left clamp.
    Thread.sleep(3 * GameScreen.FRAMETIME);
    assertEquals(8, s.shipX);
    Emulator.release(-3);
    // '9' moves right and down; the ship stops at the right clamp, 120, and the bottom clamp, 152.
    Emulator.hold('9');
    Emulator.waitFor(() -> s.shipX == 120, 4000);
    assertEquals(152, s.shipY);
    Emulator.release('9');

    // the host pauses and resumes the MIDlet, as on a call: the same game goes on
    MIDletBridge.getMIDletAccess().pauseApp();
    MIDletBridge.getMIDletAccess().startApp();
    Thread.sleep(10 * GameScreen.FRAMETIME); // setCurrent takes effect on the event thread
    assertSame(s, Emulator.current());
    assertEquals(120, s.shipX);
  }

  @Test
  public void pickupsAddShieldsAndScoreOthersTakeThemAway() throws Exception {
    GameScreen s = Emulator.startGame();
    // the ship stays in the middle: three pickups on level 0, four other objects on level 1
    Emulator.waitFor(() -> s.level == 1, 20000);
    // Three pickups of 10 points each, and shields raised from one to four.
    assertEquals(30, s.score);
    assertEquals(4, s.shield.iShields);
    Emulator.waitFor(() -> s.state == GameScreen.NAME, 25000);
    // Four other objects remove three shields; the count does not fall below one.
    assertEquals(1, s.shield.iShields);
    assertEquals(30, s.score);
  }

  @Test
  public void levelZeroThenLevelOneThenTheGameEnds() throws Exception {
    GameScreen s = Emulator.startGame();
    assertEquals(0, s.scroller.iMapLoaded);
    Emulator.waitFor(() -> s.level == 1, 20000);
    Thread.sleep(2 * GameScreen.FRAMETIME); // level 1 is set before it is loaded
    assertEquals(1, s.scroller.iMapLoaded);
    // Level 1 has a 24-tile map.
    assertEquals(24, s.scroller.iMapTileHe);
    assertShowsMap(s, TILES1);
    Emulator.waitFor(() -> s.state == GameScreen.NAME, 25000);
    // The level count reaches NOFLEVELS when the game ends.
    assertEquals(2, s.level);
  }

  @Test
  public void cheatsEndTheLevelAndRefillShields() throws Exception {
    GameScreen s = Emulator.startGame();
    // This sequence sets bCheatCode2, which play uses to end level 0 and then clears.
    Emulator.type('2', '4', '8', '6', '6', '8', '4', '2', '5');
    assertEquals(1, s.level);
    assertFalse(s.out.bCheatCode2);

    // This nine-key sequence leaves bCheatCode unset, so the shield count stays at one.
    Emulator.type('4', '6', '2', '5', '8', '4', '6', '2', '8');
    assertFalse(s.out.bCheatCode);
    assertEquals(1, s.shield.iShields);
    // This sequence sets bCheatCode, and play adds a shield each frame while it is set, so the
    // count climbs to the maximum of seven.
    Emulator.type('4', '6', '2', '8', '4', '6', '2', '8');
    Emulator.waitFor(() -> s.shield.iShields == 7, 1000);
  }
}

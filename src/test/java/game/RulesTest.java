package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
  /**
   * One emulator start for all tests; its text output is shared, so tests that change it put it
   * back.
   */
  static GameScreen screen;

  @BeforeClass
  public static void startEmulator() throws Exception {
    screen = Emulator.start("en");
  }

  @Test(timeout = 10000)
  public void loadTradPicksTheSectionByPrefixInLineOrder() {
    MultiOutPut out = screen.out;
    out.loadTradManually("f"); // the last section
    assertEquals("Records", out.sTrad[0]);
    assertEquals("Jouer", out.sTrad[1]);
    assertEquals("Quitter", out.sTrad[2]);
    assertEquals("Choisir", out.sTrad[53]);
    assertEquals("Fin", out.sTrad[56]);
    // Switches the shared texts back to English for the other tests.
    out.loadTradManually("en");
    assertEquals("Hiscores", out.sTrad[0]);
    assertEquals("New hiscore", out.sTrad[3]);
    assertEquals("x", out.sTrad[4]);
    assertEquals("Name", out.sTrad[55]);
    assertEquals("End", out.sTrad[56]);
  }

  @Test
  public void recordLayoutSurvivesSaveAndReload() {
    // Starts from an empty store so the new Record holds only defaults.
    Record.kill();
    Record saved = new Record();
    saved.saveInt(0, -5);
    saved.saveInt(4, 2097151);
    saved.addHiscore(20000, "BOB");
    saved.saveInfo();
    Record loaded = new Record();
    // Both the int and the string arrays come back unchanged from the store.
    assertArrayEquals(saved.iRec, loaded.iRec);
    assertArrayEquals(saved.sRec, loaded.sRec);
    assertEquals(-5, loaded.loadInt(0));
    assertEquals("BOB", loaded.getHiscorePseudo(6));
    Record.kill();
  }

  @Test
  public void loadMapReadsSizesTilesAndObjects() {
    Scroller scroller = new Scroller(128, 160, GameScreen.TILESIZE, screen);
    scroller.loadMap(0);
    assertEquals(8, scroller.iMapTileWi);
    assertEquals(20, scroller.iMapTileHe);
    for (int y = 0; y < 20; y++) {
      for (int x = 0; x < 8; x++) {
        // Level 0's tiles follow the pattern (x + y) % 4.
        assertEquals((x + y) % 4, scroller.map[x][y]);
      }
    }
    // six objects, the count high byte first, the type stored plus 9
    assertEquals(6, scroller.iNofLayer1);
    // Column, row and type of the first four objects: pickups in column 4 at rows 14, 12 and 10,
    // then a type 1 object in column 0, row 13.
    short[] first = {4, 14, 0, 4, 12, 0, 4, 10, 0, 0, 13, 1};
    for (int i = 0; i < first.length; i++) {
      assertEquals(first[i], scroller.sLayer1[i]);
    }
  }

  @Test
  public void shieldRingKeepsTheNewestAtThePointerAndOneToSevenShields() {
    Shield shield = new Shield();
    shield.next(1, 10);
    // Each call steps the pointer back one place with wrap, so the newest position is at the
    // pointer and the one before sits just after it.
    assertEquals(Shield.ARRAYLENGTH - 1, shield.iPosPointer);
    shield.next(2, 20);
    assertEquals(2, shield.iXPixPos[shield.iPosPointer]);
    assertEquals(10, shield.iYPixPos[(shield.iPosPointer + 1) % Shield.ARRAYLENGTH]);
    for (int i = 0; i < Shield.ARRAYLENGTH; i++) {
      shield.next(3, 30);
    }
    // ARRAYLENGTH more calls take the pointer all the way round, back to ARRAYLENGTH - 2.
    assertEquals(Shield.ARRAYLENGTH - 2, shield.iPosPointer);
    for (int i = 0; i < 10; i++) {
      shield.addShield();
    }
    // Shields are capped at seven and, below, kept at least one.
    assertEquals(7, shield.iShields);
    for (int i = 0; i < 10; i++) {
      shield.removeShield();
    }
    assertEquals(1, shield.iShields);
  }

  @Test
  public void addHiscoreKeepsTheTableInOrderAndATieDoesNotEnter() {
    Record.kill();
    Record record = new Record();
    record.addHiscore(30, "A");
    record.addHiscore(10, "B");
    record.addHiscore(20, "C");
    record.addHiscore(20, "D");
    String[] names = {"AAA", "AAA", "AAA", "B", "D", "C", "A"};
    // Position 0 is the lowest; of two equal scores the later one sits below the earlier, and the
    // untouched defaults stay at the bottom.
    int[] scores = {0, 0, 0, 10, 20, 20, 30};
    for (int pos = 0; pos < 7; pos++) {
      assertEquals(names[pos], record.getHiscorePseudo(pos));
      assertEquals(scores[pos], record.getHiscoreScore(pos));
    }
    // A score equal to the lowest entry does not enter the table.
    record.addHiscore(0, "E");
    assertEquals("AAA", record.getHiscorePseudo(0));
    assertEquals("AAA", record.getHiscorePseudo(2));
  }

  @Test
  public void keyboardCursorWrapsAndGivesTheLetterOfItsPosition() {
    MultiOutPut out = screen.out;
    // Checks that the cursor wraps along a row, that the wide key in row 3 is one stop, and that 9
    // and 3 move diagonally.
    Keyboard keyboard = new Keyboard(128, 160, 8, 56, 120, 120, 8, 36, out, "", 10);
    out.left = true; // 0,0 to 6,0
    keyboard.run();
    out.menu_left = true;
    keyboard.run();
    out.up = true; // 6,0 to the wide key in row 3
    keyboard.run();
    out.right = true; // off the wide key to 0,3
    keyboard.run();
    out.menu_left = true;
    keyboard.run();
    out.left = true; // 0,3 to the wide key
    keyboard.run();
    out.left = true; // the wide key is one stop: to 4,3
    keyboard.run();
    out.menu_left = true;
    keyboard.run();
    out.key_num[9] = true; // right and down: 5,0
    keyboard.run();
    out.menu_left = true;
    keyboard.run();
    assertEquals("GVZF", out.sName);
    out.key_num[3] = true; // right and up: 6,3, the wide key
    keyboard.run();
    out.menu_left = true;
    // Choosing the wide key ends entry, so run returns false.
    assertFalse(keyboard.run());
    // Clears flags so they do not reach the shared output in later tests.
    out.resetKeys();
  }
}

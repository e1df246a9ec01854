package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
  static GameScreen screen;

  @BeforeClass
  public static void startEmulator() throws Exception {
    screen = Emulator.start("en");
  }

  @Test
  public void loadTradPicksTheSectionByPrefixInLineOrder() {
    MultiOutPut out = screen.out;
    out.loadTradManually("f");
    assertEquals("Records", out.sTrad[0]);
    assertEquals("Jouer", out.sTrad[1]);
    assertEquals("Quitter", out.sTrad[2]);
    assertEquals("Choisir", out.sTrad[53]);
    assertEquals("Fin", out.sTrad[56]);
    out.loadTradManually("en");
    assertEquals("Hiscores", out.sTrad[0]);
    assertEquals("New hiscore", out.sTrad[3]);
    assertEquals("x", out.sTrad[4]);
    assertEquals("Name", out.sTrad[55]);
    assertEquals("End", out.sTrad[56]);
  }

  @Test
  public void recordLayoutSurvivesSaveAndReload() {
    Record.kill();
    Record saved = new Record();
    saved.saveInt(0, -5);
    saved.saveInt(4, 2097151);
    saved.addHiscore(20000, "BOB");
    saved.saveInfo();
    Record loaded = new Record();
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
        assertEquals((x + y) % 4, scroller.map[x][y]);
      }
    }
    // six objects, the count high byte first, the type stored plus 9
    assertEquals(6, scroller.iNofLayer1);
    short[] first = {4, 14, 0, 4, 12, 0, 4, 10, 0, 0, 13, 1};
    for (int i = 0; i < first.length; i++) {
      assertEquals(first[i], scroller.sLayer1[i]);
    }
  }

  @Test
  public void shieldRingKeepsTheNewestAtThePointerAndOneToSevenShields() {
    Shield shield = new Shield();
    shield.next(1, 10);
    assertEquals(Shield.ARRAYLENGTH - 1, shield.iPosPointer);
    shield.next(2, 20);
    assertEquals(2, shield.iXPixPos[shield.iPosPointer]);
    assertEquals(10, shield.iYPixPos[(shield.iPosPointer + 1) % Shield.ARRAYLENGTH]);
    for (int i = 0; i < Shield.ARRAYLENGTH; i++) {
      shield.next(3, 30);
    }
    assertEquals(Shield.ARRAYLENGTH - 2, shield.iPosPointer);
    for (int i = 0; i < 10; i++) {
      shield.addShield();
    }
    assertEquals(7, shield.iShields);
    for (int i = 0; i < 10; i++) {
      shield.removeShield();
    }
    assertEquals(1, shield.iShields);
  }
}

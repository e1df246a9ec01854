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
}

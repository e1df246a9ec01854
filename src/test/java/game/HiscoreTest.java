/*
 * Plays whole games in the emulator and checks the hiscore table they leave: a typed name entering
 * with its score, a tie that skips name entry, and a table kept in a file record store across two
 * emulator starts.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HiscoreTest {
  @Test
  public void nameEntryPutsTheNameAndScoreInTheTable() throws Exception {
    GameScreen s = Emulator.startGame();
    Emulator.waitFor(() -> s.state == GameScreen.NAME, 40000);
    // The right soft key deletes a letter; the name is empty after it.
    Emulator.press(-7);
    assertEquals("", s.out.sName);
    Emulator.type(-5, -4, -5);
    assertEquals("AB", s.out.sName);
    // the name follows the label "Name" at namex 8, namey 36
    assertEquals(StartTest.FONT, Emulator.pixels(s)[41 * 128 + 50] & 0xFFFFFF);
    Emulator.type(-5, -5);
    assertEquals("ABB", s.out.sName);
    Emulator.press(-7);
    assertEquals("AB", s.out.sName);
    // Moves to the key that ends entry and presses it, which stores the name and restarts to a new
    // title screen.
    Emulator.type(-2, -2, -2, -3, -3, -5);
    GameScreen title = Emulator.title(s);
    // Staying in the middle collects three pickups, hence 30 points.
    assertEquals("AB", title.record.getHiscorePseudo(6));
    assertEquals(30, title.record.getHiscoreScore(6));
  }

  @Test
  public void aTieGoesStraightToAFreshTitleWhereASecondGamePlays() throws Exception {
    GameScreen s = Emulator.startGame();
    // away from the pickups in column 4
    Emulator.hold(-3);
    Emulator.waitFor(() -> s.shipX == 8, 3000);
    Emulator.release(-3);
    // This cheat ends a level; typed twice it ends the game at 0 points, which only ties the
    // default entries, so no name is asked.
    int[] endLevel = {'2', '4', '8', '6', '6', '8', '4', '2', '5'};
    Emulator.type(endLevel);
    Emulator.type(endLevel);
    GameScreen title = Emulator.title(s);
    assertEquals("AAA", title.record.getHiscorePseudo(6));
    assertEquals(0, title.record.getHiscoreScore(6));
    Emulator.press(-6);
    Emulator.waitFor(() -> title.state == GameScreen.PLAY, 2000);
    assertEquals(0, title.level);
  }

  @Test
  public void theTableSurvivesARestartOfTheEmulator() throws Exception {
    Emulator.start("en", "--rms", "file");
    // Clears the stored table so the record below starts from defaults.
    Record.kill();
    Record record = new Record();
    record.addHiscore(50, "ZED");
    record.saveInfo();
    GameScreen again = Emulator.start("en", "--rms", "file");
    assertEquals("ZED", again.record.getHiscorePseudo(6));
    assertEquals(50, again.record.getHiscoreScore(6));
    Record.kill();
  }
}

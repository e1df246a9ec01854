/*
 * Starts the MIDlet in the emulator and checks that loading completes, the default table and both
 * soft-key labels are drawn, the text language comes from the descriptor, and the right soft key
 * ends the MIDlet.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {
  /**
   * Colour of text pixels on the title screen.
   */
  static final int FONT = 0xF0D040;

  @Test
  public void loadsThenShowsTheDefaultHiscoresAndSoftKeys() throws Exception {
    GameScreen screen = Emulator.start("en");
    // Loading has reached 100 percent by the time the title shows.
    assertEquals(100, screen.iLoading);
    for (int pos = 0; pos < 7; pos++) {
      assertEquals("AAA", screen.record.getHiscorePseudo(pos));
      assertEquals(0, screen.record.getHiscoreScore(pos));
    }
    int[] rgb = Emulator.pixels(screen);
    // the soft-key labels in both bottom corners, below y 127
    assertEquals(FONT, rgb[155 * 128 + 2] & 0xFFFFFF);
    assertEquals(FONT, rgb[155 * 128 + 125] & 0xFFFFFF);
  }

  @Test
  public void languageComesFromTheDescriptorElseEnglish() throws Exception {
    assertEquals("Records", Emulator.start("fr").out.sTrad[GameScreen.T_HISCORES]);
    // With no language no descriptor is written, and English is used.
    assertEquals("Hiscores", Emulator.start(null).out.sTrad[GameScreen.T_HISCORES]);
    // no section in trad.txt
    assertEquals("Hiscores", Emulator.start("de").out.sTrad[GameScreen.T_HISCORES]);
  }

  @Test
  public void rightSoftKeyOnTheTitleEndsTheMidlet() throws Exception {
    Emulator.start("en");
    Emulator.press(-7);
    // Waits until the emulator no longer runs game_2.
    Emulator.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof game_2), 5000);
    assertFalse(Emulator.current() instanceof GameScreen);
  }
}

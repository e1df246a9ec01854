package game;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts game_2 in MicroEmulator's headless mode and drives it through the emulator. */
class Emulator {
  interface Condition {
    boolean holds();
  }

  /**
   * Starts the MIDlet, with a descriptor when a language is given, and waits for the title. The
   * record store is in memory unless the extra arguments choose another.
   */
  static GameScreen start(String language, String... extra) throws Exception {
    List<String> args = new ArrayList<String>();
    String[] fixed = {"--resizableDevice", "128", "160", "--rms", "memory", "--appclassloader", "system"};
    for (String a : fixed) {
      args.add(a);
    }
    for (String a : extra) {
      args.add(a);
    }
    if (language != null) {
      File jad = File.createTempFile("game", ".jad");
      jad.deleteOnExit();
      FileWriter w = new FileWriter(jad);
      w.write("MIDlet-1: game, , game.game_2\ngamelet-Language: " + language + "\n");
      w.close();
      args.add("--propertiesjad");
      args.add(jad.getPath());
    }
    args.add("game.game_2");
    Displayable before = current();
    Headless.main(args.toArray(new String[0]));
    return title(before);
  }

  /** Starts the MIDlet and a game from its title with the fire key. */
  static GameScreen startGame() throws Exception {
    final GameScreen screen = start("en");
    press(-5);
    waitFor(() -> screen.state == GameScreen.PLAY, 5000);
    return screen;
  }

  /** Types keys one after another. */
  static void type(int... keys) throws Exception {
    for (int key : keys) {
      press(key);
    }
  }

  static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  static Displayable current() {
    return MIDletBridge.getMIDletAccess() == null ? null : display().getCurrent();
  }

  /** Waits for a GameScreen other than the one given to show its title. */
  static GameScreen title(final Displayable old) throws Exception {
    waitFor(() -> {
      Displayable d = current();
      return d instanceof GameScreen && d != old && ((GameScreen) d).state == GameScreen.TITLE;
    }, 20000);
    return (GameScreen) current();
  }

  static void waitFor(Condition condition, long millis) throws Exception {
    long end = System.currentTimeMillis() + millis;
    while (!condition.holds()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out");
      }
      Thread.sleep(10);
    }
  }

  static void hold(int key) {
    display().keyPressed(key);
  }

  static void release(int key) {
    display().keyReleased(key);
  }

  /** Presses and releases a key, held for a few frames. */
  static void press(int key) throws Exception {
    hold(key);
    Thread.sleep(3 * GameScreen.FRAMETIME);
    release(key);
    Thread.sleep(2 * GameScreen.FRAMETIME);
  }

  /** Paints the screen into an image and returns its pixels, row by row. */
  static int[] pixels(GameScreen screen) {
    Image image = Image.createImage(128, 160);
    screen.paint(image.getGraphics());
    int[] rgb = new int[128 * 160];
    image.getRGB(rgb, 0, 128, 0, 0, 128, 160);
    return rgb;
  }
}

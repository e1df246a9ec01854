package game;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public class game_2 extends MIDlet {
	public boolean bRestartGame = false;
	private Displayable previousDisplayable;
	private GameScreen gameScreen;
	public static String sLang = null;
	
	public game_2() {
	  String l = getAppProperty("gamelet-Language");
      if (l == null) {
          l = "en";
      }
      sLang = l;
	}
	public void destroyApp(boolean unconditional) {
	}
	public void pauseApp() {
	}
	/**
	 * With bRestartGame set, a fresh GameScreen replaces the old one instead of exiting.
	 */
	public void quit() {
		if (bRestartGame) {
			gameScreen = null;
			previousDisplayable = null;
			// release the old game screen before building a new one
			for (int i = 0; i < 100; i++) {
				System.gc();
			}
			previousDisplayable = Display.getDisplay(this).getCurrent();
			gameScreen = new GameScreen(this);
			Display.getDisplay(this).setCurrent(gameScreen);
		}
		else {
			destroyApp(false);
		    notifyDestroyed();
		}
	}
	/**
	 * MIDP also calls startApp when resuming from pause, which shows the running GameScreen again.
	 */
	public void startApp() {
      previousDisplayable = Display.getDisplay(this).getCurrent();

      if (gameScreen == null) {
        gameScreen = new GameScreen(this);
      }
      Display.getDisplay(this).setCurrent(gameScreen);
  }
}

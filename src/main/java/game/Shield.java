/*
 * Records a moving object's recent pixel positions in a 28-slot ring buffer and tracks a shield
 * count that is kept between 1 and 7. next steps the pointer backward before writing, so
 * iPosPointer always indexes the newest position and higher indices, with wrap-around, hold older
 * ones. setAllPos fills the history with one point.
 */
package game;

public class Shield {
  public static final int ARRAYLENGTH = 28;
  public static final int SHIELDDISTANCE = 4;
  private static final int MAX_SHIELDS = 7;

  public int iPosPointer;
  public int iShields;
  public int[] iXPixPos = new int[ARRAYLENGTH];
  public int[] iYPixPos = new int[ARRAYLENGTH];

  public Shield() {
    iPosPointer = 0;
    reset();
  }
  public void addShield() {
    iShields += 1;
    if (iShields > MAX_SHIELDS) {
      iShields -= 1;
    }
  }
  public void next(int xPos, int yPos) {
    iPosPointer -= 1;
    if (iPosPointer < 0) {
      iPosPointer += ARRAYLENGTH;
    }
    iXPixPos[iPosPointer] = xPos;
    iYPixPos[iPosPointer] = yPos;
  }
  public void removeShield() {
    iShields -= 1;
    // The count never drops below one shield.
    if (iShields < 1) {
      iShields = 1;
    }
  }
  public void reset() {
    iShields = 1;
    iPosPointer = 0;
    for (int i=0; i<ARRAYLENGTH; i++) {
      iXPixPos[i] = 0;
      iYPixPos[i] = 0;
    }
  }
  public void setAllPos(int xPos, int yPos) {
    for (int i=0; i<ARRAYLENGTH; i++) {
      iXPixPos[i] = xPos;
      iYPixPos[i] = yPos;
    }
  }
}

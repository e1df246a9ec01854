/*
 * Holds the game's key state, localized text lines and bitmap fonts. keyPressed and keyReleased
 * turn key codes into direction, soft-key and digit flags, and also track two cheat sequences;
 * readers such as Keyboard consume and reset these flags. Text comes from one language section of
 * a resource file, one entry per line. It is drawn from font sheet images one glyph cell at a time
 * through the clip. The constructor loads the font sheets, and loadTradManually must then be
 * called so that the text and the widths used for alignment exist.
 */
package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MultiOutPut
{
/**
 * The metric arrays and tradWidths are sized by MAX_FONTS, so font_count must not exceed it.
 */
private static final int MAX_FONTS = 3;
static final int DEFAULT_FONTS = 3;

	/**
	 * Caps the number of text lines per language; sTrad and each row of tradWidths have this size.
	 */
	public static int MAXNOFTRADS = 350;

	public int SCREENHEIGHT, SCREENWIDTH;

	public boolean bUseOptions = false;

	// Key codes
	// This array has the obvious format, by default:
	// KEY_UP, KEY_UP2, KEY_DOWN, KEY_DOWN2, KEY_LEFT, KEY_LEFT2, KEY_RIGHT, KEY_RIGHT2,
	// KEY_MENU_LEFT, KEY_MENU_LEFT2, KEY_MENU_RIGHT, KEY_MENU_RIGHT2
	int[] codes = new int[] {-1, -1, -2, -2, -3, -3, -4, -4, -6, -5, -7, -7};

	// Key states
	boolean up = false;
	boolean down = false;
	boolean left = false;
	boolean right = false;
	boolean menu_left = false;
	boolean menu_right = false;

	// Just to store the state of number keys
	boolean[] key_num = new boolean[10];

	/**
	 * Each cheat counter advances only when the key equals the next expected code. Any other key
	 * resets the counter and clears the flag, and completing the sequence sets the flag and
	 * restarts the counter.
	 */
	public void keyPressed(int key)	
	{
	// FOR CHEAT CODE
		if (cheatsequense[cheatnr]==key)
		{
			cheatnr++;
			if (cheatnr == cheatsequense.length)
			{
				cheatnr=0;
				bCheatCode = true;
			}
		} else
		{
			cheatnr = 0;
			bCheatCode = false;
		}
	// FOR CHEAT CODE



	// FOR CHEAT CODE2
		if (cheatsequense2[cheatnr2]==key)
		{
			cheatnr2++;
			if (cheatnr2 == cheatsequense2.length)
			{
				cheatnr2=0;
				bCheatCode2 = true;
			}
		} else
		{
			cheatnr2 = 0;
			bCheatCode2 = false;
		}
	// FOR CHEAT CODE2


		if (key == codes[0] || key == codes[1])
		{
			up = true;
		}
		if (key == codes[2] || key == codes[3])
		{
			down = true;
		}
		if (key == codes[4] || key == codes[5])
		{
			left = true;
		}
		if (key == codes[6] || key == codes[7])
		{
			right = true;
		}
		if (key == codes[8] || key == codes[9])
		{
			menu_left = true;
		}
		if (key == codes[10] || key == codes[11])
		{
			menu_right = true;
		}
		// Digit keys are tracked by character code, so '5' sets key_num[5]. This runs alongside
		// the direction tests, so one key can set both kinds of flag.
		if (key >= '0' && key <= '9')
		{
			key_num[key - '0'] = true;
		}
	}

	public void keyReleased(int key)	
	{
		if (key == codes[0] || key == codes[1])
		{
			up = false;
		}
		if (key == codes[2] || key == codes[3])
		{
			down = false;
		}
		if (key == codes[4] || key == codes[5])
		{
			left = false;
		}
		if (key == codes[6] || key == codes[7])
		{
			right = false;
		}
		if (key == codes[8] || key == codes[9])
		{
			menu_left = false;
		}
		if (key == codes[10] || key == codes[11])
		{
			menu_right = false;
		}
		if (key >= '0' && key <= '9')
		{
			key_num[key - '0'] = false;
		}
	}

	// Reset all key statuses
	public void resetKeys()
	{
		for (int num = 0; num < 10; num++) 
			key_num[num] = false;
		
		up = false;
		down = false;
		left = false;
		right = false;
		menu_left = false;
		menu_right = false;
	}

	public void cheatPrint(Graphics g, int x, int y, String sText)
	{
		printText(g, x, y, sText);
	}
		
	public void printKeyboardChar(Graphics g, int x, int y, char c) 
	{
		printText(g, x, y, String.valueOf(c));
	}
	public void printKeyboardName(Graphics g, int x, int y)
	{
		printText(g, x, y, sName);
	}


	private static int counter = 0;
	public String sName = "";

	int[] cheatsequense = new int[] {52,54,50,56,52,54,50,56};
	int cheatnr = 0;
	boolean bCheatCode = false;

	int[] cheatsequense2 = new int[] {50,52,56,54,54,56,52,50,53};
	int cheatnr2 = 0;
	boolean bCheatCode2= false;



	private int fontCount;
	private int tradCount = 0;
//Regular text  fonts:
	public int iActualFont = 0;
	public int[] iCharSizeX = new int[MAX_FONTS];
	public int[] iCharSizeY = new int[MAX_FONTS];
//Regular text fonts character spacing:
	public int[] iCharSpacingX = new int[MAX_FONTS];
//Regular text fonts space size:
	public int[] iSpaceSize = new int[MAX_FONTS];
	private int[][] tradWidths;

//Music and sounds:

	public boolean useMusic = false;
	public int iMusicPlayed = -1;


// Text functions:
// +++++++++++++++

	public static String sLanguage = null;
	public String[] sTrad;
	/**
	 * The language comes from game_2.sLang, else the device locale property, else "en". sLanguage
	 * is static, so it is shared by every instance.
	 */
	public MultiOutPut(int Width, int Height, int font_count)
	{
		SCREENWIDTH = Width;
		SCREENHEIGHT = Height;

		fontCount = font_count;
		fontImages = new Image[font_count];
		sTrad = new String[MAXNOFTRADS];

		sLanguage = game_2.sLang;
		if (sLanguage==null)
			sLanguage = System.getProperty("microedition.locale");

		if (sLanguage==null)
			sLanguage = "en";

		try
		{
			// An IOException stops loading at the failing font and leaves that slot and any later
			// ones null.
			for (int counter = 0; counter < font_count;counter++)
			{	
				fontImages[counter] = Image.createImage("/gfx/RegularFont" + counter + ".png");
			}
		}
		catch (IOException localIOException) {}

		tradWidths = new int[MAX_FONTS][MAXNOFTRADS];
		resetKeys();
	}

	public void freeMusicnSFX()
	{
	}

//+++++++++++++++++++++++++++++
//TEXT functions:
//+++++++++++++++++++++++++++++

	boolean loadTrad()
	{
		tradCount = 0;


		int i;
		boolean bFound = false;
		byte b[] = new byte[1];

		StringBuffer sbLang = new StringBuffer();
		int lC = sLanguage.length();
		byte bLang[] = sLanguage.getBytes();
		

		// The resource is read one byte at a time, so text is taken as single-byte characters.
		InputStream in = this.getClass().getResourceAsStream("/level/trad.txt");
		try 
		{
			// Find the section header of the current language
			while (!bFound)
			{
				// End of file: there is no section for this language.
				if (in.read(b) < 0)
				{
					in.close();
					return false;
				}
				// A header matches when its first bytes equal the language, so "en" also matches a
				// header beginning "[en". After the compare, the rest of the header up to ']' is
				// skipped.
				if (b[0] == '[')
				{
					bFound = true;
					for (i = 0; i < lC; i++)
					{
						in.read(b);
						if (b[0]!= bLang[i])
						{
							i = lC;
							bFound = false;
						}
					}
					while (b[0] != ']')
					{
						in.read(b);
					}
				}
			}

			sbLang = new StringBuffer();
			// Skips the two bytes after ']', the line break that ends the header line.
			in.read(b);
			in.read(b);

			// Read lines up to the next section header or the end of the file
			while (b[0] != '[')
			{
				if (in.read(b) < 0)
					break;
				// A line ends at byte 13. The next two reads skip the line feed and fetch the
				// first byte of the next line, which is appended below unless it opens a new
				// section. Entries are therefore numbered by line within the section, and only
				// text ended by byte 13 is stored.
				if (b[0] == 13)
				{
					in.read(b);
					in.read(b);

					sTrad[tradCount] = sbLang.toString();
					sbLang = new StringBuffer();
					tradCount++;

				}
				if (b[0]!='[')
					sbLang.append((char)b[0]);
			}
			in.close();
		
		}
		catch (IOException e)
		{
			return false;
		}
		return true;

	}

	/**
	 * Metrics are computed after the text loads because the widths cover only the tradCount lines
	 * just read.
	 */
	void loadTradManually(String sL)
	{		
		sLanguage = sL;
			// A language with no section falls back to English, as when none is given.
			if (!loadTrad())
			{
				sLanguage = "en";
				loadTrad();
			}


			for (int counter = 0; counter < fontCount; counter += 1)
				computeFontMetrics(counter);
	}

	private Image[] fontImages = null;

	private void computeFontMetrics(int font)
	{
		int t, c;
		boolean b = false;
		// Glyph sheets have 13 columns; the number of rows depends on the font.
		iCharSizeX[font] = fontImages[font].getWidth() / 13;
		if (font == 1) // Font 1 has only four rows of glyphs
			iCharSizeY[font] = fontImages[font].getHeight() / 4;
		else
			iCharSizeY[font] = fontImages[font].getHeight() / 5;

		iCharSpacingX[font] = iCharSizeX[font] - 2;
	     if (font==1) 
			iCharSpacingX[font] += 3;
		
		// Worked example: an 8-pixel cell gives spacing 6 and space 4, so "ab c" measures 6+6+4+6
		// = 22. Because it ends with a non-space it gets 3 more, for 25.
		iSpaceSize[font] = iCharSpacingX[font] / 2 + 1;
		for (t = 0; t < tradCount; t++)
		{
			tradWidths[font][t] = 0;
			for (c = 0; c < sTrad[t].length(); c++)
			{
				b = false;
				if (sTrad[t].charAt(c) == 32)
				{
					tradWidths[font][t] += iSpaceSize[font];
				}
				else
				{
					b = true;
					tradWidths[font][t] += iCharSpacingX[font];
				}
			}
			if (b) tradWidths[font][t] += 3;
		}
	}

	public void setFont(int iFont)
	{
		// An out-of-range index is ignored and the current font is kept.
		if ((iFont != iActualFont) && (iFont >= 0) && (iFont < fontCount)) {
			iActualFont = iFont;
		}
	}

	public void print(Graphics g, int x, int y, int iTrad, int iFlags)
	{	
		if (iTrad < MAXNOFTRADS)
		{
			int wx = 0;
			int wy = 0;

			// Right alignment uses tradWidths, so it is correct only after computeFontMetrics has
			// run for the current font. The centering bits override RIGHT and BOTTOM.
			if ((iFlags & Graphics.RIGHT) != 0) wx = (SCREENWIDTH - tradWidths[iActualFont][iTrad]);
			if ((iFlags & Graphics.BOTTOM) != 0) wy = (SCREENHEIGHT - iCharSizeY[iActualFont]);
			
			// Bit 2 centers horizontally, bit 1 vertically
			if ((iFlags & 2) != 0) wx = ((SCREENWIDTH - tradWidths[iActualFont][iTrad])) >>1;
			if ((iFlags & 1) != 0) wy = ((SCREENHEIGHT - iCharSizeY[iActualFont])) >>1;
			
			print(g, x + wx, y + wy, iTrad);
		}
	}

	public void print(Graphics g, int x, int y, int iTrad) 
	{     
    		if (iTrad < MAXNOFTRADS)
		{
			printText(g, x, y, sTrad[iTrad]);
		}
	}


	private void printText(Graphics g, int x, int y, String pText)
	{
        	int asco;

		boolean bSpace = false;
	
		char[] chTrans = pText.toCharArray();


		for (int t = 0; t < chTrans.length; t++) {
            		asco = chTrans[t];

            		if (asco == 32)	{bSpace = true;}
            		else
			{
				bSpace = false;
                		// Glyph indices are a–z 0–25, A–Z 26–51, digits 52–61, then '!' 62, '?' 63
                		// and ',' 64. '*' advances like a space, and other codes are used
                		// unchanged as indices.
                		if ((asco >= 97) && (asco <= 122))     // small
                    			asco -= 97;
                		else
                    			if ((asco >= 65) && (asco <= 90))      // big
                        			asco -= 39;
                    			else
                        			if ((asco >= 48) && (asco <= 57))      // numbers
                            				asco += 4;
                        			else
					  	{
							if (asco == 42)	bSpace = true;
							if (asco == 33)	asco = 62;
							if (asco == 63)	asco = 63;
							if (asco == 44)	asco = 64;
       					 	}  
			}

            		// The sheet cell is the index modulo 13 across and the index divided by 13
            		// down, so 'A' at 26 is column 0, row 2.
            		int tmpX = (asco % 13) * iCharSizeX[iActualFont];
            		int tmpY = asco / 13 * iCharSizeY[iActualFont];

 
			if (!bSpace)
			{	
				int nowcY = iCharSizeY[iActualFont];
				int newY = y;
				// The clip is trimmed to the part of the cell inside the screen, at top and
				// bottom. A glyph whose top is at or below the screen bottom is skipped, but x
				// still advances.
				if (newY + nowcY > SCREENHEIGHT) nowcY = SCREENHEIGHT - newY;
				if (newY < 0)
				{
					nowcY -= -1 * newY;
					newY = 0;
				}
				if (y < SCREENHEIGHT)
				{
					g.setClip(x, newY, iCharSizeX[iActualFont], nowcY);
					g.drawImage(fontImages[iActualFont], x - tmpX, y - tmpY, 0);
				}


	                	x += iCharSpacingX[iActualFont];
			} else x += iSpaceSize[iActualFont];

		}

	}

//MIDI and WAVE functions:
//++++++++++++++++++++++++

	void loadMidiWaveFile(String cFile, boolean bMidi, boolean bWave, int iFile)
	{
	}

	void startMusic()
	{
	}

	void startMusic(int loops)
	{
	}

	void stopMusic()
	{
	}

	void stopMusic(int loops)
	{
	}

	public void printValue(Graphics g, int x, int y, int iNum, int iFlags)
	{
		int iDisplay = iNum;

		int wx = 0;
		int wy = 0;

		int wi = iCharSizeX[iActualFont];
		// The width is estimated as one cell plus one spacing per extra digit, so 345 gives a cell
		// plus 2 spacings; this width only serves the alignment offsets.
		while (iDisplay > 9)
		{
			iDisplay /= 10;
			wi += iCharSpacingX[iActualFont];
		}
		if ((iFlags & Graphics.RIGHT) != 0) wx = (SCREENWIDTH - wi);
		if ((iFlags & Graphics.BOTTOM) != 0) wy = (SCREENHEIGHT - iCharSizeY[iActualFont]);
		
		// Bit 2 centers horizontally, bit 1 vertically
		if ((iFlags & 2) != 0) wx = ((SCREENWIDTH - wi)) >>1;
		if ((iFlags & 1) != 0) wy = ((SCREENHEIGHT - iCharSizeY[iActualFont])) >>1;
		
		cheatPrint(g, x + wx, y + wy, String.valueOf(iNum));
	}

	public void printValue(Graphics g, int x, int y, int iNum)
	{
		printText(g, x, y, String.valueOf(iNum));
	}

}

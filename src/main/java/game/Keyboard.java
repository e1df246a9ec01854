/*
 * Runs an on-screen letter grid for typing a name into the shared MultiOutPut object. run reads
 * that object's key flags to move a cursor over seven columns and four rows, appends or removes
 * letters in its sName, and clears the keys after a change. paint then draws the letters, the
 * cursor box, the name and labels using the same object's fonts and text lines. run returns false
 * when the wide key in the last row is chosen, which ends input.
 */
package game;

import javax.microedition.lcdui.Graphics;

public class Keyboard
{
	private int cursorX = 0;
	private int cursorY = 0;
	int namex, namey;


	private MultiOutPut out;

	private int width;
	private int height;
	private int maxLength;

	int BOARDX1, BOARDX2, BOARDY1, BOARDY2; 


	// The Keyboard board
	private Image2 board=null;

	/**
	 * Clears the shared name buffer, so each new keyboard starts with an empty name.
	 */
	public Keyboard(int width, int height, int boardx1, int boardy1, int boardx2, int boardy2, 
		int namex, int namey, MultiOutPut moutPut, String title, int maxLength)
	{
		this.out		= moutPut;
		this.out.sName	= "";

		this.width 		= width;
		this.height 	= height;
		this.maxLength 	= maxLength;
		
		BOARDX1 = boardx1;
		BOARDX2 = boardx2;
		BOARDY1 = boardy1;
		BOARDY2 = boardy2;

		this.namex = namex;
		this.namey = namey;
	}


		public void paint(Graphics g)
		{
			int letter = 97;


			int boardwidth = BOARDX2 - BOARDX1;
			int boardheight = BOARDY2 - BOARDY1;

			// Cells are a seventh of the board wide and a quarter high, and glyphs are centered in
			// them: a 112-wide board gives 16-pixel cells, so 8-pixel characters sit 4 pixels in.
			int dw = boardwidth / 7;
			int xspacing = (dw / 2)  - (out.iCharSizeX[out.iActualFont] / 2);

			int dy = boardheight / 4;
			int yspacing = (dy / 2) - (out.iCharSizeY[out.iActualFont] / 2);


			// Draw letters
			for(int y = 0; y < 4; y++)
			{
				for(int x = 0; x < 7; x++)
				{
					// Row 3 has only five letter cells, so 26 letters from 'a' fill the grid, and
					// columns 5 and 6 of row 3 form the wide key.
					if (x<5 || y<3)
					{
						out.printKeyboardChar(g, BOARDX1 + xspacing + x * dw, BOARDY1 + yspacing + y * dy, (char)letter);
						letter++;
					}
				}
			}

			// Draw the label of the wide key in the last row
			out.print(g, BOARDX1 + xspacing + 5 * dw -2, BOARDY1 + yspacing + 3 * dy, 56);

			g.setClip(0, 0, width, height);

			g.setColor(0, 0, 0);
			// When the cursor is on either half of the wide key, the box spans two cells from
			// column 5. Both else branches draw a one-cell box at the cursor.
			if (cursorX==5 || cursorX==6)
			if (cursorY==3)
			{
				g.drawLine(BOARDX1 + 5 * dw, BOARDY1 + cursorY * dy, BOARDX1 + 5 * dw, BOARDY1 + cursorY * dy + dy);
				g.drawLine(BOARDX1 + 5 * dw, BOARDY1 + cursorY * dy, BOARDX1 + 5 * dw + dw * 2, BOARDY1 + cursorY * dy);
				g.drawLine(BOARDX1 + 5 * dw + dw * 2, BOARDY1 + cursorY * dy, 
						BOARDX1 + 5 * dw + dw * 2, BOARDY1 + cursorY * dy + dy);
				g.drawLine(BOARDX1 + 5 * dw, BOARDY1 + cursorY * dy + dy, BOARDX1 + 5 * dw + dw * 2, BOARDY1 + cursorY * dy + dy);
			}
			else
			{
				g.drawLine(BOARDX1 + cursorX * dw, BOARDY1 + cursorY * dy, BOARDX1 + cursorX * dw, BOARDY1 + cursorY * dy + dy);
				g.drawLine(BOARDX1 + cursorX * dw, BOARDY1 + cursorY * dy, BOARDX1 + cursorX * dw + dw, BOARDY1 + cursorY * dy);
				g.drawLine(BOARDX1 + cursorX * dw + dw, BOARDY1 + cursorY * dy, 
						BOARDX1 + cursorX * dw + dw, BOARDY1 + cursorY * dy + dy);
				g.drawLine(BOARDX1 + cursorX * dw, BOARDY1 + cursorY * dy + dy, BOARDX1 + cursorX * dw + dw, BOARDY1 + cursorY * dy + dy);
			} else
			{
				g.drawLine(BOARDX1 + cursorX * dw, BOARDY1 + cursorY * dy, BOARDX1 + cursorX * dw, BOARDY1 + cursorY * dy + dy);
				g.drawLine(BOARDX1 + cursorX * dw, BOARDY1 + cursorY * dy, BOARDX1 + cursorX * dw + dw, BOARDY1 + cursorY * dy);
				g.drawLine(BOARDX1 + cursorX * dw + dw, BOARDY1 + cursorY * dy, 
						BOARDX1 + cursorX * dw + dw, BOARDY1 + cursorY * dy + dy);
				g.drawLine(BOARDX1 + cursorX * dw, BOARDY1 + cursorY * dy + dy, BOARDX1 + cursorX * dw + dw, BOARDY1 + cursorY * dy + dy);
			}
			// Draw Name of Player
			out.print(g, namex, namey, 55);
			// The name starts one character width past the end of label 55, measured in characters
			// of the current font.
			out.cheatPrint(g, namex + (out.sTrad[55].length() + 1) * out.iCharSizeX[out.iActualFont], namey, out.sName);

			

			out.print(g, 0, 0, 53, Graphics.BOTTOM);
			out.print(g, 0, 0, 54, Graphics.RIGHT | Graphics.BOTTOM);
			
		}

		// Processes pending key input; returns false once the wide key is chosen
		boolean run()
		{
			boolean bChanged = false;

			// Keypad 1 and 7 also satisfy the up or down tests below, so they give diagonal moves;
			// 3 and 9 do the same on the right.
			if (out.left || out.key_num[1] || out.key_num[4] || out.key_num[7])
			{
				bChanged = true;
				// Moving left from column 6 of row 3 is treated as moving from column 5, so the
				// cursor lands on column 4 instead of on the wide key's other half.
				if (cursorY == 3 && cursorX == 6) cursorX = 5;

				if (--cursorX < 0) cursorX = 6;
			}

			if (out.right || out.key_num[3] || out.key_num[6] || out.key_num[9])
			{
				bChanged = true;
				// Likewise, moving right from column 5 of row 3 wraps straight to column 0.
				if (cursorY == 3 && cursorX == 5) cursorX = -1;

				if (++cursorX > 6) cursorX = 0;
			}
			if (out.up || out.key_num[1] || out.key_num[2] || out.key_num[3])
			{
				bChanged = true;
				if (--cursorY < 0) cursorY = 3;
			}
			if (out.down || out.key_num[7] || out.key_num[8] || out.key_num[9])
			{
				bChanged = true;
				if (++cursorY > 3) cursorY = 0;
			}

			if (out.menu_left || out.key_num[5])
			{
				bChanged = true;
				if ((cursorX == 5 || cursorX == 6) && cursorY == 3)
				{
					return false;
				}

				// Insert letter, if there's room
				if (out.sName.length() < maxLength)
				{
					// The grid is row-major in ASCII order, so column 2 of row 1 adds 65+2+7, the
					// letter J. Letters are added in upper case even though the grid shows lower
					// case.
					out.sName += (char)(65 + cursorX + (cursorY * 7));
				}
			}

			if (out.menu_right)
			{
				// Only this flag is cleared here, because a delete does not set bChanged; left
				// set, it would delete again on every call while held.
				out.menu_right = false;
				// Delete if backspace is pressed
				if (out.sName.length() > 0)
					out.sName = out.sName.substring(0, out.sName.length() - 1);
			}

			// Clearing every key after a change makes one press move the cursor once, rather than
			// on each call while the key is held.
			if (bChanged)
				out.resetKeys();

			return true;
		}
}

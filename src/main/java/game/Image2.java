/*
 * Draws an image resource, either whole or as one cell of a sheet split into px by py frames. Each
 * draw is clipped to the image or cell and to the bottom of a screen of SCREENWIDTH by
 * SCREENHEIGHT, 128 by 160 by default. Every draw method loads the image first if needed and
 * returns without drawing if loading fails. The aligned variants add screen offsets and then pass
 * on to the plain draw or drawFrame.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Image2
{
	public static int SCREENWIDTH = 128;
	public static int SCREENHEIGHT = 160;
	
	public Image im;
	public boolean loaded;
	/**
	 * px and py are the number of frames across and down the sheet. Once loaded, dx and dy hold
	 * one frame's width and height (the sheet size divided by px and py), and wi and he hold the
	 * whole sheet size.
	 */
	public int py = 1, px = 1, dx = 1, dy = 1;
	public int wi = 0, he = 0 ;

	public Image2(String sFilename, int _px, int _py, boolean bLoad)
	{
		sFileName = sFilename; 

		px = _px;
		py = _py;

		im = null;
		loaded = false;


		if (bLoad)
			load();
	}

	private String sFileName;
	private boolean checked = false;
	
	/**
	 * Doubling py halves the frame height computed at the next load; dx and dy already set by an
	 * earlier load stay as they were.
	 */
	public void NokiaFlip()
	{
		py = py<<1;
	}

	public void deLoad()
	{
		im = null;
		loaded = false;
	}

	public void draw(Graphics g, int dx, int dy)
	{
		if (dy > SCREENHEIGHT)
			return;

		if (!loaded)
			load();

		if (!loaded)
			return;

		int visiblewi = wi;
		int visiblehe = he;

		// Trims the clip to the screen bottom: an image with he 40 drawn at dy 140 on a 160-high
		// screen leaves 20 rows visible.
		if (dy + he >= SCREENHEIGHT)
		{
			visiblehe = SCREENHEIGHT - dy;
		}

		g.setClip(dx, dy, visiblewi, visiblehe);
		g.drawImage(im, dx, dy, 0);
	}

	public void draw(Graphics g, int dx, int dy, int Centered)
	{
		if (!loaded)
			load();

		if (!loaded)
			return;

		int dox = 0;
		int doy = 0;

		// Offsets use one frame's size, so BOTTOM puts the frame's lower edge on the screen
		// bottom. The centering bits are tested afterwards and override those offsets.
		if ((Centered & Graphics.BOTTOM) != 0)
		{
			doy = SCREENHEIGHT - this.dy;
		}

		if ((Centered & Graphics.RIGHT) != 0)
		{
			dox = SCREENWIDTH - this.dx;
		}

		// Bit 2 centers horizontally, bit 1 vertically
		if ((Centered & 2) != 0)
		{
			dox = (SCREENWIDTH - this.dx) / 2;
		}

		if ((Centered & 1) != 0)
		{
			doy = (SCREENHEIGHT - this.dy) / 2;
		}

		dx += dox;
		dy += doy;

		draw(g, dx, dy);
	}

	public void drawCentered(Graphics g, int x, int y, int frame)
	{
		// The frame size is known only after load.
		if (!loaded)
			load();
		drawFrame(g, x - (dx >> 1), y - (dy >> 1), frame);
	}

	public void drawCentered(Graphics g, int x, int y)
	{
		if (!loaded)
			load();
		draw(g, x - (dx >> 1), y - (dy >> 1));
	}



	public void drawFrame(Graphics g, int dx, int dy, int frame)
	{
	 	if (dy >= SCREENHEIGHT)
			return;

		if (!loaded)
			load();

		if (!loaded)
			return;


		int visibleh = this.dy;

		if (dy + this.dy >= SCREENHEIGHT)
		{
			visibleh = SCREENHEIGHT - dy;
		}

		g.setClip(dx, dy, this.dx, visibleh);

		// Frames are numbered row by row. With px 4 and 16-pixel frames, frame 6 is column 2, row
		// 1, so the sheet is drawn 32 pixels left and 16 up of the clip, and only that cell shows.
		int x = frame % px;
		if (x<0)
			x = -x;

		dx -= x * this.dx;
		dy -= (frame / px) * this.dy;

		g.drawImage(im, dx, dy, 0);

	}
	public void drawFrame(Graphics g, int dx, int dy, int frame, int Centered)
	{
		int dox = 0;
		int doy = 0;

		if (!loaded)
			load();

		if (!loaded)
			return;

		if ((Centered & Graphics.BOTTOM) != 0)
		{
			doy = SCREENHEIGHT - this.dy;
		}

		if ((Centered & Graphics.RIGHT) != 0)
		{
			dox = SCREENWIDTH - this.dx;
		}

		// Bit 2 centers horizontally, bit 1 vertically
		if ((Centered & 2) != 0)
		{
			dox = (SCREENWIDTH - this.dx) / 2;
		}

		if ((Centered & 1) != 0)
		{
			doy = (SCREENHEIGHT - this.dy) / 2;
		}

		dx += dox;
		dy += doy;

		drawFrame(g, dx, dy, frame);
	}

	/**
	 * Any failure, including a zero px or py making the division throw, leaves loaded false, so
	 * each later draw call tries to load again.
	 */
	public boolean load()
	{
		try
		{
			im = Image.createImage(sFileName);
			wi = im.getWidth();
			he = im.getHeight();

			dx = wi / px;
			dy = he / py;


			loaded = true;
		}
		catch (Exception e)
		{
			System.out.println("ERROR: chargement d'Image: " + sFileName);
			loaded = false;
		}

		return loaded;
	}

}

/*
 * Draws a vertically scrolling tile map through an off-screen image that is used as a wrap-around
 * ring of tiles. loadMap reads a level's tile grid and a list of three-value entries, and
 * loadTileSet loads the image that tiles are cut from. setScrollerPos then fills the whole buffer
 * for a map position, and up redraws one row as the view moves toward the top of the map. paint
 * copies the buffer to the screen at an offset, so the ring's wrap point falls in the right place.
 * The tileset has to be loaded before setScrollerPos or up draws tiles.
 */
package game;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Scroller {
  private static final int MAP_WIDTH = 8;
  private static final int MAP_HEIGHT = 225;
  private static final int LAYER1_LENGTH = 600;
  private static final int MAX_TILESETS = 6;
  private static final boolean[] keepTileSet = 
	  {false, false, false, false, false, false, false};

  int PIXELHEIGHT;
  int PIXELWIDTH;

  int iTileSize;
  int iScrollHe, iScrollWi;
  int iTileHe, iTileWi;
  int iMapTileHe, iMapTileWi;

  Image IBack = null;
  Graphics gBack = null;
  
  int iTilesTileWi = 1;
  int iTilesTileHe = 1;
  
  Image ITiles[] = new Image[MAX_TILESETS];
  private int currentTileSet = -1;

  byte buffer[] = new byte[8];
  InputStream is;

  public int iMapLoaded = -1;
  public int iNofLayer1;
  public short[][] map;
  public short[] sLayer1 = new short[LAYER1_LENGTH];

  int iMapXTilePos, iMapYTilePos;
  int iMapDXPos, iMapDYPos;
  int mapXTilePos, mapYTilePos;

  public Scroller(int pixelsW, int pixelsH, int tileSize, GameScreen gsc) {
	gsc.drawLoading(30);
    PIXELWIDTH = pixelsW;
    PIXELHEIGHT = pixelsH;

    iTileSize = tileSize;
    // The buffer width is rounded up to whole tiles. Its height gets one extra tile row, so partly
    // visible rows fit. For example, with a 176x208 screen and 16-pixel tiles, the buffer is
    // 176x224, which is 11 by 14 tiles.
    iScrollWi = ((pixelsW-1)/iTileSize + 1);
    iScrollWi *= iTileSize;
    iScrollHe = ((pixelsH-1)/iTileSize + 2);
    iScrollHe *= iTileSize;

    iTileWi = iScrollWi/iTileSize;
    iTileHe = iScrollHe/iTileSize;
    
    gsc.drawLoading(35);
    try {
    	IBack = Image.createImage(iScrollWi, iScrollHe);
    }
    catch (Exception e) {
    	System.out.println("Scroller Constructor Exception: " + e);
    }
    gsc.drawLoading(40);
    gBack = IBack.getGraphics();
    
    gsc.drawLoading(45);
    map = new short[MAP_WIDTH][MAP_HEIGHT];
    gsc.drawLoading(50);
    for (int i=0; i<MAX_TILESETS; i++) {
    	ITiles[i] = null;
    }
    gsc.drawLoading(55);
    
  }
  /**
   * Joins a low byte, read as unsigned, and a high byte, read as signed. For example, -56 and 1
   * give 200 + 256 = 456.
   */
  short b2toS(byte b1, byte b2) {
	 int int1 = 0;
	 if (b1 < 0) {
	   int1 = 256 + b1;
	 }
	 else {
	   int1 = b1;
	 }
	 return (short) (int1 + (b2<<8));
  }
  /**
   * Clips to the target cell, then shifts the tileset image so that tile num lands in that cell.
   * Tile num is at column num % iTilesTileWi and row num / iTilesTileWi in the tileset.
   */
  private void drawTile (int x, int y, int num) {
    int xPos = x * iTileSize;
    int yPos = y * iTileSize;

    gBack.setClip(xPos,yPos,iTileSize,iTileSize);
    yPos -= (num / iTilesTileWi) * iTileSize;
    xPos -= (num % iTilesTileWi) * iTileSize;
    gBack.drawImage(ITiles[currentTileSet],xPos,yPos,0);
  }
  
  void loadMap(int level) {
	// iMapLoaded is set before reading, so a failed load is not retried for the same level.
	if (iMapLoaded == level) {
	  return;
	}
	iMapLoaded = level;
    try {
      is = getClass().getResourceAsStream("/level/" + level + ".m1b");
      if (is == null) {
    	System.out.println("Could not find map /level/" + level + ".m1b" + "    !!!!!!");
      }
      // readFully, as one read may return fewer bytes than asked for.
      DataInputStream data = new DataInputStream(is);
      data.readFully(buffer,0,4);
      iMapTileWi = b2toS(buffer[0], buffer[1]);
      iMapTileHe = b2toS(buffer[2], buffer[3]);

      for(int y=0; y<iMapTileHe; y++){
        // Each map row is one byte per tile read into the 8-byte buffer, so a map row can be at
        // most 8 tiles wide, which matches MAP_WIDTH.
        data.readFully(buffer,0,iMapTileWi);
        for(int i=0, x=0; x<iMapTileWi; x++){
          map[x][y] = b2toS(buffer[i++], (byte)0);
        }
      }
      data.readFully(buffer,0,2);
      // Unlike the header, the entry count is read with the high byte first.
      short iNofEntries = b2toS(buffer[1], buffer[0]);
      iNofLayer1 = 0;
      for (int i=0; i<iNofEntries; i++) {
          data.readFully(buffer,0,3);
          sLayer1[iNofLayer1++] = b2toS(buffer[0], (byte)0);
          sLayer1[iNofLayer1++] = b2toS(buffer[1], (byte)0);
          // iNofLayer1 counts shorts while reading; the division after the try turns it into a
          // count of entries. sLayer1 holds up to 200 entries.
          sLayer1[iNofLayer1++] = (short) (b2toS(buffer[2], (byte)0) - 9);
      }
      data.close();
    }
    catch (IOException e) {
        System.out.println("LoadMap Exception: " + e);
    }
    iNofLayer1 /= 3;
	  
  }
  void loadTileSet(int tileSet) {
	if (currentTileSet == tileSet) {
      return;
    }
    // Drops the reference to the previous tileset image unless it is flagged to be kept. Images
    // still in ITiles are reused below instead of being loaded again.
    if (currentTileSet != -1 && ! keepTileSet[currentTileSet]) {
      ITiles[currentTileSet] = null;
    }
    currentTileSet = tileSet;
    
    if (ITiles[currentTileSet] != null) {
    	return;
    }
	try {
		ITiles[currentTileSet] = Image.createImage("/gfx/Tiles" + currentTileSet + ".png");
	} 
	catch (Exception e) {
        System.out.println("LoadTiles Exception: " + e);
	}
    // These counts of tiles per row and column are what drawTile uses to find a tile number's
    // position.
    iTilesTileWi = ITiles[currentTileSet].getWidth() / iTileSize;
    iTilesTileHe = ITiles[currentTileSet].getHeight() / iTileSize;
  }
  void paint( Graphics g, int xstart, int ystart) {
	  g.setClip(xstart,ystart,PIXELWIDTH,PIXELHEIGHT);

	    // Shifts the buffer back by the ring position of the top-left tile and by the sub-tile
	    // offset. The second copy, one buffer height lower, shows the rows that have wrapped past
	    // the end of the buffer.
	    int xPos = xstart + (-(iMapXTilePos % iTileWi) * iTileSize - iMapDXPos);
	    int yPos = ystart + (-(iMapYTilePos % iTileHe) * iTileSize - iMapDYPos);

	    g.drawImage(IBack,xPos,yPos,0);

	    yPos += iScrollHe;

	    g.drawImage(IBack,xPos,yPos,0);
 }
  void setScrollerPos(int xpos, int ypos) {
	    iMapDXPos = xpos % iTileSize;
	    iMapDYPos = ypos % iTileSize;
	    iMapXTilePos = xpos/iTileSize;
	    iMapYTilePos = ypos/iTileSize;
	    mapXTilePos = xpos/iTileSize;
	    mapYTilePos = ypos/iTileSize;

	    // Buffer cells are addressed by map tile position modulo the buffer size. This means up
	    // can later overwrite a single row in place, with no need to move the rest of the buffer.
	    int xPos = mapXTilePos % iTileWi;
	    int yPos = mapYTilePos % iTileHe;

	    for(int y=0; y < iTileHe; y++){
	      for (int x=0; x < iTileWi; x++){
	        drawTile(xPos ,yPos, map[x + iMapXTilePos][y + iMapYTilePos]);
	        xPos += 1;
	        xPos %= iTileWi;
	      }
	      yPos += 1;
	      yPos %= iTileHe;
	    }
  }
  void up (int dy) {
	    // Each time the sub-tile offset goes below zero, a whole tile row has scrolled into view.
	    // The map row above is then drawn over the buffer row that has left the bottom. For
	    // example, with 16-pixel tiles, an offset of 3 and dy = 5, the offset becomes 14 and one
	    // row is drawn.
	    iMapDYPos -= dy;
	    while (iMapDYPos < 0) {
	      iMapDYPos += iTileSize;
	      if (iMapYTilePos > 0) {
	        int xPos = iMapXTilePos % iTileWi;
	        int yPos = (iMapYTilePos-1) % iTileHe;
	        for (int x=0; x < iTileWi; x++){
	          drawTile(xPos, yPos, map[x + iMapXTilePos][iMapYTilePos - 1]);
	          xPos += 1;
	          xPos %= iTileWi;
	        }
	        iMapYTilePos -= 1;
	      }
	      else {
	        // At the top of the map the offset is held at 0, so the view stops there.
	        iMapDYPos = 0;
	      }
	    }
  }
}

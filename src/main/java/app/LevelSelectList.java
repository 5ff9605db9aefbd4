/*
 * Draws a scrollable five-column grid of level thumbnails and turns pointer input into a selected
 * level. setLevels must run before paint or the pointer handlers, because it fixes the list
 * bounds, row height and scroll limits that they read. The pointer handlers only record
 * coordinates and a dragging flag. paint then hit-tests each cell against the recorded point, so
 * selectedIndex is worked out again on every repaint rather than on press. Dragging past a tap
 * area cancels the selection and, when there are enough rows, shifts listTop, which moves every
 * cell drawn afterwards.
 */
package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelSelectList {

	private Font plainFont, boldFont;
	private int pressX, pressY;
	public int selectedIndex = -1;
	private int pointerX;
	private int pointerY;
	/**
	 * Levels flagged true here still draw highlighted when touched but never become selectedIndex;
	 * setLevels replaces this array with the caller's.
	 */
	private boolean[] unplayable;
	/**
	 * Per-level flag that draws the lock image; paint indexes it by level, so it needs at least as
	 * many entries as there are level images.
	 */
	public boolean[] showLock;

	/**
	 * Full width and height of the tap area centred on the press point; pointerDragged treats
	 * moves within half of each, 120 and 20 pixels, as a tap.
	 */
	private int dragSlopX = 240;
	private int dragSlopY = 40;

	private Image[] levelImages;
	private Image selectedImage;
	private Image normalImage;
	private Image lockImage;
	/**
	 * Screen y of the first grid row; dragging changes it, and the y of every cell is derived from
	 * it.
	 */
	private int listTop;
	private int listBottom;
	private int viewWidth;
	private int cellHeight;
	private int viewHeight;
	/**
	 * Fixed top edge of the visible list; dragging clamps listTop so the first row never sits
	 * below this.
	 */
	private int clipTop;
	private int cellGap = 4;
	private int visibleRows;
	
	/**
	 * Scroll indicator position and step per hidden row; setLevels sets them only when the grid
	 * has more rows than fit.
	 */
	private int scrollOffset;
	private int scrollScale;
	private int contentHeight;
	private boolean dragging = false;

	public LevelSelectList() {
		plainFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_SMALL);

		unplayable = new boolean[20];
		showLock = new boolean[20] ;

		try {
			selectedImage = ImageLoader.getInstance().loadImage(
					"/levelSelection/se.png");
			normalImage = ImageLoader.getInstance().loadImage(
					"/levelSelection/un.png");
			lockImage =  ImageLoader.getInstance().loadImage(
					"/levelSelection/lock.png");

		} catch (Exception e) {
			// A load failure is only printed and leaves that image field null.
			e.printStackTrace();
		}
	}

	/**
	 * Row height is the selected frame's height plus the 4-pixel gap, and only full rows of five
	 * count toward contentHeight. Example: a 36-pixel frame and 40 levels give cellHeight 40, 8
	 * rows, contentHeight 50 + 320 = 370 and visibleRows 215 / 40 = 5; since 8 - 1 > 5, scrolling
	 * is enabled with scrollScale (370 - 215) / (8 - 5) = 51.
	 */
	public final void setLevels(Image[] levels, boolean[] locked, int x, int y,
			int w, int h) {
		levelImages = levels;
		unplayable = locked;
		listTop = 50;
		clipTop = 50 ;
		listBottom = 265;
		viewWidth = w;
		viewHeight = h;
		cellHeight = selectedImage.getHeight() + cellGap;
		contentHeight = listTop + cellHeight * ((levelImages.length) / 5);
		visibleRows = (listBottom - listTop)/cellHeight;
		
	  	scrollOffset = 0;
		
		
		System.out.println(contentHeight);
		if(((levelImages.length) / 5) - 1 > visibleRows)
		{
			scrollOffset = 50;
			scrollScale = (contentHeight - 215) / ((levelImages.length / 5) - visibleRows);
		}
		
		// Parks the pointer above the grid so the first paint highlights nothing.
		pointerX = -50;
		pointerY = -50;
		selectedIndex = -1;
	}

	/**
	 * Walks the levels in order. Each cell is placed 60 pixels from the left or one frame width
	 * plus 17 right of the previous cell, and the row wraps after every fifth level. Level images
	 * are centred in their frame, and the lock sits one lock-height below the level image's top
	 * edge.
	 */
	public final void paint(Graphics g) {
		g.setFont(plainFont);
		g.setClip(0, clipTop, viewWidth, listBottom - clipTop + 20);
		// Cleared on each pass, so a pointer that has left every cell, or has landed on an
		// unplayable one, leaves nothing selected.
		selectedIndex = -1;
		if (levelImages.length > 0) {
			int cellX = 60;
			int cellY = 0;
			for (int i = 0; i < levelImages.length; i++) {

				// The bounds are strict and exclude the gap below the frame, so a point on an edge
				// or in the gap hits no cell.
				if (pointerX > cellX
						&& pointerX < cellX + selectedImage.getWidth()
						&& pointerY > listTop + cellHeight * cellY
						&& pointerY < listTop + cellHeight * cellY + cellHeight
								- cellGap) {
					if (!dragging) {
						if (!unplayable[i])
							selectedIndex = i;
						else
							selectedIndex = -1;
						g.setFont(boldFont);
						g.drawImage(selectedImage, cellX, listTop + cellHeight
								* cellY, 0);
						g.drawImage(levelImages[i], cellX + (selectedImage.getWidth()/2 - levelImages[i].getWidth()/2), listTop
								+ (selectedImage.getHeight()/2 -levelImages[i].getHeight()/2 ) + cellHeight * cellY, 0);
						
						if(showLock[i])
							g.drawImage(lockImage, cellX + (selectedImage.getWidth()/2 - 
								levelImages[i].getWidth()/2), listTop +
								( selectedImage.getHeight()/2 - levelImages[i].getHeight()/2) + 
								lockImage.getHeight() + cellHeight * cellY, 0);
				} else {
						g.drawImage(normalImage, cellX, listTop
								+ cellHeight * cellY, 0);
						
						g.drawImage(levelImages[i], cellX + (selectedImage.getWidth()/2 - levelImages[i].getWidth()/2), listTop
								+ (selectedImage.getHeight()/2 -levelImages[i].getHeight()/2) + cellHeight * cellY, 0);
						if(showLock[i])
							g.drawImage(lockImage, cellX + (selectedImage.getWidth()/2 - 
								levelImages[i].getWidth()/2), listTop +
								( selectedImage.getHeight()/2 - levelImages[i].getHeight()/2) + 
								lockImage.getHeight() + cellHeight * cellY, 0);

				}
			} else {
				g.drawImage(normalImage, cellX, listTop
						+ cellHeight * cellY, 0);
				g.drawImage(levelImages[i], cellX +(selectedImage.getWidth()/2 - levelImages[i].getWidth()/2), listTop
						+ (selectedImage.getHeight()/2 -levelImages[i].getHeight()/2) + cellHeight * cellY, 0);
				if(showLock[i])
							g.drawImage(lockImage, cellX + (selectedImage.getWidth()/2 - 
								levelImages[i].getWidth()/2), listTop +
								( selectedImage.getHeight()/2 - levelImages[i].getHeight()/2) + 
								lockImage.getHeight() + cellHeight * cellY, 0);
				// After an unhighlighted cell the clip is widened, letting later cells extend 55
				// pixels past the list height instead of 20.
				g.setClip(0, clipTop, viewWidth, listBottom - clipTop+55);
			}
			if ((i + 1) % 5 == 0) {
				cellX = 60;
				cellY++;
			} else
				cellX += normalImage.getWidth() + 17;
		}
	}
	else

		{
		g.setFont(plainFont);
		g.setColor(0x000000);
		g.drawString("No Match", viewWidth / 2
				- plainFont.stringWidth("no match") / 2, listTop
				+ (listBottom - listTop) / 2 - plainFont.getHeight() / 2,
				Graphics.TOP | Graphics.LEFT);
	}
	// Restores the full-view clip so later drawing by the caller is not cut to the list area.
	g.setClip(0, 0, viewWidth, viewHeight);
}

	public final void pointerPressed(final int x, final int y) {
		// Presses outside the band from clipTop to one frame height below listBottom park the
		// pointer off the grid, so no cell is hit.
		if (y > clipTop && y < listBottom+selectedImage.getHeight()) {
			pointerX = x;
			pressX = x;
			pointerY = y;
			pressY = y;
		} else {
			pointerX = -10;
			pointerY = -10;
		}
		// A new press always starts as a possible tap.
		dragging = false;
	}

	/**
	 * Clears the selection and parks the pointer off the grid, so the next paint highlights
	 * nothing.
	 */
	public final void reset() {
		dragging = false;
		pointerX = -10;
		pointerY = -10;
		selectedIndex = -1;
	}

	public final void pointerDragged(final int x, final int y) {
		if (y > clipTop && y < listBottom + selectedImage.getHeight()) {
			System.out.println("noOfItems---------" + visibleRows);
			System.out.println("list.length-------" + levelImages.length);
			// pressX and pressY stay fixed for the whole drag, so every move is compared against
			// the original press.
			if (x > pressX - dragSlopX / 2 && x < pressX + dragSlopX / 2
					&& y > pressY - dragSlopY / 2 && y < pressY + dragSlopY / 2) {
				// still within the tap area, not a drag
			} else {
				selectedIndex = -1;
				dragging = true;
				
				// Only grids whose full-row count less one exceeds visibleRows scroll; smaller
				// grids just lose their selection.
				if (((levelImages.length) / 5) - 1 > visibleRows) {
					
					dragging = true;
					// The step is the total distance from the press divided by 15 and is applied
					// on each drag event, so it grows as the finger moves further. Example: pressY
					// 200 and y 140 move listTop up by 4 on every event.
					listTop -= (pressY - y) / 15;
					scrollOffset += (clipTop - listTop) / cellHeight;
					if (listTop > clipTop) {
						listTop = clipTop;
						scrollOffset = clipTop;
					}
					// Bottom clamp at clipTop + listBottom - contentHeight; with contentHeight 370
					// that gives 50 + 265 - 370 = -55.
					if (listTop < clipTop + listBottom - contentHeight) {
						listTop = clipTop + listBottom - contentHeight;
						scrollOffset = (listBottom - scrollScale);
					} else if (listTop < clipTop + listBottom - (contentHeight / 2)) {
						// Past the halfway point the indicator sits at (50 + 265) / 2 = 157.
						scrollOffset = (clipTop + listBottom) / 2;
					}
				}
			}
		}
	}
}

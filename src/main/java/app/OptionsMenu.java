/*
 * Lays out, paints and hit-tests a vertical column of option buttons and drives the ad banners
 * drawn over them. configure must run first, since it loads the images and sets the layout that
 * paintOptions and handleTap read. Pointer positions come in through setPointer. Each paintOptions
 * call then works out selectedIndex from the stored pointer, and handleTap acts on that index and
 * clears it. A tap therefore only registers if a paint runs between the press and the release. The
 * sound and vibration settings are kept here as copies, used only to choose which icon to show.
 */
package app;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdManager;

/**
 * Display menu.
 */
public final class OptionsMenu {

	/** Selected index. */
	public int selectedIndex = 0;
	/** Y Update Value. */
	private int rowHeight = 0;

	/** Maximum rows rendered on screen. */
	private int maxScroll = 0;

	/** Y position of the first button. */
	private int startY = 0;
	/**
	 * Height of canvas rectangle.
	 */
	private int viewHeight = 360;

	/**
	 * Width of canvas rectangle.
	 */
	private int viewWidth = 640;
	/** Vertical margin. */
	private int margin = 0;

	/** Painting Images*/
	private Image normalButton,  selectedButton;
	/**
	 * Slots 0 and 2 hold the sound and vibration icons, which are swapped to match the current
	 * setting. Slots 1 and 3 are loaded but never drawn or selected. Extended mode has 8 slots;
	 * otherwise there are 7, so a given index above 4 means a different option in each mode.
	 */
	private Image[] optionIcons;

	private int buttonX = 80;

	/**
	 * Starting off-screen means no button counts as hit before the first press.
	 */
	private int pointerX = -10;
	private int pointerY = -10;

	private boolean soundToggle;
	private boolean vibrateToggle;

	private boolean extendedMode = false;

	static {
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	}

	public OptionsMenu() {
		// Every button is drawn with this left edge, so the field's initial 80 is always replaced.
		buttonX = 195;
	}

	/**
	 * Load the option images and lay out the menu.
	 * 
	 * @param titleIn The title of this menu.
	 * @param viewWidthIn Canvas width.
	 * @param viewHeightIn Canvas height.
	 * @param soundIn Current sound setting.
	 * @param vibrationIn Current vibration setting.
	 */
	public void configure(String titleIn, int viewWidthIn, int viewHeightIn, boolean soundIn, boolean vibrationIn) {

		viewWidth = viewWidthIn;
		viewHeight = viewHeightIn;
		soundToggle = soundIn;
		vibrateToggle = vibrationIn;
		
		if (AdManager.isAdEnabled()) {
			if (AdManager.canShowAd()) {
				extendedMode = true;
				
			} else {
				extendedMode = false;
			}
		} else {
			extendedMode = false;
		}

		try {
			normalButton = ImageLoader.getInstance().loadImage("/menuImage/Button-Unselected.png");
			selectedButton = ImageLoader.getInstance().loadImage("/menuImage/Button-Selected.png");
			
			// Extended mode loads Option_0 to Option_7 in order. Otherwise Option_5 is skipped,
			// and Option_6 and Option_7 are moved down into slots 5 and 6.
			if (extendedMode) {
				optionIcons = new Image[8];				
					for (int i = 0; i < 8; i++) {
						optionIcons[i] = ImageLoader.getInstance().loadImage("/menuImage/Option_" + i + ".png");
	
				}
			
			} else {
				optionIcons = new Image[7];				
				
				for (int i = 0; i < 5; i++) {
					optionIcons[i] = ImageLoader.getInstance().loadImage("/menuImage/Option_" + i + ".png");

				}
				optionIcons[5] = ImageLoader.getInstance().loadImage("/menuImage/Option_6.png");
				optionIcons[6] = ImageLoader.getInstance().loadImage("/menuImage/Option_7.png");
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (soundToggle) {
			optionIcons[0] = ImageLoader.getInstance().loadImage("/menuImage/Option_0.png");
		} else {
			optionIcons[0] = ImageLoader.getInstance().loadImage("/menuImage/Option_1.png");
		}
		if (vibrateToggle) {
			optionIcons[2] = ImageLoader.getInstance().loadImage("/menuImage/Option_2.png");
		} else {
			optionIcons[2] = ImageLoader.getInstance().loadImage("/menuImage/Option_3.png");
		}
	// Example for startY: with 8 icons, 6 are drawn. If viewHeight is 360 and rowHeight is 45,
	// startY = 180 - (6*45)/2 + 25 = 70.
	this.rowHeight = normalButton.getHeight() + 5;
		
		margin = (viewHeight / 10);
		
		maxScroll = (viewHeight - margin) / rowHeight; // maximum rows rendered in screen

		maxScroll--;
		
		// Nothing is selected until a paint finds the pointer over a button.
		selectedIndex = -1;
		startY = (viewHeight/2) - (((optionIcons.length-2) * (rowHeight)) / 2)+25;
	
		pointerX = -10;
		pointerY = -10;

	}

	public void paintOptions(Graphics g, int xTrans, int yTrans, int xClip, int yClip) {
				
		// Selection is worked out again on every paint from the last stored pointer, so a stale
		// index never survives a repaint.
		selectedIndex = -1;
		int x = buttonX;
		int y =  startY;
		
		System.out.println("unSelectedButtons-length------ "+optionIcons.length);
	for (int i = 0; i < optionIcons.length; i++) {
			// The hit test excludes both x edges, includes the top edge and excludes the bottom
			// edge.
			if ((pointerX > x) && (pointerX < x + normalButton.getWidth()) 
					&& (pointerY >= y) && (pointerY < y + normalButton.getHeight())) {
				// Items 1 and 3 are not drawn and cannot be selected.
				if ((i != 1) && (i != 3)) {
					selectedIndex = i;
					System.out.println("Selected Item "+selectedIndex);
				g.drawImage(selectedButton, x, y, Graphics.LEFT | Graphics.TOP);
				g.drawImage(optionIcons[i],
				x + (normalButton.getWidth()/2 - optionIcons[i].getWidth()/2) - xTrans + xClip,
				y + (normalButton.getHeight()/2 - optionIcons[i].getHeight()/2) - yTrans + yClip,
						Graphics.LEFT | Graphics.TOP);
				}
			} else {
				if ((i != 1) && (i != 3)) {
				g.drawImage(normalButton, x, y, Graphics.LEFT | Graphics.TOP);
				g.drawImage(optionIcons[i],
				x + (normalButton.getWidth()/2 - optionIcons[i].getWidth()/2) - xTrans + xClip,
				y + (normalButton.getHeight()/2 - optionIcons[i].getHeight()/2) - yTrans + yClip,
					 Graphics.LEFT | Graphics.TOP);			
				}
			}
			// Only drawn rows advance y, and each step is 5 pixels less than the button height, so
			// visible buttons overlap slightly and hidden rows take no space.
			if ((i != 1) && (i != 3)) {
			y+=normalButton.getHeight()-5;
			}
		}
		// Both banners are capped at 25 pixels high before the ad bounds are set to the full view.
		if (AdManager.isAdEnabled()) {
			if (AdManager.getBottomImageHeight() > 25) {
				AdManager.resizeBottomImage(AdManager.getBottomImageWidth(), 25);
			}
			if (AdManager.getTopImageHeight() > 25) {
				AdManager.resizeTopImage(AdManager.getTopImageWidth(), 25);
			}
		
			AdManager.setAdBounds(viewWidth, viewHeight, 0, viewHeight);
			
			// The top hit zone is the top banner's width, centred, from y 0 to 5 pixels below its
			// height. The bottom zone mirrors it up from viewHeight. A pointer in neither zone
			// hides both banners.
			if ((pointerX >= ((viewWidth/2) - AdManager.getTopImageWidth()/2)) 
					&& (pointerX <= ((viewWidth/2) + AdManager.getTopImageWidth()/2)) 
					&& (pointerY >= 0)
					&& (pointerY <= 5 + AdManager.getTopImageHeight())) {
				AdManager.setTopAdVisible(true);
			} else if ((pointerX >= ((viewWidth/2) - AdManager.getTopImageWidth()/2)) 
					&& (pointerX <= ((viewWidth/2) + AdManager.getTopImageWidth()/2)) 
					&& (pointerY >= viewHeight - AdManager.getBottomImageHeight() - 5)
					&& (pointerY <= viewHeight)) {
				
				AdManager.setBottomAdVisible(true);
			} else {
				AdManager.setTopAdVisible(false);
				AdManager.setBottomAdVisible(false);
			}
			
			AdManager.paintAd(g);
			AdManager.paintOverlay(g);
		}

	}

	public void setPointer(int optionsX, int optionsY) {
		pointerX = optionsX;
		pointerY = optionsY;
	}

	public void handleTap() {
		if (selectedIndex == 0) {
			if (soundToggle) {
						optionIcons[0] = ImageLoader.getInstance().loadImage("/menuImage/Option_1.png");
				soundToggle = false;
			} else {
						optionIcons[0] = ImageLoader.getInstance().loadImage("/menuImage/Option_0.png");
				soundToggle = true;
			}
		} if (selectedIndex == 2) {
				if (vibrateToggle) {
					optionIcons[2] = ImageLoader.getInstance().loadImage("/menuImage/Option_3.png");
						
				vibrateToggle = false;
			} else {
					optionIcons[2] = ImageLoader.getInstance().loadImage("/menuImage/Option_2.png");
						
				vibrateToggle = true;
			}
		}
		
		// The top ad takes priority: it is updated if ready, and the bottom ads are refreshed only
		// otherwise.
		if (AdManager.isAdEnabled()) {
			if (AdManager.isTopAdReady()) {
				AdManager.updateAd();
			} else if (AdManager.isBottomAdReady()) {
				AdManager.refreshAds();
			}
		}
		// Moving the pointer off-screen and clearing the index keeps the next paint from showing a
		// highlight and stops a second call from acting again.
		pointerX = -100;
		pointerY = -100;
		selectedIndex = -1;
	}

	public static void resetState() {
	}
	
}

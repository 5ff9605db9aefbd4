package app;

import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdManager;

/**
 * MainCanvas represents the menu screen of the game.
 */
public final class MainCanvas extends Canvas implements CommandListener {

	//############## BOOLEAN VARIABLES ############

	/**
	 * State of different screen. The game goes through different screens each
	 * state represents different screen.
	 */
	public byte screenState = 0;

	public static boolean paused = false;

	private boolean initialized = false;

	/** Sound On-Off **/
	public boolean soundOn = true;
	public boolean vibrationOn = true;

	//############## END OF BOOLEAN VARIABLES ############

	//############## OBJECT VARIABLES ############				

	/** Help screen. */
	private HelpCanvas helpScreen;

	/** Background Image */
	public Image background;

	/** Menu Items */
	private MenuView buttonMenu;

	/** Options Menu. */
	private OptionsMenu optionsMenu;

	/** Represents the image of the splash screen. */
	private Image splashImage;

	/** buttonCount is number of buttons. */
	private int buttonCount;

	/** buttonLabels is an array of button labels. */
	private String[] buttonLabels;

	/** name of the selected item. */
	private String selectedItem = null;

	/** buttonIds is an array of button ids. */
	private int[] buttonIds;

	/** buttonPositionX is an array of button x positions. */
	private int[] buttonPositionX;

	/** buttonPositionY is an array of button y positions. */
	private int[] buttonPositionY;

	/** X Co-ordinate of the pointer. */
	private int pointerX;

	/** Y Co-ordinate of the pointer. */
	private int pointerY;

	/** buttonSelectedImages is an array of button images. */
	private Image[] buttonSelectedImages;

	/** buttonNormalImages is an array of button Unselected images. */
	private Image[] buttonNormalImages;

	/** Plain Font. */
	private Font plainFont;

	/** Bold Font. */
	private Font boldFont;

	/** Splash screen that holds the midlet. */
	public SplashCanvas context;

	/** Movie game canvas. */
	public MovieGameCanvas levelScreen;

	/** Level select screen. */
	public LevelSelectList levelState;

	/** Sound Effect. **/
	public SoundPlayer sound;

	/** Level select Images. */
	private Image[] levelSelectImages = new Image[20];

	/** Font to print lable. */
	public Font labelFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
			Font.SIZE_SMALL);

	/** Locked and unlocked levels. */
	public boolean[] levelLocked = new boolean[20];

	/** Y-Scroll. */
	private int scrollY;

	/** Last X-Pos. */
	private int lastX;

	/** Last Y-Pos. */
	private int lastY;

	/** Frame count. */
	private int frameCount;

	/** Screen dimensions. */
	private int screenWidth, screenHeight;

	//############## END OF OBJECT VARIABLES ############

	public MainCanvas(SplashCanvas context) {
		// Full-screen mode is set first, so the canvas size can match the midlet's screen size
		// that paint compares against.
		this.setFullScreenMode(true);
		this.context = context;
		sound = new SoundPlayer(this);

		helpScreen = new HelpCanvas(context.midlet, this);

		levelState = new LevelSelectList();
		screenWidth = context.midlet.screenWidth;
		screenHeight = context.midlet.screenHeight;
		
		scrollY = 0;
		lastX = 0;
		lastY = 0;
		
		// Records are loaded before the saved flags are read below.
		context.midlet.settingsStore.loadRecords();
		// With no saved flags, sound and vibration keep their default of true. Sound comes from
		// flag 0 of soundFlags and vibration from flag 0 of vibrationFlags.
		if (context.midlet.settingsStore.soundFlags.length > 0) {
			soundOn = context.midlet.settingsStore.soundFlags[0];
			vibrationOn = context.midlet.settingsStore.vibrationFlags[0];
		}
		buttonMenu = new MenuView();
		optionsMenu = new OptionsMenu();

		plainFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);

		frameCount = 0;
		// A failure is only printed. Any image after the failing one in this block stays null.
		try {
			// Loading all the Images
			splashImage = ImageLoader.getInstance().loadImage("/AppImage/Splash.jpg");
			background = ImageLoader.getInstance().loadImage("/AppImage/Background.jpg");
			backButton = ImageLoader.getInstance().loadImage("/menuImage/Back_button_0.png");
			backButtonPressed = ImageLoader.getInstance().loadImage("/menuImage/Back_button_1.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This is a separate try, so the level images still load when a menu image fails. A
		// failure stops the loop and leaves later entries null.
		try {
			for (int i = 0; i < 20; i++) {

				// Files 1.png to 20.png fill indices 0 to 19.
				levelSelectImages[i] = ImageLoader.getInstance().loadImage("/levelSelection/"+(i + 1) + ".png");

			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		levelScreen = new MovieGameCanvas(this);
		
		

		// The alert's OK and Back commands come back to commandAction on this canvas. FOREVER
		// keeps it shown until one is chosen.
		resetAlert = new Alert("Info:", "Do you want to reset the game", null,
				AlertType.WARNING);
		okCommand = new Command("OK", Command.OK, 0);
		backCommand = new Command("Back", Command.BACK, 1);
		resetAlert.addCommand(okCommand);
		resetAlert.addCommand(backCommand);
		resetAlert.setTimeout(Alert.FOREVER);
		// Set up this canvas to listen to command events.
		resetAlert.setCommandListener(this);

		// Runs last because button positions need screenWidth and screenHeight set above.
		initMenu();
	};

	/** Refresh timer. */
	private Timer refreshTimer;

	//############## METHODS ############
	/*
	 * Canvas is hidden: release any pressed state and stop the refresh timer
	 * when ads are not supported.
	 */
	public void hideNotify() {
	
		// A press and release at an off-screen point clear touch state, so no button stays
		// highlighted while hidden.
		paused = true;
		pointerPressed(-100, -100);
		pointerReleased(-100, -100);
		// The refresh timer keeps running while hidden when ads are supported.
		if (!AdManager.isAdSupported()) {
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
			}
		}
	}

	/*
	 * Canvas is shown again: restart the refresh timer when ads are enabled.
	 */
	public void showNotify() {
		paused = false;
		if (AdManager.isAdEnabled()) {
			startTimer();
		}
	};

	/*
	 * Repaint if canvas size changes.
	 */
	public void sizeChanged(int w, int h) {
		// Repaint.
		repaint();
	}

	/**
	 * Set up menu buttons.
	 */
	private void initMenu() {
		
		// Five buttons, and each button's id equals its index. addItem below receives them in id
		// order.
		buttonCount = 5;

		buttonLabels = new String[buttonCount];
		buttonIds = new int[buttonCount];
		buttonPositionX = new int[buttonCount];
		buttonPositionY = new int[buttonCount];
		buttonSelectedImages = new Image[buttonCount];
		buttonNormalImages = new Image[buttonCount];

		for (int i = 0; i < buttonCount; i++) {
			buttonIds[i] = i;
		}

		/* Set up the button labels. */
		buttonLabels[0] = "Exit";
		buttonLabels[1] = "Play";
		buttonLabels[2] = "Options";
		buttonLabels[3] = "Free Aps";
		buttonLabels[4] = "Help";
		
		/* Set up the button images. */
		buttonNormalImages[0] = ImageLoader.getInstance().loadImage("/menuImage/Exit-unselected.png");
		buttonSelectedImages[0] = ImageLoader.getInstance().loadImage("/menuImage/Exit-selected.png");
		buttonNormalImages[1] = ImageLoader.getInstance().loadImage("/menuImage/Button-Unselected.png");
		buttonSelectedImages[1] = ImageLoader.getInstance().loadImage("/menuImage/Button-Selected.png");
		buttonNormalImages[2] = ImageLoader.getInstance().loadImage("/menuImage/Button-Unselected.png");
		buttonSelectedImages[2] = ImageLoader.getInstance().loadImage("/menuImage/Button-Selected.png");
		buttonNormalImages[3] = ImageLoader.getInstance().loadImage("/menuImage/Button-Unselected.png");
		buttonSelectedImages[3] = ImageLoader.getInstance().loadImage("/menuImage/Button-Selected.png");
		buttonNormalImages[4] = ImageLoader.getInstance().loadImage("/menuImage/Help-Unselected.png");
		buttonSelectedImages[4] = ImageLoader.getInstance().loadImage("/menuImage/Help-selected.png");
		
		
		
		/* Set up the button positions. */
		buttonPositionX[0] = screenWidth - buttonNormalImages[0].getWidth(); // left
		// Exit is right-aligned: x = screenWidth minus its image width.
		buttonPositionY[0] = 60; // top

		// Buttons 1 to 3 share one image and one x, and stack by image height. With screenHeight
		// 360 and height 50, y is 160, 210 and 260.
		buttonPositionX[1] = 2 * buttonNormalImages[2].getWidth(); // left
		buttonPositionY[1] = (screenHeight / 2)
				+ buttonSelectedImages[1].getHeight() - 70;

		buttonPositionX[2] = 2 * buttonNormalImages[2].getWidth(); // left
		buttonPositionY[2] = (screenHeight / 2)
				+ 2 * buttonSelectedImages[2].getHeight() - 70;
		
		buttonPositionX[3] = 2 * buttonNormalImages[2].getWidth(); // left
		buttonPositionY[3] = (screenHeight / 2)
				+ 3 * buttonSelectedImages[3].getHeight() - 70;

		buttonPositionX[4] = buttonNormalImages[4].getWidth(); // left
		buttonPositionY[4] = 80;

		for (int i = 0; i < buttonCount; i++) {
			buttonMenu.addItem(buttonLabels[i], buttonIds[i],
					buttonSelectedImages[i], buttonNormalImages[i],
					buttonPositionX[i], buttonPositionY[i]);
		}
		// Called once, after every item has been added.
		buttonMenu.loadItems();		
	}

	/*
	 * Based on state of menu, draw and paint button and labels.
	 */
	
	public void paint(Graphics g) {

		// When the canvas size differs from the stored screen size, only an orientation notice is
		// drawn and the menu is skipped.
		if (getWidth() != context.midlet.screenWidth && getHeight() != context.midlet.screenHeight) {
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(255, 255, 255);
			g.setFont(labelFont);
			// The rounded box is four label lines tall and starts two lines above the vertical
			// centre, so it holds both centred strings.
			g.fillRoundRect(0, getHeight() / 2 - (labelFont.getHeight() << 1), getWidth(), labelFont.getHeight() << 2, 10, 10);
			g.setColor(0);
			g.drawString("Not supported in this mode",
					getWidth() / 2 - labelFont.stringWidth("Not supported in this mode") / 2,
					getHeight() / 2 - labelFont.getHeight(), Graphics.LEFT
							| Graphics.TOP);
			g.drawString("Please turn into Landscape mode",
					getWidth() / 2 - labelFont.stringWidth("Please turn into Landscape mode") / 2,
					getHeight() / 2, Graphics.LEFT | Graphics.TOP);
			
			return;
		}
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		// State 0 is the main menu, 1 is options, 2 shows only the back button, and 3 is help.
		if (screenState == 0) {
			g.drawImage(splashImage, getWidth() / 2 - splashImage.getWidth() / 2, getHeight() / 2 - splashImage.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
			buttonMenu.paintItems(g, 0, 0, 0, 0);
		} else {
			g.drawImage(background, getWidth()/2 - background.getWidth()/2, getHeight()/2 - background.getHeight()/2,Graphics.LEFT | Graphics.TOP);
			if (screenState == 1) {
			
				optionsMenu.paintOptions(g, 0, 0, 0, 0);
				drawBackButton(g, "Back", "", "");
			} else if (screenState == 2) {
				g.setColor(0x000000);
				g.setFont(boldFont);
				
				drawBackButton(g, "Back", "", "");
				
			}
		}
	}

	/** Back button. */
	private Image backButton;

	/** Back button. */
	private Image backButtonPressed;

	/**
	 * Draw back button.
	 * 
	 * @param g
	 *            Graphics to paint in
	 * @param soft1Label
	 *            left command label
	 * @param soft2Label
	 *            right command label
	 * @param screenLabel
	 *            Screen Label
	 */
	private void drawBackButton(Graphics g, String soft1Label,
			String soft2Label, String screenLabel) {
		// The clip is reset so the button is not cut off by a clip left by earlier drawing.
		g.setClip(0, 0, screenWidth, screenHeight);

		g.setColor(0x000000);
		g.setFont(plainFont);

		if (soft1Label.length() > 0) {
			// The back button image is drawn only in state 2. The pressed image is used while the
			// pointer is strictly inside the rectangle at (10, 40).
			if (screenState == 2) {
				if ((this.pointerX > 10)
						&& (this.pointerX < (10 + backButton.getWidth()))
						&& (this.pointerY > 40)
						&& (this.pointerY < (40 + backButton
								.getHeight()))) {
					g.drawImage(backButtonPressed, 10, 40, Graphics.TOP | Graphics.LEFT);
				} else {

					g.drawImage(backButton, 10, 40, Graphics.TOP | Graphics.LEFT);
				}
			}
		}

		if (soft2Label.length() > 0) {
		}

		if (screenLabel.length() > 0) {
		}

	}

	/**
	 * Start timer.
	 */

	public void startTimer() {
	
			// Only one timer ever exists; repeated calls do nothing. It repaints immediately and
			// then every 1000 ms.
			if (refreshTimer == null) {
				refreshTimer = new Timer();
				refreshTimer
						.schedule(new RepaintTask(this), 0, 1000);
	
			}
	}

	//############## END OF METHODS ############

	//############## MIDP METHODS ############

	/**
	 * When menu is displayed or pointer is pressed onto the screen, user
	 * options are set.
	 */
	
	public void pointerPressed(int xIn, int yIn) {
		// The pointer is stored for the back-button hit tests in paint and on release.
		this.pointerX = xIn;
		this.pointerY = yIn;
		if (screenState == 0) {
			buttonMenu.resetTouch(xIn, yIn);
		} else if (screenState == 1) {
			optionsMenu.setPointer(xIn, yIn);
		}
		
		repaint();
	}

	/**
	 * Allow the pointer to highlight buttons when dragged.
	 */
	
	public void pointerDragged(int xIn, int yIn) {

		if (screenState == 0) {
			buttonMenu.setTouchPoint(xIn, yIn);

		} else if (screenState == 1) {
			optionsMenu.resetState();
		} 
		repaint();
	}

	/**
	 * Get selected menu item.If the pointer is released from a button ,set its
	 * screen state.
	 */
	
	public void pointerReleased(int xIn, int yIn) {
		this.pointerX = xIn;
		this.pointerY = yIn;
		if (screenState == 0) {
			selectedItem = buttonMenu.getHoverName();
			// The names compared here must match the labels set in initMenu.
			if (selectedItem == "Play") {
				System.out.println("Selected Play");
				if (vibrationOn)
					context.midlet.display.vibrate(10);

				// Lock every level except the first, then unlock the saved ones.
				levelState.showLock = new boolean[20];
				levelLocked[0] = false;
				levelState.showLock[0] = false;
				for (int m = 1; m < 20; m++) {
					levelLocked[m] = true;
					levelState.showLock[m] = true;
				}
				
				context.midlet.levelStore.loadRecords();
				if (context.midlet.levelStore.values.length > 0) {
					
					for (int i = 0; i < context.midlet.levelStore.values.length; i++) {
						// Each saved value is a level index and must lie in 0 to 19 to index the
						// 20-entry arrays.
						levelLocked[context.midlet.levelStore.values[i]] = false;
						levelState.showLock[context.midlet.levelStore.values[i]] = false;
						
					}
				}
				context.midlet.scoreStore.loadScores();
				System.out.println("HELOOOOOOO");
				if (context.midlet.scoreStore.scores.length > 0) {
					System.out.println("HELLLLLLLLLLLLLOOOOOOO");
					// The loop leaves score holding the last saved entry.
					for (int i = 0; i < context.midlet.scoreStore.scores.length; i++) {
						levelScreen.score = context.midlet.scoreStore.scores[i];
					}
				}
				
				levelState.setLevels(levelSelectImages, levelLocked, 50, 265,screenWidth,screenHeight);
			
				
				if (AdManager.isAdEnabled()) {
					AdManager.showProcessing(levelScreen);
				} else {
					context.midlet.display.setCurrent(levelScreen);
				}
				// The level group and timer are set after the level screen has been made current.
				levelScreen.movieType = 0;
				levelScreen.startTimer();

			} else if (selectedItem == "Options") {

				if (vibrationOn)
					context.midlet.display.vibrate(10);
				screenState = 1;
				scrollY = 0;
				optionsMenu.configure("Flag Game", screenWidth, screenHeight,
						soundOn, vibrationOn);

			} else if (selectedItem == "Free Aps") {
				System.out.println("hhhhiiiii");
				if (vibrationOn)
					context.midlet.display.vibrate(10);
				AdManager.startAdCycle();

			} else if (selectedItem == "Exit") {
				if (vibrationOn)
					context.midlet.display.vibrate(10);
				if (AdManager.isAdEnabled()) {
					AdManager.showAdScreen(AdManager.getAdScreen());
				} else {
					context.midlet.display.setCurrent(AdManager.getAdScreen());
				}
			} else if (selectedItem == "Help") {
				if (vibrationOn)
					context.midlet.display.vibrate(10);
				screenState = 3;
				if (AdManager.isAdEnabled()) {
					AdManager.showProcessing(helpScreen);
				} else {
					context.midlet.display.setCurrent(helpScreen);
				}
			}
			repaint();
			// Called after the selection is handled, so the hover name is read first.
			buttonMenu.handleTouchEnd();
		} else if (screenState == 1) {

			// The branches mirror OptionsMenu.configure. With ads enabled and showable there are
			// eight entries. Otherwise there are seven, Option_5 is left out, and the last two
			// actions shift down by one. Indices 1 and 3 are never selected.
			int selIndex = optionsMenu.selectedIndex;
			if (AdManager.isAdEnabled()) {
				if (AdManager.canShowAd()) {
					if (selIndex == 0) {//soundOn
						if (vibrationOn)
							context.midlet.display.vibrate(10);
						toggleSound();
					} else if (selIndex == 2) {//vibrationOn
						if (vibrationOn)
							context.midlet.display.vibrate(10);
						toggleVibration();
					} else if (selIndex == 4) {
						if (vibrationOn)
							context.midlet.display.vibrate(10);
						fetchAdNow();
					} else if (selIndex == 5) {
						if (vibrationOn)
							context.midlet.display.vibrate(10);
						context.midlet.stopAdCycle();
					} else if (selIndex == 6) {
						if (vibrationOn)
							context.midlet.display.vibrate(10);
						returnToMenu();
					}
					else if (selIndex == 7) {
						if (vibrationOn)
							context.midlet.display.vibrate(10);
						context.midlet.display.setCurrent(resetAlert);
					}
				} else {
					if (selIndex == 0) {//soundOn
						if (vibrationOn)
							context.midlet.display.vibrate(10);
						toggleSound();
					} else if (selIndex == 2) {//vibrationOn
						if (vibrationOn)
							context.midlet.display.vibrate(10);
						toggleVibration();
					} else if (selIndex == 4) {
						if (vibrationOn)
							context.midlet.display.vibrate(10);
						fetchAdNow();
					} else if (selIndex == 5) {
						if (vibrationOn)
							context.midlet.display.vibrate(10);
						returnToMenu();
					} else if (selIndex == 6) {
						if (vibrationOn)
							context.midlet.display.vibrate(10);
						context.midlet.display.setCurrent(resetAlert);
					}
				}
			} else {
				if (selIndex == 0) {//soundOn
					if (vibrationOn)
						context.midlet.display.vibrate(10);
					toggleSound();
				} else if (selIndex == 2) {//vibrationOn
					if (vibrationOn)
						context.midlet.display.vibrate(10);
					toggleVibration();
				} else if (selIndex == 4) {
					if (vibrationOn)
						context.midlet.display.vibrate(10);
					fetchAdNow();
				} else if (selIndex == 5) {
					if (vibrationOn)
						context.midlet.display.vibrate(10);
					returnToMenu();
				} else if (selIndex == 6) {
					if (vibrationOn)
						context.midlet.display.vibrate(10);
					context.midlet.display.setCurrent(resetAlert);
				}
			}

			repaint();
			// Same rectangle as drawBackButton. A release inside it returns to the main menu.
			if ((this.pointerX > 10)
					&& (this.pointerX < (10 + backButton.getWidth()))
					&& (this.pointerY > 40)
					&& (this.pointerY < (40 + backButton.getHeight()))) {
				if (vibrationOn)
					context.midlet.display.vibrate(10);
				screenState = 0;
			}
			// Runs after the actions, so the options menu flips its own icon for the same index
			// and then clears its selection.
			optionsMenu.handleTap();

		} 
		else if (screenState == 2) {
			// From state 2, the back button returns to the options screen.
			if ((this.pointerX > 10)
					&& (this.pointerX < (10 + backButton.getWidth()))
					&& (this.pointerY > 40)
					&& (this.pointerY < (40 + backButton.getHeight()))) {
				if (vibrationOn)
					context.midlet.display.vibrate(10);
				screenState = 1;
			}
		} else if (screenState == 3) {
			// Any release while in state 3 returns to the main menu.
			screenState = 0;
		}
		repaint();
		// Parked off-screen so the next paint shows no pressed back button.
		pointerX = -100;
		pointerY = -100;
	}

	private void toggleSound() {
		if (soundOn) {
			soundOn = false;
		} else {
			soundOn = true;
		}
	}

	private void toggleVibration() {
		if (vibrationOn) {
			vibrationOn = false;
		} else {
			vibrationOn = true;
		}
	}

	private void returnToMenu() {
		screenState = 0;
		context.midlet.switchScreen(this);
	}

	private void fetchAdNow() {
		// The ad is fetched while screenState stays on options.
		context.midlet.fetchAdNow();
		screenState = 1;
	}

	
	
	
	/** Command for OK. */
	private Command okCommand;

	/** Command for Back. */
	private Command backCommand;

	/** Alert asking whether to reset the game. */
	private Alert resetAlert;

	
	/**
	 * Both commands return to the options screen.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == backCommand) {
			screenState = 1;
			context.midlet.display.setCurrent(this);
		} else if (c == okCommand) {
			screenState = 1;
			context.midlet.display.setCurrent(this);
			// OK relocks levels the same way Play does, clears progress, and then deletes the
			// stored options and scores. The first five solved and lost entries are cleared,
			// so both arrays need at least five entries.
			levelLocked[0] = false;
			levelState.showLock[0] = false;
			for (int m = 1; m < 20; m++) {
				levelLocked[m] = true;
				levelState.showLock[m] = true;
			}
		
			for (int p = 0; p < 5; p++) {
				levelScreen.movieSolved[p] = false;
				levelScreen.movieLost[p] = false;
			}
			for (int j = 0; j < levelScreen.movieCompleted.length; j++) {
				levelScreen.movieCompleted[j] = false;
			}
			levelScreen.score = 0;
			levelScreen.countryHintUsed = false;
			levelScreen.changeHintUsed = false;
			levelScreen.halfFillHintUsed = false;
			levelScreen.checkAnswer = false;
			context.midlet.levelStore.deleteRecords();
			context.midlet.scoreStore.deleteRecords();
			
		}

	}
}

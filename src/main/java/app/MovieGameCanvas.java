package app;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import unnamed.AdManager;

/**
 * Acts as its own CommandListener, so the letter dialog, the already-entered alert and the exit
 * alert all report to commandAction, which tells them apart by comparing the Command instance it
 * receives.
 */
public final class MovieGameCanvas extends Canvas implements CommandListener {

    /**
     * Parent canvas: supplies the background image, sound and vibration switches, the level lock
     * arrays, the level selection screen and the midlet context used for display and stores.
     */
    private MainCanvas mc;
    /**
     * Holds and draws the current movie name; its word, revealedLetters and enteredLetters grids
     * are read by paint and commandAction to decide whether a movie is solved.
     */
    private WordPuzzleScreen board;
    /**
     * While true, drawWordButtons draws nothing for the selected word button; arrow taps and
     * hovering a word button in state 1 set it to false.
     */
    private boolean selectionHidden = true;
    public boolean letterFound = false;
    /**
     * Ends true only when the entered letter matched no position of the word; commandAction uses
     * it to choose between the solve check and recording a wrong letter.
     */
    public boolean letterMissed = false;
    /**
     * Set by drawHintMenu while the pointer is over the close button, so the next release in state
     * 3 closes the hint menu.
     */
    private boolean hintCloseTouched = false;
    /**
     * Raised by the half-fill hint in applyHint; the next paint in state 1 clears it and re-tests
     * whether the current movie is solved.
     */
    public boolean checkAnswer = false;
    /**
     * One flag per movie slot, cleared whenever a level is left, replayed or reset.
     */
    private boolean peek[];
    public boolean usedRevealed[];
    /**
     * Per-slot lost flags; the loss checks in paint need at least one of them set, and the hint
     * menu is refused for a slot that is lost but not solved.
     */
    public boolean movieLost[];
    /**
     * Per-slot solved flags; they select the tick mark in paint and are cleared as soon as a level
     * is won.
     */
    public boolean movieSolved[];
    /**
     * Per-slot completed flags, set with the solved flag and cleared after every level end choice
     * and on refresh.
     */
    public boolean movieCompleted[];
    private boolean pointerDown = false;
    /**
     * The three hint-used flags; hint 0 pairs with countryHintUsed, 1 with halfFillHintUsed and 2
     * with changeHintUsed, and the hint menu draws a cross over each set one.
     */
    public boolean countryHintUsed = false;
    public boolean halfFillHintUsed = false;
    public boolean changeHintUsed = false;
    /**
     * Result of the duplicate-letter scan in commandAction; UNcommand clears it after the alert is
     * dismissed.
     */
    private boolean inputUsed = false;
    /**
     * Set once a level is won; while it is true, a score reaching the cap of 99 no longer calls
     * board.showMessage.
     */
    private boolean levelWon = false;
    /**
     * Letter-entry form, shown from paint while the board requests input; its OK and Back commands
     * come back to commandAction.
     */
    private Form dialog;
    /**
     * One-second timer driving FrameTask; created by startTimer and cancelled in hideNotify when
     * ads are not supported.
     */
    private Timer timerSmile;
    private Random random;
    /**
     * levelCleared and levelLost choose which popup state 7 draws and which branch
     * handleLevelEndChoice follows; handleLevelEndChoice clears them.
     */
    private boolean levelCleared = false;
    private boolean levelLost = false;
    private boolean hintDone = false;
    /**
     * Single-character field inside dialog; commandAction reads only its first character,
     * upper-cased.
     */
    public TextField inputBox;
    /**
     * SEcommand and BACKcommand belong to the letter dialog, UNcommand to the already-entered
     * alert, alertOKcommand and alertBACKcommand to the exit alert.
     */
    private Command SEcommand;
    private Command UNcommand;
    private Command BACKcommand;
    private Command alertOKcommand;
    private Command alertBACKcommand;
    /**
     * noTextPopup reports a letter that was already entered; exitPopup asks before leaving a
     * level.
     */
    private Alert noTextPopup;
    private Alert exitPopup;
    private int letterIndex = 0;
    private int charCount = 0;
    /**
     * Length of the longest of the five current names; loadLevelMovies sizes every row of the
     * board's letter grids to it.
     */
    int maxNameLength = 0;
    /**
     * Hint offered in the reactivation prompt, as selectedHint + 1 (1 to 3); drawReactivatePrompt
     * indexes reactiveImages[hintToReactivate - 1], so state 8 needs a value from 1 to 3.
     */
    private int hintToReactivate = 0;
    /**
     * Set to 1 by the state 11 paint while the pointer is over the restart button;
     * startSelectedLevel clears it.
     */
    private int restartSelected = 0;
    /**
     * Screen size copied from the midlet at construction and used to place the ad banners.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Scratch layout coordinates shared by the draw helpers; buttonY is written by
     * drawOptionButtons and then by drawWordButtons, so pointerReleased sees the word-button row
     * value.
     */
    private int drawX = 0;
    private int drawY = 0;
    private int buttonX = 0;
    private int buttonY = 0;
    private int buttonGap = 10;
    /**
     * Solved count a level needs, set by handleLevelEndChoice so it can confirm the level was won
     * before advancing.
     */
    private int targetSolvedCount = 0;
    /**
     * Stars earned, one per solved movie, capped at 99 to match the hundred star-count images;
     * reactivating a hint costs two.
     */
    int score = 0;
    /**
     * Level being played, 1 to 20; 0 until a level is chosen, and reset to 0 by the intro board
     * for any other value.
     */
    private int currentLevel = 0;
    private int popupX = 0;
    private int popupY = 0;
    /**
     * Movie slot shown before the last switch; switchWord reloads the board only when movieIndex
     * differs from it.
     */
    private int previousIndex = 0;
    /**
     * Movies solved in the current level; the header shows it and paint compares it with the
     * group's win threshold.
     */
    private int movieFoundCount = 0;
    /**
     * When it equals 5, a release on the intro board starts play without needing a press inside
     * the board.
     */
    int popupStep = 0;
    private int randomValue = 0;
    /**
     * Index 0 to 3 of the option button under the pointer, written on each paint by
     * drawOptionButtons; -1 means none.
     */
    private int panelButton = -1;
    /**
     * Current movie slot, 0 to 4; the arrows wrap it and hovering a word button in state 1 sets
     * it.
     */
    public int movieIndex = 0;
    /**
     * Starts at -1 and grows by one per wrong letter, so the first miss makes it 0; switchWord
     * puts it back to -1.
     */
    private int wrongLetterCount = -1;
    private int frame = 0;
    /**
     * Failures in the current level, compared with the group's loss threshold in paint and zeroed
     * after each level end choice.
     */
    int failedCount = 0;
    /**
     * Hint under the pointer in the hint menu: 0 shows the star cast, 1 fills letters, 2 swaps the
     * movie; -1 means none.
     */
    private int selectedHint = -1;
    /**
     * Choice in the yes/no prompts (0 yes, 1 no) and 2 for the single button of the
     * not-enough-stars popup; -1 means none.
     */
    private int popupChoice = -1;
    private int useHintChoice = -1;
    /**
     * Button chosen on the level end popup, stored as its levelClearImages index: 4 back to level
     * selection, 5 replay, 6 next level.
     */
    private int levelEndChoice = -1;
    /**
     * Choice in the refresh prompt: 0 restarts the level with new movies, 1 returns to play.
     */
    private int refreshChoice = -1;
    /**
     * Screen selector: 0 level selection, 1 play, 2 intro board, 3 hint menu, 4 activation prompt,
     * 5 use prompt, 6 star cast, 7 level end, 8 reactivation, 9 not enough stars, 10 refresh, 11
     * all cleared; commandAction sets -1 while its alert is up.
     */
    public byte state = 0;
    /**
     * Play screen pieces loaded in the constructor; indices 8 to 12 hold the count images for 1 to
     * 5 and index 14 the one for 0, which drawHeader and drawWordButtons pick by number.
     */
    private Image controlPanelImage[];
    /**
     * Pressed and normal images of the four option buttons; index 1 is reloaded to match the sound
     * setting.
     */
    private Image opSE[];
    private Image opUN[];
    private Image reactiveImages[];
    private Image activationImages[];
    private Image displayImages[];
    private Image useImages[];
    /**
     * Popup buttons: indices 0 and 1 are the two choices of the yes/no prompts, index 2 the single
     * button used in states 6 and 9.
     */
    private Image opSEhint[];
    private Image opUNhint[];
    /**
     * Five intro-board messages, chosen by level group in the state 2 paint.
     */
    private Image signs[];
    private Image starCountImages[];
    /**
     * Level labels, pressed and normal; level n uses index n - 1.
     */
    private Image buttonSE[];
    private Image buttonUN[];
    private Image back[];
    /**
     * Hint menu art: 0 title, 1 the cross over used hints, 2 to 4 hints under the pointer, 5 to 7
     * hints in normal form.
     */
    private Image hintImages[];
    /**
     * Level end art; buttons 4 to 6 have their highlighted forms at index + 3, and 10 and 11 form
     * the restart button of the all-cleared screen.
     */
    private Image levelClearImages[];
    private Image transparentImage;
    private Image mainBoard;
    private Image notEnoughStarsMessage;
    private Image sadSmilyMessage;
    public Image redCross;
    private Image rightMark;
    private Image crossMark;
    private Image refresh;
    /**
     * Names and star casts of the five movies of the level, indexed by slot.
     */
    private String[] movieName;
    String coveredMovie[];
    String[] coveredStarCastName;
    private String[] starCastName;
    /**
     * Wrong letters of the current movie in entry order; switchWord empties it.
     */
    String wrongWord = "";
    private String newMovie = "";
    private String newStarCast = "";
    private String guessString = "";
    /**
     * Last pointer position; -100 after a release means no button is under the pointer on the next
     * paint.
     */
    private int pointerX;
    private int pointerY;
    /**
     * Picks taken from the pool since loadLevelMovies last reset it; each pick removes an entry,
     * so the upper bound of the next pick is lowered by this count.
     */
    private int pickedCount = 0;
    private int pickedIndex = 0;
    /**
     * Inclusive bounds of the MovieLoader.movies indices the current level group draws from.
     */
    private int actRangeMax = 0;
    private int actRangeMin = 0;
    /**
     * Level group 1 to 8 derived from currentLevel; selects the win and loss thresholds in paint
     * and the solved target in handleLevelEndChoice.
     */
    int movieType = 0;

    /**
     * Builds the screen once: reads the hint flags, allocates the five-slot movie arrays, loads
     * every image up front and wires the letter dialog and both alerts to commandAction.
     */
    public MovieGameCanvas(MainCanvas mc) {
        this.setFullScreenMode(true);
        this.mc = mc;
        board = new WordPuzzleScreen(this.mc.context.midlet);
        // Settings records are loaded before the hint flags are read; each flag comes from slot 0
        // of its LevelProgressStore array, and an empty array leaves the flag false.
        this.mc.context.midlet.settingsStore.loadRecords();
        if (LevelProgressStore.countryHintFlags.length > 0) {
            this.countryHintUsed = LevelProgressStore.countryHintFlags[0];
        }
        if (LevelProgressStore.halfFillHintFlags.length > 0) {
            this.halfFillHintUsed = LevelProgressStore.halfFillHintFlags[0];
        }
        if (LevelProgressStore.changeHintFlags.length > 0) {
            this.changeHintUsed = LevelProgressStore.changeHintFlags[0];
        }
        // Five slots because every level plays five movies; all per-movie arrays share this size.
        this.movieName = new String[5];
        this.starCastName = new String[5];
        this.coveredMovie = new String[5];
        this.coveredStarCastName = new String[5];
        this.peek = new boolean[5];
        this.usedRevealed = new boolean[5];
        this.movieLost = new boolean[5];
        this.movieSolved = new boolean[5];
        this.movieCompleted = new boolean[5];
        this.random = new Random();
        this.controlPanelImage = new Image[15];
        this.opSE = new Image[4];
        this.opUN = new Image[4];
        this.signs = new Image[5];
        this.reactiveImages = new Image[3];
        // One image per star count 0 to 99, which is why score is capped at 99.
        this.starCountImages = new Image[100];
        this.activationImages = new Image[3];
        this.displayImages = new Image[3];
        this.useImages = new Image[3];
        this.opSEhint = new Image[3];
        this.opUNhint = new Image[3];
        this.back = new Image[2];
        this.levelClearImages = new Image[13];
        this.buttonSE = new Image[20];
        this.buttonUN = new Image[20];
        this.hintImages = new Image[8];
        this.transparentImage = ImageLoader.getInstance().loadImage("/selectionPrompt/transparent.png");
        this.mainBoard = ImageLoader.getInstance().loadImage("/selectionPrompt/board.png");
        this.redCross = ImageLoader.getInstance().loadImage("/crossR.png");
        this.rightMark = ImageLoader.getInstance().loadImage("/right.png");
        this.crossMark = ImageLoader.getInstance().loadImage("/cross.png");
        this.notEnoughStarsMessage = ImageLoader.getInstance().loadImage("/hint/reactiveHint/Not-enough-stars.png");
        this.sadSmilyMessage = ImageLoader.getInstance().loadImage("/hint/reactiveHint/sad-smily.png");
        this.back[0] = ImageLoader.getInstance().loadImage("/levelSelection/se_back.png");
        this.back[1] = ImageLoader.getInstance().loadImage("/levelSelection/un_back.png");
        // Message_1 to Message_5 land in signs[0] to signs[4].
        for (int i = 0; i < 5; i++) {
            this.signs[i] = ImageLoader.getInstance().loadImage("/selectionPrompt/Message_" + (i + 1) + ".png");
        }
        // Labels 1 to 20 go to indices 0 to 19, so level n draws index n - 1.
        for (int i = 0; i < 20; i++) {
            this.buttonSE[i] = ImageLoader.getInstance().loadImage("/selectionPrompt/" + (i + 1) + "_se.png");
        }
        for (int i = 0; i < 20; i++) {
            this.buttonUN[i] = ImageLoader.getInstance().loadImage("/selectionPrompt/" + (i + 1) + "_un.png");
        }
        this.controlPanelImage[0] = ImageLoader.getInstance().loadImage("/gamePlay/star.png");
        this.controlPanelImage[1] = ImageLoader.getInstance().loadImage("/gamePlay/Fill-The-Name.png");
        this.controlPanelImage[2] = ImageLoader.getInstance().loadImage("/gamePlay/no-button_un.png");
        this.controlPanelImage[3] = ImageLoader.getInstance().loadImage("/gamePlay/Country-Name-.png");
        this.controlPanelImage[4] = ImageLoader.getInstance().loadImage("/gamePlay/button_image_UN.png");
        this.controlPanelImage[5] = ImageLoader.getInstance().loadImage("/gamePlay/button_image_SE.png");
        this.controlPanelImage[6] = ImageLoader.getInstance().loadImage("/gamePlay/left-arrow.png");
        this.controlPanelImage[7] = ImageLoader.getInstance().loadImage("/gamePlay/right-arrow.png");
        this.controlPanelImage[8] = ImageLoader.getInstance().loadImage("/gamePlay/no/1.png");
        this.controlPanelImage[9] = ImageLoader.getInstance().loadImage("/gamePlay/no/2.png");
        this.controlPanelImage[10] = ImageLoader.getInstance().loadImage("/gamePlay/no/3.png");
        this.controlPanelImage[11] = ImageLoader.getInstance().loadImage("/gamePlay/no/4.png");
        this.controlPanelImage[12] = ImageLoader.getInstance().loadImage("/gamePlay/no/5.png");
        this.controlPanelImage[13] = ImageLoader.getInstance().loadImage("/gamePlay/no/image.png");
        this.controlPanelImage[14] = ImageLoader.getInstance().loadImage("/gamePlay/no/0.png");
        this.refresh = ImageLoader.getInstance().loadImage("/Refresh-this-level-.png");

        // The load helpers fill arrays allocated above, so they must run after those allocations.
        this.loadGameOpUnselImages();

        this.loadGameOpSelImages();

        this.loadHintImages();

        this.loadHintPromptImages();

        this.loadOptionImages();

        this.loadLevelClearImages();

        this.loadStarImages();

        this.loadReactiveImages();

        // Layout uses the midlet's screen size together with fixed coordinates, not getWidth and
        // getHeight.
        screenWidth = mc.context.midlet.screenWidth;
        screenHeight = mc.context.midlet.screenHeight;
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        pickedCount = 0;
        // The dialog starts with OK and Back and the one-letter field; paint shows it while the
        // board requests input.
        dialog = new Form("enter letter");
        // OK has the higher priority (0).
        SEcommand = new Command("OK", Command.OK, 0);
        BACKcommand = new Command("Back", Command.BACK, 1);
        alertOKcommand = new Command("OK", Command.OK, 0);
        alertBACKcommand = new Command("Back", Command.BACK, 1);
        dialog.addCommand(SEcommand);
        dialog.addCommand(BACKcommand);
        dialog.setCommandListener(this);
        // Maximum size 1 allows one letter per entry; ANY allows any character.
        inputBox = new TextField("letter ", null, 1, TextField.ANY);
        dialog.append(inputBox);
        noTextPopup = new Alert("Info:", "Already Entered", null, AlertType.WARNING);
        // Shown by option button 0; its OK leaves the level and Back returns to the game.
        exitPopup = new Alert("Info:", "Do you really want to exit?", null, AlertType.INFO);
        UNcommand = new Command("OK", Command.OK, 0);
        noTextPopup.addCommand(UNcommand);
        // FOREVER keeps the alert until a command is chosen.
        noTextPopup.setTimeout(Alert.FOREVER);
        noTextPopup.setCommandListener(this);
        exitPopup.addCommand(alertOKcommand);
        exitPopup.addCommand(alertBACKcommand);
        exitPopup.setTimeout(Alert.FOREVER);
        exitPopup.setCommandListener(this);
        for (int i = 0; i < 5; i++) {
            peek[i] = false;
            usedRevealed[i] = false;
            movieLost[i] = false;
            movieSolved[i] = false;
            movieCompleted[i] = false;
        }
    }

    /**
     * On losing the screen, marks the game paused and sends a press and release at (-100, -100), a
     * point no button covers, so no highlight survives; the release still runs the handler for the
     * current state.
     */
    public final void hideNotify() {
        MainCanvas.paused = true;
        // release any pending touch so nothing stays highlighted
        pointerPressed(-100, -100);
        pointerReleased(-100, -100);
        // A cancelled Timer cannot be scheduled again, so it is dropped to null and startTimer
        // builds a new one.
        if (!AdManager.isAdSupported()) {
            if (timerSmile != null) {
                timerSmile.cancel();
                timerSmile = null;
            }
        }
    }

    /**
     * Clears the pause flag and restarts both timers only when ads are enabled; startTimer does
     * nothing while a timer still exists.
     */
    public final void showNotify() {
        MainCanvas.paused = false;
        if (AdManager.isAdEnabled()) {
            mc.startTimer();
            startTimer();
        }
    }

    /**
     * Layout is recomputed on every paint, so a repaint is enough after a size change.
     */
    public final void sizeChanged(int width, int height) {
        repaint();
    }

    /**
     * Draws the screen for the current state and also hit-tests the pointer, leaving the chosen
     * button in fields that pointerReleased reads; in state 1 it also checks for a solved movie
     * and a won or lost level, and can move state to 7 or 11.
     */
    protected final void paint(Graphics graphics) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        if (state == 0) {
            // An anchor of 0 is treated as TOP|LEFT.
            graphics.drawImage(mc.background, getWidth() / 2 - mc.background.getWidth() / 2,
                    getHeight() / 2 - mc.background.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            mc.levelState.paint(graphics);
            // The highlighted back image is drawn while the pointer is inside the same box that
            // pointerReleased tests, measured down from the top ad image height plus 5.
            if (pointerX > 10 && pointerX < 10 + back[0].getWidth() && pointerY > AdManager.getTopImageHeight() + 5
                    && pointerY < AdManager.getTopImageHeight() + 5 + back[0].getHeight()) {
                graphics.drawImage(back[1], 10, 45, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(back[0], 10, 45, Graphics.TOP | Graphics.LEFT);
            }
            // Level selection resets both slot indices, so every level starts on slot 0.
            previousIndex = 0;
            movieIndex = 0;
        } else if (state == 1) {
            drawHeader(graphics);
            drawOptionButtons(graphics);
            drawWordButtons(graphics);
            // While board.inputRequested stays true this runs on each repaint, clearing the field,
            // giving feedback and showing the dialog; commandAction, switchWord and the arrow taps
            // clear the flag.
            if (board.inputRequested) {
                if (inputBox != null) {
                    inputBox.setString("");
                }
                if (mc.vibrationOn) {
                    mc.context.midlet.display.vibrate(10);
                }
                if (mc.soundOn) {
                    mc.sound.playClick();
                }
                mc.context.midlet.show(dialog);
            }
            if (checkAnswer) {
                checkAnswer = false;
                // vowels and spaces count as revealed, the rest comes from the board
                String revealed = "";
                // Example: word "Up" upper-cases to "UP"; U is a vowel, P comes from
                // revealedLetters[movieIndex][1]; if that is "P" the result equals "UP", but an
                // empty cell appends "null" and no match is found.
                for (int i = 0; i < board.word.length(); i++) {
                    if (board.word.toUpperCase().charAt(i) == 'A') {
                        revealed = revealed + 'A';
                    } else if (board.word.toUpperCase().charAt(i) == 'E') {
                        revealed = revealed + 'E';
                    } else if (board.word.toUpperCase().charAt(i) == 'I') {
                        revealed = revealed + 'I';
                    } else if (board.word.toUpperCase().charAt(i) == 'O') {
                        revealed = revealed + 'O';
                    } else if (board.word.toUpperCase().charAt(i) == 'U') {
                        revealed = revealed + 'U';
                    } else if (board.word.toUpperCase().charAt(i) == ' ') {
                        revealed = revealed + ' ';
                    } else {
                        revealed = revealed + board.revealedLetters[movieIndex][i];
                    }
                }
                System.out.println("STRING TEST " + revealed);
                System.out.println("STRING TEST NAme " + board.word.toUpperCase());
                // A solved movie sets both its solved and completed flags, earns one star and
                // raises the found count that the thresholds below test.
                if (revealed.equals(board.word.toUpperCase())) {
                    movieSolved[movieIndex] = true;
                    movieCompleted[movieIndex] = true;
                    score++;
                    // The cap keeps score inside the hundred star-count images drawHeader indexes.
                    if (score > 99) {
                        score = 99;
                        if (!levelWon) {
                            board.showMessage("Note", "Messasge");
                        }
                    }
                    movieFoundCount++;
                }
            }
            // A tick for a solved slot wins over the cross drawn when the board reports the word
            // lost.
            if (movieSolved[movieIndex]) {
                graphics.drawImage(rightMark, 490, 200, Graphics.TOP | Graphics.LEFT);
            } else if (board.wordLost) {
                graphics.drawImage(crossMark, 490, 200, Graphics.TOP | Graphics.LEFT);
            }
            // Thresholds by group: 1 wins at 2 solved and loses at 4 failures, 2 and 3 at 3 and 3,
            // 4 to 6 at 4 and 2, 7 and 8 at 5 and 1; all are equality tests, so they fire only
            // while a count sits exactly on its threshold.
            if (movieType == 1) {
                if (movieFoundCount == 2) {
                    levelCleared = true;
                    levelWon = true;
                    // Unlocks the next level: level n uses lock index n - 1, so clearing level 3
                    // clears levelLocked[3], the lock of level 4.
                    mc.levelLocked[currentLevel] = false;
                    mc.levelState.showLock[currentLevel] = false;
                    mc.context.midlet.levelStore.saveValue(currentLevel);
                    mc.context.midlet.scoreStore.saveScore(score);
                    // Moving to state 7 stops this block from running on later paints, so the
                    // save, sound and vibration happen once; movieFoundCount stays at the
                    // threshold until handleLevelEndChoice.
                    state = 7;
                    for (int i = 0; i < 5; i++) {
                        movieSolved[i] = false;
                    }
                    if (mc.vibrationOn) {
                        mc.context.midlet.display.vibrate(10);
                    }
                    if (mc.soundOn) {
                        mc.sound.playWin();
                    }
                } else if (failedCount == 4) {
                    // A loss needs the failure count reached and at least one movie flagged as
                    // lost; without any flag levelLost stays false and play
                    // continues.
                    for (int i = 0; i < 5; i++) {
                        if (movieLost[i]) {
                            levelLost = true;
                            break;
                        }
                        // Each slot without a lost flag resets levelLost before the next slot is
                        // tested, so the loop leaves it true only if some slot is lost.
                        levelLost = false;
                    }
                    if (levelLost) {
                        mc.context.midlet.scoreStore.saveScore(score);
                        state = 7;
                        if (mc.vibrationOn) {
                            mc.context.midlet.display.vibrate(10);
                        }
                        if (mc.soundOn) {
                            mc.sound.playLose();
                        }
                    }
                }
            } else if (movieType == 2) {
                // Groups 2 and 3 need three solved movies; three failures with a lost slot end the
                // level.
                if (movieFoundCount == 3) {
                    levelCleared = true;
                    levelWon = true;
                    mc.levelLocked[currentLevel] = false;
                    mc.levelState.showLock[currentLevel] = false;
                    mc.context.midlet.levelStore.saveValue(currentLevel);
                    mc.context.midlet.scoreStore.saveScore(score);
                    state = 7;
                    for (int i = 0; i < 5; i++) {
                        movieSolved[i] = false;
                    }
                    if (mc.vibrationOn) {
                        mc.context.midlet.display.vibrate(10);
                    }
                    if (mc.soundOn) {
                        mc.sound.playWin();
                    }
                } else if (failedCount == 3) {
                    for (int i = 0; i < 5; i++) {
                        if (movieLost[i]) {
                            levelLost = true;
                            break;
                        }
                        levelLost = false;
                    }
                    if (levelLost) {
                        mc.context.midlet.scoreStore.saveScore(score);
                        state = 7;
                        if (mc.vibrationOn) {
                            mc.context.midlet.display.vibrate(10);
                        }
                        if (mc.soundOn) {
                            mc.sound.playLose();
                        }
                    }
                }
            } else if (movieType == 3) {
                if (movieFoundCount == 3) {
                    levelCleared = true;
                    levelWon = true;
                    mc.levelLocked[currentLevel] = false;
                    mc.levelState.showLock[currentLevel] = false;
                    mc.context.midlet.levelStore.saveValue(currentLevel);
                    mc.context.midlet.scoreStore.saveScore(score);
                    state = 7;
                    for (int i = 0; i < 5; i++) {
                        movieSolved[i] = false;
                    }
                    if (mc.vibrationOn) {
                        mc.context.midlet.display.vibrate(10);
                    }
                    if (mc.soundOn) {
                        mc.sound.playWin();
                    }
                } else if (failedCount == 3) {
                    for (int i = 0; i < 5; i++) {
                        if (movieLost[i]) {
                            levelLost = true;
                            break;
                        }
                        levelLost = false;
                    }
                    if (levelLost) {
                        mc.context.midlet.scoreStore.saveScore(score);
                        state = 7;
                        if (mc.vibrationOn) {
                            mc.context.midlet.display.vibrate(10);
                        }
                        if (mc.soundOn) {
                            mc.sound.playLose();
                        }
                    }
                }
            } else if (movieType == 4) {
                // Groups 4 to 6 need four of the five movies, and two failures with a lost slot
                // end the level.
                if (movieFoundCount == 4) {
                    levelCleared = true;
                    levelWon = true;
                    mc.levelLocked[currentLevel] = false;
                    mc.levelState.showLock[currentLevel] = false;
                    mc.context.midlet.levelStore.saveValue(currentLevel);
                    mc.context.midlet.scoreStore.saveScore(score);
                    state = 7;
                    for (int i = 0; i < 5; i++) {
                        movieSolved[i] = false;
                    }
                    if (mc.vibrationOn) {
                        mc.context.midlet.display.vibrate(10);
                    }
                    if (mc.soundOn) {
                        mc.sound.playWin();
                    }
                } else if (failedCount == 2) {
                    for (int i = 0; i < 5; i++) {
                        if (movieLost[i]) {
                            levelLost = true;
                            break;
                        }
                        levelLost = false;
                    }
                    if (levelLost) {
                        mc.context.midlet.scoreStore.saveScore(score);
                        state = 7;
                        if (mc.vibrationOn) {
                            mc.context.midlet.display.vibrate(10);
                        }
                        if (mc.soundOn) {
                            mc.sound.playLose();
                        }
                    }
                }
            } else if (movieType == 5) {
                if (movieFoundCount == 4) {
                    levelCleared = true;
                    levelWon = true;
                    mc.levelLocked[currentLevel] = false;
                    mc.levelState.showLock[currentLevel] = false;
                    mc.context.midlet.levelStore.saveValue(currentLevel);
                    mc.context.midlet.scoreStore.saveScore(score);
                    state = 7;
                    for (int i = 0; i < 5; i++) {
                        movieSolved[i] = false;
                    }
                    if (mc.vibrationOn) {
                        mc.context.midlet.display.vibrate(10);
                    }
                    if (mc.soundOn) {
                        mc.sound.playWin();
                    }
                } else if (failedCount == 2) {
                    for (int i = 0; i < 5; i++) {
                        if (movieLost[i]) {
                            levelLost = true;
                            break;
                        }
                        levelLost = false;
                    }
                    if (levelLost) {
                        mc.context.midlet.scoreStore.saveScore(score);
                        state = 7;
                        if (mc.vibrationOn) {
                            mc.context.midlet.display.vibrate(10);
                        }
                        if (mc.soundOn) {
                            mc.sound.playLose();
                        }
                    }
                }
            } else if (movieType == 6) {
                if (movieFoundCount == 4) {
                    levelCleared = true;
                    levelWon = true;
                    mc.levelLocked[currentLevel] = false;
                    mc.levelState.showLock[currentLevel] = false;
                    mc.context.midlet.levelStore.saveValue(currentLevel);
                    mc.context.midlet.scoreStore.saveScore(score);
                    state = 7;
                    for (int i = 0; i < 5; i++) {
                        movieSolved[i] = false;
                    }
                    if (mc.vibrationOn) {
                        mc.context.midlet.display.vibrate(10);
                    }
                    if (mc.soundOn) {
                        mc.sound.playWin();
                    }
                } else if (failedCount == 2) {
                    for (int i = 0; i < 5; i++) {
                        if (movieLost[i]) {
                            levelLost = true;
                            break;
                        }
                        levelLost = false;
                    }
                    if (levelLost) {
                        mc.context.midlet.scoreStore.saveScore(score);
                        state = 7;
                        if (mc.vibrationOn) {
                            mc.context.midlet.display.vibrate(10);
                        }
                        if (mc.soundOn) {
                            mc.sound.playLose();
                        }
                    }
                }
            } else if (movieType == 7) {
                // Group 7, level 19, needs all five movies, and a single failure with a lost slot
                // ends the level.
                if (movieFoundCount == 5) {
                    levelCleared = true;
                    levelWon = true;
                    mc.levelLocked[currentLevel] = false;
                    mc.levelState.showLock[currentLevel] = false;
                    mc.context.midlet.levelStore.saveValue(currentLevel);
                    mc.context.midlet.scoreStore.saveScore(score);
                    state = 7;
                    for (int i = 0; i < 5; i++) {
                        movieSolved[i] = false;
                    }
                    if (mc.vibrationOn) {
                        mc.context.midlet.display.vibrate(10);
                    }
                    if (mc.soundOn) {
                        mc.sound.playWin();
                    }
                } else if (failedCount == 1) {
                    for (int i = 0; i < 5; i++) {
                        if (movieLost[i]) {
                            levelLost = true;
                            break;
                        }
                        levelLost = false;
                    }
                    if (levelLost) {
                        mc.context.midlet.scoreStore.saveScore(score);
                        state = 7;
                        if (mc.vibrationOn) {
                            mc.context.midlet.display.vibrate(10);
                        }
                        if (mc.soundOn) {
                            mc.sound.playLose();
                        }
                    }
                }
            } else if (movieType == 8) {
                // last level: no further level to unlock, show the final screen
                if (movieFoundCount == 5) {
                    levelCleared = true;
                    levelWon = true;
                    mc.context.midlet.levelStore.saveValue(currentLevel - 1);
                    mc.context.midlet.scoreStore.saveScore(score);
                    // Level 20 goes to the all-cleared screen (state 11) instead of the level end
                    // screen, and saves its own index (19), so nothing new is unlocked.
                    state = 11;
                    for (int i = 0; i < 5; i++) {
                        movieSolved[i] = false;
                    }
                    if (mc.vibrationOn) {
                        mc.context.midlet.display.vibrate(10);
                    }
                    if (mc.soundOn) {
                        mc.sound.playWin();
                    }
                } else if (failedCount == 1) {
                    for (int i = 0; i < 5; i++) {
                        if (movieLost[i]) {
                            levelLost = true;
                            break;
                        }
                        levelLost = false;
                    }
                    if (levelLost) {
                        mc.context.midlet.scoreStore.saveScore(score);
                        state = 7;
                        if (mc.vibrationOn) {
                            mc.context.midlet.display.vibrate(10);
                        }
                        if (mc.soundOn) {
                            mc.sound.playLose();
                        }
                    }
                }
            }
        } else if (state == 2) {
            graphics.drawImage(mc.background, getWidth() / 2 - mc.background.getWidth() / 2,
                    getHeight() / 2 - mc.background.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            mc.levelState.paint(graphics);
            graphics.drawImage(transparentImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(mainBoard, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            // Message by level: 1 to 3 use signs[0], 4 to 9 signs[1], 10 to 18 signs[2], 19
            // signs[3] and 20 signs[4]; the label is always buttonUN or buttonSE at currentLevel -
            // 1.
            if (currentLevel > 0 && currentLevel < 4) {
                if (!pointerDown) {
                    graphics.drawImage(buttonUN[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[0], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    graphics.drawImage(buttonSE[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[0], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (currentLevel > 3 && currentLevel < 7) {
                if (!pointerDown) {
                    graphics.drawImage(buttonUN[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[1], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    graphics.drawImage(buttonSE[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[1], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (currentLevel > 6 && currentLevel < 10) {
                if (!pointerDown) {
                    graphics.drawImage(buttonUN[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[1], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    graphics.drawImage(buttonSE[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[1], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (currentLevel > 9 && currentLevel < 13) {
                if (!pointerDown) {
                    graphics.drawImage(buttonUN[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[2], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    graphics.drawImage(buttonSE[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[2], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (currentLevel > 12 && currentLevel < 16) {
                if (!pointerDown) {
                    graphics.drawImage(buttonUN[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[2], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    graphics.drawImage(buttonSE[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[2], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (currentLevel > 15 && currentLevel < 19) {
                if (!pointerDown) {
                    graphics.drawImage(buttonUN[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[2], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    graphics.drawImage(buttonSE[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[2], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (currentLevel == 19) {
                if (!pointerDown) {
                    graphics.drawImage(buttonUN[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[3], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    graphics.drawImage(buttonSE[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[3], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else if (currentLevel == 20) {
                if (!pointerDown) {
                    graphics.drawImage(buttonUN[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[4], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    graphics.drawImage(buttonSE[currentLevel - 1], getWidth() / 2,
                            getHeight() / 2 - signs[0].getHeight() - 3, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.drawImage(signs[4], getWidth() / 2, getHeight() / 2 + 20, Graphics.HCENTER | Graphics.VCENTER);
                }
            } else {
                // Any level outside 1 to 20 falls back to 0, which draws no label.
                currentLevel = 0;
            }
        } else if (state == 3) {
            // States 3, 4, 5, 7, 8, 9 and 10 draw the play screen first, so their popups sit on
            // top of the current game.
            drawHeader(graphics);
            drawOptionButtons(graphics);
            drawWordButtons(graphics);
            graphics.drawImage(transparentImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
            drawHintMenu(graphics);
        } else if (state == 4) {
            drawHeader(graphics);
            drawOptionButtons(graphics);
            drawWordButtons(graphics);
            drawActivationPrompt(graphics);
        } else if (state == 5) {
            drawHeader(graphics);
            drawOptionButtons(graphics);
            drawWordButtons(graphics);
            drawUseHintPrompt(graphics);
        } else if (state == 6) {
            // first hint: show the star cast of the current movie
            if (selectedHint == 0) {
                graphics.drawImage(transparentImage, 0, 0, 0);
                popupX = 320 - displayImages[selectedHint].getWidth() / 2;
                popupY = 220 - mainBoard.getHeight() / 2;
                graphics.drawImage(displayImages[selectedHint], popupX, popupY, Graphics.TOP | Graphics.LEFT);
                popupX += 35;
                popupY += 80;
                graphics.setColor(255, 255, 255);
                graphics.drawString(starCastName[movieIndex], popupX, popupY, 0);
                popupX += 40;
                popupY += 40;
                if (pointerX > popupX && pointerX < popupX + opSEhint[2].getWidth() && pointerY > popupY
                        && pointerY < popupY + opSEhint[2].getHeight()) {
                    graphics.drawImage(opUNhint[2], popupX, popupY, 0);
                } else {
                    graphics.drawImage(opSEhint[2], popupX, popupY, 0);
                }
            }
            // frame counts the paints made while a hint is on screen.
            if (selectedHint >= 0 && selectedHint < 3) {
                frame++;
            }
        } else if (state == 7) {
            drawHeader(graphics);
            drawOptionButtons(graphics);
            drawWordButtons(graphics);
            if (levelCleared) {
                drawLevelClear(graphics);
            } else if (levelLost) {
                drawLevelFailed(graphics);
            }
        } else if (state == 8) {
            drawHeader(graphics);
            drawOptionButtons(graphics);
            drawWordButtons(graphics);
            drawReactivatePrompt(graphics);
        } else if (state == 9) {
            drawHeader(graphics);
            drawOptionButtons(graphics);
            drawWordButtons(graphics);
            // not enough stars to reactivate a hint
            graphics.drawImage(transparentImage, 0, 0, 0);
            popupX = 320 - notEnoughStarsMessage.getWidth() / 2;
            popupY = 220 - mainBoard.getHeight() / 2;
            graphics.drawImage(mainBoard, 320 - mainBoard.getWidth() / 2, 175 - mainBoard.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(notEnoughStarsMessage, popupX, popupY, 0);
            popupX = 300;
            popupY = 190;
            popupChoice = -1;
            if (pointerX > popupX && pointerX < popupX + opSEhint[2].getWidth() && pointerY > popupY
                    && pointerY < popupY + opSEhint[2].getHeight()) {
                graphics.drawImage(opSEhint[2], popupX, popupY, Graphics.TOP | Graphics.LEFT);
                popupChoice = 2;
            } else {
                graphics.drawImage(opUNhint[2], popupX, popupY, Graphics.TOP | Graphics.LEFT);
            }
            // The sad face sits 10 pixels in from the bottom-right corner of the midlet's screen
            // size.
            graphics.drawImage(sadSmilyMessage, mc.context.midlet.screenWidth - sadSmilyMessage.getWidth() - 10,
                    mc.context.midlet.screenHeight - sadSmilyMessage.getHeight() - 10, 0);
        } else if (state == 10) {
            drawHeader(graphics);
            drawOptionButtons(graphics);
            drawWordButtons(graphics);
            drawRefreshPrompt(graphics);
        } else if (state == 11) {
            // all levels cleared
            graphics.drawImage(transparentImage, 0, 0, 0);
            popupX = 400 - mainBoard.getWidth() / 2;
            popupY = 220 - mainBoard.getHeight() / 2;
            graphics.drawImage(mainBoard, 320 - mainBoard.getWidth() / 2, 175 - mainBoard.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(levelClearImages[3], popupX, popupY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(levelClearImages[0], popupX, popupY + levelClearImages[3].getHeight() + 15, Graphics.TOP | Graphics.LEFT);
            popupX = 220;
            popupY = 220;
            if (pointerX > popupX && pointerX < popupX + levelClearImages[11].getWidth() && pointerY > popupY
                    && pointerY < popupY + levelClearImages[11].getHeight()) {
                graphics.drawImage(levelClearImages[10], popupX, popupY, Graphics.TOP | Graphics.LEFT);
                restartSelected = 1;
            } else {
                graphics.drawImage(levelClearImages[11], popupX, popupY, Graphics.TOP | Graphics.LEFT);
            }
        }
        // Banners are limited to 40 pixels high, the same 40 pixels the button rows are raised by
        // when ads are enabled.
        if (AdManager.isAdEnabled()) {
            if (AdManager.getBottomImageHeight() > 40) {
                AdManager.resizeBottomImage(AdManager.getBottomImageWidth(), 40);
            }
            if (AdManager.getTopImageHeight() > 40) {
                AdManager.resizeTopImage(AdManager.getTopImageWidth(), 40);
            }
            AdManager.setAdBounds(screenWidth, screenHeight, 0, screenHeight);
            // The top banner shows only on level selection while the pointer is over it; the
            // bottom banner shows in any state while the pointer is over it; otherwise both are
            // hidden.
            if (pointerX >= screenWidth / 2 - AdManager.getTopImageWidth() / 2
                    && pointerX <= screenWidth / 2 + AdManager.getTopImageWidth() / 2 && pointerY >= 0
                    && pointerY <= 5 + AdManager.getTopImageHeight()) {
                if (state == 0) {
                    AdManager.setTopAdVisible(true);
                }
            } else if (pointerX >= screenWidth / 2 - AdManager.getTopImageWidth() / 2
                    && pointerX <= screenWidth / 2 + AdManager.getTopImageWidth() / 2
                    && pointerY >= screenHeight - AdManager.getBottomImageHeight() - 5 && pointerY <= screenHeight) {
                AdManager.setBottomAdVisible(true);
            } else {
                AdManager.setTopAdVisible(false);
                AdManager.setBottomAdVisible(false);
            }
            // The ads themselves are painted only on level selection, while the overlay is painted
            // in every state.
            if (state == 0) {
                AdManager.paintAd(graphics);
            }
            AdManager.paintOverlay(graphics);
        }
    }

    /**
     * Keeps at most one timer; FrameTask runs at once and then every 1000 ms.
     */
    public final void startTimer() {
        if (timerSmile == null) {
            timerSmile = new Timer();
            timerSmile.schedule(new FrameTask(this), 0L, 1000L);
        }
    }

    /**
     * Records the press and hands it on: level selection gets the press, play records the drag
     * start, and the intro board marks whether the press fell inside the board image.
     */
    public final void pointerPressed(int x, int y) {
        this.pointerX = x;
        this.pointerY = y;
        if (this.state == 0) {
            mc.levelState.pointerPressed(x, y);
        } else if (this.state == 1) {
            board.setDragStart(x);
        } else if (this.state == 2) {
            // Strict comparisons leave the board's exact edges outside the pressed area.
            if (this.pointerX > getWidth() / 2 - mainBoard.getWidth() / 2
                    && this.pointerX < getWidth() / 2 + mainBoard.getWidth() / 2
                    && this.pointerY > getHeight() / 2 - mainBoard.getHeight() / 2
                    && this.pointerY < getHeight() / 2 + mainBoard.getHeight() / 2) {
                pointerDown = true;
            } else {
                pointerDown = false;
            }
        }
        repaint();
    }

    /**
     * Acts on the choice that the last paint stored for the current state, then repaints and moves
     * the pointer to -100 so the following paint highlights nothing.
     */
    public final void pointerReleased(int x, int y) {
        this.pointerX = x;
        this.pointerY = y;
        if (AdManager.isAdEnabled()) {
            if (AdManager.isTopAdReady()) {
                AdManager.updateAd();
            } else if (AdManager.isBottomAdReady()) {
                AdManager.refreshAds();
            }
        }
        // The back button on level selection returns to the main canvas, through the ad processing
        // screen when ads are enabled; state stays 0, so the level selection handling below still
        // runs.
        if (state == 0 && this.pointerX > 10 && this.pointerX < 10 + back[0].getWidth()
                && this.pointerY > AdManager.getTopImageHeight() + 5
                && this.pointerY < AdManager.getTopImageHeight() + 5 + back[0].getHeight()) {
            state = 0;
            mc.screenState = 0;
            pointerDown = false;
            if (AdManager.isAdEnabled()) {
                AdManager.showProcessing(mc);
            } else {
                mc.context.midlet.show(mc);
            }
        }
        // A level chosen on the selection screen starts; the selection screen is reset in any
        // case.
        if (state == 0) {
            if (mc.levelState.selectedIndex >= 0) {
                startSelectedLevel();
            }
            mc.levelState.reset();
        } else if (state == 1) {
            // panelButton comes from the paint that followed the press: 0 asks to exit, 1 toggles
            // sound and swaps the button images, 2 opens the refresh prompt, 3 opens the hint
            // menu.
            if (panelButton >= 0) {
                if (panelButton == 0) {
                    mc.context.midlet.show(exitPopup);
                } else if (panelButton == 1) {
                    if (mc.soundOn) {
                        mc.soundOn = false;
                        opUN[1] = ImageLoader.getInstance().loadImage("/gamePlay/gamePlayOp_2.png");
                        opSE[1] = ImageLoader.getInstance().loadImage("/gamePlay/gamePlayOp_3.png");
                    } else {
                        mc.soundOn = true;
                        opUN[1] = ImageLoader.getInstance().loadImage("/gamePlay/gamePlayOpUnsel_1.png");
                        opSE[1] = ImageLoader.getInstance().loadImage("/gamePlay/gamePlayOpSel_1.png");
                    }
                } else if (panelButton == 2) {
                    state = 10;
                    panelButton = -1;
                } else if (panelButton == 3) {
                    // The hint menu is refused when exactly one of "solved" and "lost" is set for
                    // the current movie; with both or neither it opens.
                    if (!movieLost[movieIndex] && movieSolved[movieIndex]
                            || !movieSolved[movieIndex] && movieLost[movieIndex]) {
                        panelButton = -1;
                        Alert alert = new Alert("Note: ", "You can not take the hint.", null, AlertType.INFO);
                        alert.setTimeout(Alert.FOREVER);
                        mc.context.midlet.display.setCurrent(alert);
                    } else {
                        state = 3;
                    }
                }
                repaint();
                panelButton = -1;
            } else if (this.pointerX <= mc.context.midlet.screenWidth / 2 - (controlPanelImage[0].getWidth() << 1) - buttonGap
                    || this.pointerX >= mc.context.midlet.screenWidth / 2 - (controlPanelImage[0].getWidth() << 1) - buttonGap
                            + 5 * (controlPanelImage[4].getWidth() + (buttonGap << 1))
                    || this.pointerY <= buttonY || this.pointerY >= buttonY + controlPanelImage[4].getHeight()) {
                // The left arrow steps back and wraps from slot 0 to 4; the right arrow wraps from
                // 4 to 0; both load the new slot through switchWord.
                if (this.pointerX > 7 && this.pointerX < 7 + controlPanelImage[6].getWidth() && this.pointerY > buttonY
                        && this.pointerY < buttonY + controlPanelImage[6].getHeight()) {
                    selectionHidden = false;
                    previousIndex = movieIndex;
                    movieIndex--;
                    if (movieIndex < 0) {
                        movieIndex = 4;
                    }
                    board.inputRequested = false;
                    switchWord();
                } else if (this.pointerX > 630 - controlPanelImage[7].getWidth() && this.pointerX < 630
                        && this.pointerY > buttonY && this.pointerY < buttonY + controlPanelImage[6].getHeight()) {
                    selectionHidden = false;
                    previousIndex = movieIndex;
                    movieIndex++;
                    if (movieIndex > 4) {
                        movieIndex = 0;
                    }
                    board.inputRequested = false;
                    switchWord();
                }
            } else {
                // Release on the word button row: the paint after the press already set movieIndex
                // to the button under the pointer, so switchWord loads that slot.
                board.inputRequested = false;
                switchWord();
            }
            board.pointerX = x;
            board.pointerY = y;
        } else if (state == 2) {
            // The intro board starts play when popupStep is 5 or when the press landed inside the
            // board and movieIndex is a valid slot.
            if (popupStep == 5) {
                state = 1;
            } else if (pointerDown) {
                pointerDown = false;
                if (movieIndex >= 0 && movieIndex < 5) {
                    state = 1;
                }
            }
            repaint();
        } else if (state == 3) {
            // Closing clears selectedHint, so the hint checks below match nothing on this release.
            if (hintCloseTouched) {
                state = 1;
                selectedHint = -1;
                hintCloseTouched = false;
            }
            System.out.println("selectHintIndex- " + selectedHint);
            if (countryHintUsed && halfFillHintUsed && changeHintUsed && (!countryHintUsed || !halfFillHintUsed || !changeHintUsed)) {
                System.out.println("222222222222222222222222");
                selectedHint = -1;
                this.pointerX = -100;
                this.pointerY = -100;
            } else {
                System.out.println("11111111111111111111111111");
                // An unused hint opens its activation prompt; a used hint is offered for
                // reactivation only when all three are used, and until then tapping it does
                // nothing.
                if (!countryHintUsed && selectedHint == 0) {
                    state = 4;
                } else if (!halfFillHintUsed && selectedHint == 1) {
                    state = 4;
                } else if (!changeHintUsed && selectedHint == 2) {
                    state = 4;
                } else if (countryHintUsed && halfFillHintUsed && changeHintUsed && selectedHint == 0) {
                    hintToReactivate = 1;
                    state = 8;
                } else if (countryHintUsed && halfFillHintUsed && changeHintUsed && selectedHint == 1) {
                    hintToReactivate = 2;
                    state = 8;
                } else if (countryHintUsed && halfFillHintUsed && changeHintUsed && selectedHint == 2) {
                    hintToReactivate = 3;
                    state = 8;
                }
            }
        } else if (state == 4) {
            // popupChoice comes from drawActivationPrompt: yes moves to the use prompt, no returns
            // to play.
            if (popupChoice == 0) {
                state = 5;
            } else if (popupChoice == 1) {
                selectedHint = -1;
                state = 1;
            }
            repaint();
            popupChoice = -1;
        } else if (state == 5) {
            applyHint();
        } else if (state == 6) {
            // Any release closes the star cast popup and only then marks hint 0 as used.
            countryHintUsed = true;
            state = 1;
            selectedHint = -1;
        } else if (state == 7) {
            // levelEndChoice 4 to 6 come from the level end popup; any other release just clears
            // the pointer.
            if (levelEndChoice > 3 && levelEndChoice < 7) {
                handleLevelEndChoice();
            } else {
                repaint();
                this.pointerX = -100;
                this.pointerY = -100;
            }
        } else if (state == 8) {
            // reactivating a used hint costs two stars
            if (popupChoice == 0) {
                // The two stars are taken whenever score is at least 2, so 5 becomes 3; with fewer
                // stars the not-enough-stars popup opens instead.
                if (score >= 2) {
                    if (hintToReactivate == 1) {
                        hintToReactivate = 0;
                        countryHintUsed = false;
                        selectedHint = -1;
                        state = 3;
                    } else if (hintToReactivate == 2) {
                        hintToReactivate = 0;
                        halfFillHintUsed = false;
                        selectedHint = -1;
                        state = 3;
                    } else if (hintToReactivate == 3) {
                        hintToReactivate = 0;
                        changeHintUsed = false;
                        selectedHint = -1;
                        state = 3;
                    }
                    score -= 2;
                } else {
                    state = 9;
                    selectedHint = -1;
                }
            } else if (popupChoice == 1) {
                selectedHint = -1;
                state = 1;
            }
            repaint();
        } else if (state == 9) {
            // The popup closes only when its single button was under the pointer.
            if (popupChoice == 2) {
                popupChoice = -1;
                state = 1;
            }
        } else if (state == 10) {
            handleRefreshChoice();
        } else if (state == 11) {
            // Restart is accepted only after the last level (group 8); resetGame wipes progress
            // and play returns to level selection.
            if (restartSelected == 1 && movieType == 8) {
                resetGame();
                state = 0;
            }
        }
        repaint();
        this.pointerX = -100;
        this.pointerY = -100;
    }

    /**
     * Drags go to the level list on level selection and to the board during play.
     */
    public final void pointerDragged(int x, int y) {
        if (state == 0) {
            mc.levelState.pointerDragged(x, y);
        } else if (state == 1) {
            board.handleDrag(x);
        }
        repaint();
    }

    /**
     * Sets the level group and index range from currentLevel, draws five movies from the pool and
     * sizes the board's letter grids to the longest name.
     */
    private void loadLevelMovies() {
        // every three levels share a movie group and a range in the movie list
        if (currentLevel != 1 && currentLevel != 2 && currentLevel != 3) {
            if (currentLevel != 4 && currentLevel != 5 && currentLevel != 6) {
                if (currentLevel != 7 && currentLevel != 8 && currentLevel != 9) {
                    if (currentLevel != 10 && currentLevel != 11 && currentLevel != 12) {
                        if (currentLevel != 13 && currentLevel != 14 && currentLevel != 15) {
                            if (currentLevel != 16 && currentLevel != 17 && currentLevel != 18) {
                                if (currentLevel == 19) {
                                    movieType = 7;
                                    actRangeMin = 181;
                                    actRangeMax = 190;
                                } else if (currentLevel == 20) {
                                    movieType = 8;
                                    actRangeMin = 191;
                                    actRangeMax = 200;
                                }
                            } else {
                                movieType = 6;
                                actRangeMin = 151;
                                actRangeMax = 180;
                            }
                        } else {
                            movieType = 5;
                            actRangeMin = 121;
                            actRangeMax = 150;
                        }
                    } else {
                        movieType = 4;
                        actRangeMin = 91;
                        actRangeMax = 120;
                    }
                } else {
                    movieType = 3;
                    actRangeMin = 61;
                    actRangeMax = 90;
                }
            } else {
                movieType = 2;
                actRangeMin = 31;
                actRangeMax = 60;
            }
        } else {
            movieType = 1;
            actRangeMin = 1;
            actRangeMax = 30;
        }
        pickedCount = 0;
        // Picks remove entries, so the pool shrinks over play; once it holds fewer entries than
        // the range needs, it is emptied and loaded again from the midlet's loader, and a failed
        // load is ignored.
        if (MovieLoader.movies.size() < actRangeMax || MovieLoader.movies.size() < actRangeMin) {
            MovieLoader.movies.removeAllElements();
            System.gc();
            try {
                mc.context.midlet.movieLoader.loadMovies();
            } catch (Exception e) {
                // keep going with whatever is loaded
            }
        }
        int[] picked = new int[5];
        for (int i = 0; i < 5; i++) {
            // Each pick lowers the upper bound by one to track the shrinking vector: for entries 1
            // to 30 the first pick comes from 1 to 30 and the fifth from 1 to 26; index 0 is never
            // picked because every range starts at 1 or more.
            pickedIndex = randomInRange(actRangeMin, actRangeMax - pickedCount, random);
            picked[i] = pickedIndex;
            Movie entry = (Movie) MovieLoader.movies.elementAt(pickedIndex);
            movieName[i] = entry.movieName;
            starCastName[i] = entry.starCast;
            System.out.println("movie name======= " + movieName[i]);
            System.out.println("starCast========= " + starCastName[i]);
            MovieLoader.movies.removeElementAt(pickedIndex);
            pickedCount++;
        }
        charCount = 0;
        maxNameLength = 0;
        // Example: names of length 5, 12 and 8 give maxNameLength 12, so both grids become 5 rows
        // of 12 cells.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < movieName[i].length(); j++) {
                charCount++;
            }
            if (charCount > maxNameLength) {
                maxNameLength = charCount;
            }
            charCount = 0;
        }
        board.revealedLetters = new String[5][maxNameLength];
        board.enteredLetters = new String[5][maxNameLength];
    }

    /**
     * Returns an int from start to end inclusive; the range is computed as a long so end - start +
     * 1 cannot overflow.
     */
    private int randomInRange(int start, int end, Random generator) {
        if (start > end) {
            throw new IllegalArgumentException("Start cannot exceed End.");
        }
        long range = (long) end - start + 1L;
        // nextDouble lies in [0, 1), so the product truncates to 0 through range - 1: for start 1
        // and end 30, 0.999 gives 29 + 1 = 30 and 0.0 gives 1.
        randomValue = (int) ((long) (range * generator.nextDouble()) + start);
        return randomValue;
    }

    /**
     * Draws the background, the star counter, the current level label, the solved counter and then
     * the board's word, which is drawn last so it sits on top.
     */
    private void drawHeader(Graphics graphics) {
        drawX = 10;
        drawY = 20;
        graphics.drawImage(mc.background, getWidth() / 2 - mc.background.getWidth() / 2,
                getHeight() / 2 - mc.background.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(controlPanelImage[0], drawX, drawY, Graphics.TOP | Graphics.LEFT);
        // starCountImages holds 100 images, indices 0 to 99, one per possible star count.
        if (score <= 99) {
            graphics.drawImage(starCountImages[score], drawX + (controlPanelImage[0].getWidth() / 2 - starCountImages[0].getWidth() / 2 - 4),
                    drawY + (controlPanelImage[0].getHeight() / 2 - starCountImages[0].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
        } else if (score > 99) {
            graphics.drawImage(starCountImages[99], drawX + (controlPanelImage[0].getWidth() / 2 - starCountImages[0].getWidth() / 2 - 4),
                    drawY + (controlPanelImage[0].getHeight() / 2 - starCountImages[0].getHeight() / 2), Graphics.TOP | Graphics.LEFT);
        }
        // Only the label of currentLevel is drawn; a level outside 1 to 20 draws none.
        for (int i = 1; i <= 20; i++) {
            if (i == currentLevel) {
                graphics.drawImage(buttonUN[i - 1], mc.context.midlet.screenWidth / 2 - buttonUN[i - 1].getWidth() / 2, drawY,
                        Graphics.TOP | Graphics.LEFT);
            }
        }
        graphics.drawImage(controlPanelImage[2], mc.context.midlet.screenWidth - controlPanelImage[2].getWidth(), drawY,
                Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(controlPanelImage[3], drawX + controlPanelImage[3].getWidth() / 2,
                drawY + (controlPanelImage[1].getHeight() + 15), Graphics.TOP | Graphics.LEFT);
        // The solved count is drawn as its count image followed by image 13 and the image for 5,
        // so it reads against a total of five; counts above 5 draw no count image.
        switch (movieFoundCount) {
            case 0:
                graphics.drawImage(controlPanelImage[14], 655 - controlPanelImage[2].getWidth(),
                        drawY + controlPanelImage[2].getHeight() / 2 - controlPanelImage[14].getHeight() / 2, 0);
                break;
            case 1:
                graphics.drawImage(controlPanelImage[8], 655 - controlPanelImage[2].getWidth(),
                        drawY + controlPanelImage[2].getHeight() / 2 - controlPanelImage[14].getHeight() / 2, 0);
                break;
            case 2:
                graphics.drawImage(controlPanelImage[9], 655 - controlPanelImage[2].getWidth(),
                        drawY + controlPanelImage[2].getHeight() / 2 - controlPanelImage[14].getHeight() / 2, 0);
                break;
            case 3:
                graphics.drawImage(controlPanelImage[10], 655 - controlPanelImage[2].getWidth(),
                        drawY + controlPanelImage[2].getHeight() / 2 - controlPanelImage[14].getHeight() / 2, 0);
                break;
            case 4:
                graphics.drawImage(controlPanelImage[11], 655 - controlPanelImage[2].getWidth(),
                        drawY + controlPanelImage[2].getHeight() / 2 - controlPanelImage[14].getHeight() / 2, 0);
                break;
            case 5:
                graphics.drawImage(controlPanelImage[12], 655 - controlPanelImage[2].getWidth(),
                        drawY + controlPanelImage[2].getHeight() / 2 - controlPanelImage[14].getHeight() / 2, 0);
                break;
            default:
                break;
        }
        graphics.drawImage(controlPanelImage[13], 655 - controlPanelImage[2].getWidth() + controlPanelImage[14].getWidth(),
                drawY + controlPanelImage[2].getHeight() / 2 - controlPanelImage[14].getHeight() / 2, 0);
        graphics.drawImage(controlPanelImage[12],
                655 - controlPanelImage[2].getWidth() + controlPanelImage[14].getWidth() + controlPanelImage[14].getWidth(),
                drawY + controlPanelImage[2].getHeight() / 2 - controlPanelImage[14].getHeight() / 2, 0);
        board.drawWord(graphics);
    }

    /**
     * Lays out the four option buttons from the centre-based row origin, reloads the sound button
     * images to match the sound setting, and records the button under the pointer in panelButton.
     */
    private void drawOptionButtons(Graphics graphics) {
        buttonX = mc.context.midlet.screenWidth / 2 - (controlPanelImage[0].getWidth() << 1) - buttonGap;
        if (AdManager.isAdEnabled()) {
            buttonY = mc.context.midlet.screenHeight - 40 - 2 * controlPanelImage[0].getHeight();
        } else {
            buttonY = mc.context.midlet.screenHeight - 35 - 2 * controlPanelImage[0].getHeight();
        }
        // Cleared on each paint so pointerReleased only acts on the button under the latest
        // pointer position.
        panelButton = -1;
        if (!mc.soundOn) {
            opUN[1] = ImageLoader.getInstance().loadImage("/gamePlay/gamePlayOp_2.png");
            opSE[1] = ImageLoader.getInstance().loadImage("/gamePlay/gamePlayOp_3.png");
        } else {
            opUN[1] = ImageLoader.getInstance().loadImage("/gamePlay/gamePlayOpUnsel_1.png");
            opSE[1] = ImageLoader.getInstance().loadImage("/gamePlay/gamePlayOpSel_1.png");
        }
        for (int i = 0; i < 4; i++) {
            if (pointerX > buttonX && pointerX < buttonX + opUN[i].getWidth() && pointerY > buttonY
                    && pointerY < buttonY + opUN[i].getHeight()) {
                // Only play registers a hovered button; in other states the button under the
                // pointer is not drawn in either form.
                if (state == 1) {
                    graphics.drawImage(opSE[i], buttonX, buttonY, Graphics.TOP | Graphics.LEFT);
                    panelButton = i;
                }
            } else {
                graphics.drawImage(opUN[i], buttonX, buttonY, Graphics.TOP | Graphics.LEFT);
            }
            buttonX += opSE[i].getWidth() + buttonGap;
        }
    }

    /**
     * Draws the two arrows at fixed x positions and the five word buttons; in play, hovering a
     * button selects that slot during paint.
     */
    private void drawWordButtons(Graphics graphics) {
        buttonX = mc.context.midlet.screenWidth / 2 - (controlPanelImage[0].getWidth() << 1) - buttonGap;
        if (AdManager.isAdEnabled()) {
            // This buttonY replaces the one drawOptionButtons set, and pointerReleased and
            // switchWord test against it.
            buttonY = mc.context.midlet.screenHeight - 40 - 50;
        } else {
            buttonY = mc.context.midlet.screenHeight - 50;
        }
        graphics.drawImage(controlPanelImage[6], 8, buttonY, 0);
        graphics.drawImage(controlPanelImage[7], 630 - controlPanelImage[7].getWidth(), buttonY, 0);
        for (int i = 0; i < 5; i++) {
            // A button is drawn in selected form when it is under the pointer or is the current
            // slot, showing count image i + 8 for slot numbers 1 to 5.
            if (pointerX > buttonX && pointerX < buttonX + controlPanelImage[4].getWidth() && pointerY > buttonY
                    && pointerY < buttonY + controlPanelImage[4].getHeight() || movieIndex == i) {
                if (state == 1) {
                    selectionHidden = false;
                    movieIndex = i;
                }
                if (!selectionHidden) {
                    graphics.drawImage(controlPanelImage[5], buttonX, buttonY, Graphics.TOP | Graphics.LEFT);
                    graphics.drawImage(controlPanelImage[i + 8],
                            buttonX + controlPanelImage[5].getWidth() / 2 - controlPanelImage[i + 8].getWidth() / 2,
                            buttonY + controlPanelImage[5].getHeight() / 2 - controlPanelImage[i + 8].getHeight() / 2,
                            Graphics.TOP | Graphics.LEFT);
                }
            } else {
                graphics.drawImage(controlPanelImage[4], buttonX, buttonY, Graphics.TOP | Graphics.LEFT);
            }
            // Step of button width plus two gaps, the same step pointerReleased uses for the row
            // span and switchWord for its hit test.
            buttonX += controlPanelImage[4].getWidth() + (buttonGap << 1);
        }
    }

    /**
     * Chooses the level to load from the selection index or the level end choice, reloads movies,
     * then puts the current slot's name on the board.
     */
    private void startSelectedLevel() {
        // the chosen menu entry, or "next level" on the level clear screen, picks the level
        int selected = mc.levelState.selectedIndex;
        // Branches are tested in order and the first match wins: selection index k starts level k
        // + 1, next level on the level end popup advances from the current level, and a restart
        // after level 20 starts level 1.
        if (selected == 0 || restartSelected == 1 && currentLevel == 20) {
            currentLevel = 1;
            state = 2;
            loadLevelMovies();
            restartSelected = 0;
        } else if (selected == 1 || levelEndChoice == 6 && currentLevel == 1) {
            currentLevel = 2;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 2 || levelEndChoice == 6 && currentLevel == 2) {
            currentLevel = 3;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 3 || levelEndChoice == 6 && currentLevel == 3) {
            currentLevel = 4;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 4 || levelEndChoice == 6 && currentLevel == 4) {
            currentLevel = 5;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 5 || levelEndChoice == 6 && currentLevel == 5) {
            currentLevel = 6;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 6 || levelEndChoice == 6 && currentLevel == 6) {
            currentLevel = 7;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 7 || levelEndChoice == 6 && currentLevel == 7) {
            currentLevel = 8;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 8 || levelEndChoice == 6 && currentLevel == 8) {
            currentLevel = 9;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 9 || levelEndChoice == 6 && currentLevel == 9) {
            currentLevel = 10;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 10 || levelEndChoice == 6 && currentLevel == 10) {
            currentLevel = 11;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 11 || levelEndChoice == 6 && currentLevel == 11) {
            currentLevel = 12;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 12 || levelEndChoice == 6 && currentLevel == 12) {
            currentLevel = 13;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 13 || levelEndChoice == 6 && currentLevel == 13) {
            currentLevel = 14;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 14 || levelEndChoice == 6 && currentLevel == 14) {
            currentLevel = 15;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 15 || levelEndChoice == 6 && currentLevel == 15) {
            currentLevel = 16;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 16 || levelEndChoice == 6 && currentLevel == 16) {
            currentLevel = 17;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 17 || levelEndChoice == 6 && currentLevel == 17) {
            currentLevel = 18;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 18 || levelEndChoice == 6 && currentLevel == 18) {
            currentLevel = 19;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (selected == 19 || levelEndChoice == 6 && currentLevel == 19) {
            currentLevel = 20;
            state = 2;
            loadLevelMovies();
            levelEndChoice = -1;
        } else if (state == 10 && refreshChoice == 0) {
            loadLevelMovies();
        } else if (state == 7 && levelEndChoice == 5) {
            loadLevelMovies();
        }
        letterMissed = false;
        // The board always receives movieName[movieIndex] with the same layout numbers switchWord
        // and applyHint use.
        board.setWord(movieName[movieIndex], 20, 130, 28, 30, 15);
        repaint();
    }

    /**
     * Carries out a hint confirmed in the use prompt: hint 0 opens the star cast popup, hint 1
     * asks paint to re-test the solve, hint 2 swaps the current movie; no returns to play.
     */
    private void applyHint() {
        if (useHintChoice == 0) {
            if (selectedHint == 0) {
                state = 6;
            } else if (selectedHint == 1) {
                checkAnswer = true;
                state = 1;
                halfFillHintUsed = true;
                selectedHint = -1;
            } else if (selectedHint == 2) {
                // replace the current movie with another one from the same range
                movieCompleted[movieIndex] = false;
                // Cleared over the old name's length before the name is replaced; the rows are made
                // wide enough for the new name below.
                for (int i = 0; i < movieName[movieIndex].length(); i++) {
                    board.revealedLetters[movieIndex][i] = null;
                    board.enteredLetters[movieIndex][i] = null;
                }
                pickedIndex = randomInRange(actRangeMin, actRangeMax - pickedCount, random);
                Movie entry = (Movie) MovieLoader.movies.elementAt(pickedIndex);
                newMovie = entry.movieName;
                newStarCast = entry.starCast;
                movieName[movieIndex] = newMovie;
                starCastName[movieIndex] = newStarCast;
                // Rows take the larger of the old width and the new name's length, so a longer
                // replacement name still fits.
                board.revealedLetters[movieIndex] = new String[Math.max(maxNameLength, newMovie.length())];
                board.enteredLetters[movieIndex] = new String[Math.max(maxNameLength, newMovie.length())];
                MovieLoader.movies.removeElementAt(pickedIndex);
                board.setWord(movieName[movieIndex], 20, 130, 28, 30, 15);
                repaint();
                for (int i = 0; i < 5; i++) {
                    System.out.println("movie name======= " + movieName[i]);
                    System.out.println("starCast========= " + starCastName[i]);
                }
                state = 1;
                changeHintUsed = true;
                selectedHint = -1;
            }
        } else if (useHintChoice == 1) {
            selectedHint = -1;
            state = 1;
        }
        // Cleared so the next use prompt waits for a fresh hover.
        useHintChoice = -1;
    }

    /**
     * Handles the level end popup; the cleared case offers back, replay and next, the failed case
     * back and replay, and both always zero the completed flags and failedCount afterwards.
     */
    private void handleLevelEndChoice() {
        if (levelCleared) {
            // Back to level selection: per-slot flags and the solved count are cleared, but the
            // letter grids are left to the next loadLevelMovies.
            if (levelEndChoice == 4) {
                state = 0;
                pointerDown = false;
                state = 0;
                mc.context.midlet.show(this);
                for (int i = 0; i < 5; i++) {
                    coveredMovie[i] = null;
                    peek[i] = false;
                    usedRevealed[i] = false;
                    movieLost[i] = false;
                    movieSolved[i] = false;
                }
                movieFoundCount = 0;
                levelEndChoice = -1;
            } else if (levelEndChoice == 5) {
                // Replay: letters are cleared over each name's length, then startSelectedLevel is
                // called while state is still 7 and levelEndChoice is 5, which is what makes it
                // reload the same level.
                board.answerProgress = null;
                for (int i = 0; i < 5; i++) {
                    usedRevealed[i] = false;
                    peek[i] = false;
                    coveredMovie[i] = null;
                    coveredStarCastName[i] = null;
                    movieLost[i] = false;
                    movieSolved[i] = false;
                    for (int j = 0; j < movieName[i].length(); j++) {
                        board.revealedLetters[i][j] = null;
                        board.enteredLetters[i][j] = null;
                    }
                }
                startSelectedLevel();
                movieFoundCount = 0;
                state = 1;
                levelEndChoice = -1;
            } else if (levelEndChoice == 6) {
                // Next level: the solved count is set to the group's target so the check below
                // passes, e.g. level 5 (group 2) sets both to 3.
                pickedCount = 0;
                switch (movieType) {
                    case 1:
                        movieFoundCount = 2;
                        targetSolvedCount = 2;
                        break;
                    case 2:
                        movieFoundCount = 3;
                        targetSolvedCount = 3;
                        break;
                    case 3:
                        movieFoundCount = 3;
                        targetSolvedCount = 3;
                        break;
                    case 4:
                        movieFoundCount = 4;
                        targetSolvedCount = 4;
                        break;
                    case 5:
                        movieFoundCount = 4;
                        targetSolvedCount = 4;
                        break;
                    case 6:
                        movieFoundCount = 4;
                        targetSolvedCount = 4;
                        break;
                    case 7:
                        movieFoundCount = 5;
                        targetSolvedCount = 5;
                        break;
                    case 8:
                        movieFoundCount = 5;
                        targetSolvedCount = 5;
                        break;
                    default:
                        break;
                }
                // For levels 1 to 19 this matches exactly once, at i == currentLevel; resetting
                // movieFoundCount inside stops any later match. startSelectedLevel then sees
                // levelEndChoice 6 and moves, say, from level 5 to 6, and state 2 shows its intro
                // board.
                for (int i = 1; i < 20; i++) {
                    if (movieType < 8 && i == currentLevel && movieFoundCount == targetSolvedCount) {
                        movieFoundCount = 0;
                        board.answerProgress = null;
                        for (int j = 0; j < 5; j++) {
                            usedRevealed[j] = false;
                            peek[j] = false;
                            coveredMovie[j] = null;
                            coveredStarCastName[j] = null;
                            movieLost[j] = false;
                            movieSolved[j] = false;
                            for (int k = 0; k < movieName[j].length(); k++) {
                                board.revealedLetters[j][k] = null;
                                board.enteredLetters[j][k] = null;
                            }
                        }
                        startSelectedLevel();
                        if (AdManager.isAdEnabled()) {
                            AdManager.showProcessing(this);
                            state = 2;
                        } else {
                            mc.context.midlet.display.setCurrent(this);
                            state = 2;
                        }
                    }
                }
            }
            levelCleared = false;
        } else if (levelLost) {
            // Cleared before the choice is read, so the failed popup goes away whichever button
            // was chosen.
            levelLost = false;
            if (levelEndChoice == 4) {
                levelLost = false;
                state = 0;
                pointerDown = false;
                state = 0;
                mc.context.midlet.show(this);
                for (int i = 0; i < 5; i++) {
                    coveredMovie[i] = null;
                    peek[i] = false;
                    usedRevealed[i] = false;
                    movieLost[i] = false;
                    movieSolved[i] = false;
                }
                movieFoundCount = 0;
                levelEndChoice = -1;
            } else if (levelEndChoice == 5) {
                levelLost = false;
                board.answerProgress = null;
                for (int i = 0; i < 5; i++) {
                    usedRevealed[i] = false;
                    peek[i] = false;
                    coveredMovie[i] = null;
                    coveredStarCastName[i] = null;
                    movieLost[i] = false;
                    movieSolved[i] = false;
                    for (int j = 0; j < movieName[i].length(); j++) {
                        board.revealedLetters[i][j] = null;
                        board.enteredLetters[i][j] = null;
                    }
                }
                startSelectedLevel();
                movieFoundCount = 0;
                state = 1;
                levelEndChoice = -1;
            }
        }
        // Whatever was chosen, completed flags and the failure count are cleared so the next round
        // starts from zero.
        for (int i = 0; i < movieCompleted.length; i++) {
            movieCompleted[i] = false;
        }
        failedCount = 0;
    }

    /**
     * Refresh prompt: choice 0 clears all slots and letters and draws new movies for the same
     * level, choice 1 returns to play.
     */
    private void handleRefreshChoice() {
        if (refreshChoice == 0) {
            for (int i = 0; i < movieCompleted.length; i++) {
                movieCompleted[i] = false;
            }
            levelLost = false;
            board.answerProgress = null;
            for (int i = 0; i < 5; i++) {
                movieSolved[i] = false;
                movieLost[i] = false;
                usedRevealed[i] = false;
                peek[i] = false;
                coveredMovie[i] = null;
                coveredStarCastName[i] = null;
                for (int j = 0; j < movieName[i].length(); j++) {
                    board.revealedLetters[i][j] = null;
                    board.enteredLetters[i][j] = null;
                }
            }
            // Must run while state is still 10 and refreshChoice is 0, which is the branch in
            // startSelectedLevel that reloads the movies.
            startSelectedLevel();
            movieFoundCount = 0;
            state = 1;
            refreshChoice = -1;
            return;
        }
        if (refreshChoice == 1) {
            state = 1;
            refreshChoice = -1;
        }
    }

    /**
     * Loads a different slot onto the board when movieIndex changed since the last call, resetting
     * the per-word entry state and playing the page turn.
     */
    private void switchWord() {
        buttonX = mc.context.midlet.screenWidth / 2 - (controlPanelImage[0].getWidth() << 1) - buttonGap;
        if (previousIndex != movieIndex) {
            board.hintShown = false;
            for (int i = 0; i < 5; i++) {
                // setWord runs for every button that is under the pointer or is the current slot,
                // so the last such match from left to right is the word left on the board.
                if (pointerX > buttonX && pointerX < buttonX + controlPanelImage[4].getWidth() && pointerY > buttonY
                        && pointerY < buttonY + controlPanelImage[4].getHeight() || movieIndex == i) {
                    letterMissed = false;
                    board.inputRequested = false;
                    wrongWord = "";
                    board.scrollOffset = 0;
                    board.hintsGiven = 0;
                    if (mc.vibrationOn) {
                        mc.context.midlet.display.vibrate(10);
                    }
                    if (mc.soundOn) {
                        mc.sound.playPageTurn();
                    }
                    board.guessedLetters = " ";
                    wrongLetterCount = -1;
                    board.setWord(movieName[i], 20, 130, 28, 30, 15);
                }
                buttonX += controlPanelImage[4].getWidth() + (buttonGap << 1);
            }
        }
        // Updated even when nothing changed, so repeated calls do nothing until movieIndex moves.
        previousIndex = movieIndex;
    }

    private void loadHintImages() {
        hintImages[0] = ImageLoader.getInstance().loadImage("/hint/Hints.png");
        hintImages[1] = ImageLoader.getInstance().loadImage("/hint/cross.png");
        for (int i = 0; i < 3; i++) {
            hintImages[i + 2] = ImageLoader.getInstance().loadImage("/hint/hintSel/hint_se_" + i + ".png");
            hintImages[i + 5] = ImageLoader.getInstance().loadImage("/hint/hintUnsel/hint_Unse_" + i + ".png");
        }
    }

    /**
     * Draws the hint menu, records the hint under the pointer in selectedHint, crosses out used
     * hints and draws the close button.
     */
    private void drawHintMenu(Graphics graphics) {
        drawX = mc.context.midlet.screenWidth / 2 - hintImages[0].getWidth() / 2;
        drawY = 15;
        graphics.drawImage(hintImages[0], drawX, drawY, Graphics.TOP | Graphics.LEFT);
        drawX -= hintImages[4].getWidth();
        drawY += 90;
        for (int i = 0; i < 3; i++) {
            if (pointerX > drawX && pointerX < drawX + hintImages[3].getWidth() && pointerY > drawY
                    && pointerY < drawY + hintImages[3].getHeight()) {
                graphics.drawImage(hintImages[i + 2], drawX, drawY, 0);
                selectedHint = i;
            } else {
                graphics.drawImage(hintImages[i + 5], drawX, drawY, 0);
            }
            drawX += hintImages[4].getWidth() + 2 * buttonGap;
        }
        // cross out the hints that were already used
        drawX -= (hintImages[4].getWidth() + 15) * 3;
        drawY -= 10;
        if (countryHintUsed) {
            graphics.drawImage(hintImages[1], drawX, drawY, 0);
        }
        if (halfFillHintUsed) {
            drawX += hintImages[4].getWidth() + 2 * buttonGap;
            graphics.drawImage(hintImages[1], drawX, drawY, 0);
        }
        if (changeHintUsed) {
            if (halfFillHintUsed) {
                drawX += hintImages[4].getWidth() + 2 * buttonGap;
            } else {
                // Shift binds looser than addition, so this moves (width + 20) << 1, two steps,
                // straight to the third hint when the second is unused.
                drawX += hintImages[4].getWidth() + 2 * buttonGap << 1;
            }
            graphics.drawImage(hintImages[1], drawX, drawY, 0);
        }
        // Undoes the steps taken for the crosses so drawX returns to the first hint before the
        // close button's offset of 375 and 150 is added.
        if (halfFillHintUsed && !changeHintUsed) {
            drawX -= hintImages[4].getWidth() + 2 * buttonGap;
        } else if (changeHintUsed) {
            drawX -= hintImages[4].getWidth() + 2 * buttonGap << 1;
        }
        drawX += 375;
        drawY += 150;
        // While the pointer is over the close button its highlighted image is drawn and
        // hintCloseTouched is set; the early return skips the normal image.
        if (pointerX > drawX && pointerX < drawX + levelClearImages[4].getWidth() && pointerY > drawY
                && pointerY < drawY + levelClearImages[4].getHeight()) {
            graphics.drawImage(levelClearImages[7], drawX, drawY, Graphics.TOP | Graphics.LEFT);
            hintCloseTouched = true;
            return;
        }
        graphics.drawImage(levelClearImages[4], drawX, drawY, Graphics.TOP | Graphics.LEFT);
    }

    private void loadHintPromptImages() {
        for (int i = 0; i < 3; i++) {
            activationImages[i] = ImageLoader.getInstance().loadImage("/hint/activationhint/activation_" + i + ".png");
            displayImages[i] = ImageLoader.getInstance().loadImage("/hint/displayhint/display_" + i + ".png");
            useImages[i] = ImageLoader.getInstance().loadImage("/hint/usehint/use_" + i + ".png");
        }
    }

    /**
     * Yes/no prompt for activating selectedHint, which must be 0 to 2 to index the prompt image;
     * popupChoice is cleared on each paint and set by hover.
     */
    private void drawActivationPrompt(Graphics graphics) {
        graphics.drawImage(transparentImage, 0, 0, 0);
        popupX = 320 - activationImages[selectedHint].getWidth() / 2;
        popupY = 220 - mainBoard.getHeight() / 2;
        graphics.drawImage(mainBoard, 320 - mainBoard.getWidth() / 2, 175 - mainBoard.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(activationImages[selectedHint], popupX, popupY, Graphics.TOP | Graphics.LEFT);
        popupX = 220;
        popupY = 190;
        popupChoice = -1;
        for (int i = 0; i < 2; i++) {
            if (pointerX > popupX && pointerX < popupX + opSEhint[i].getWidth() && pointerY > popupY
                    && pointerY < popupY + opSEhint[i].getHeight()) {
                graphics.drawImage(opSEhint[i], popupX, popupY, Graphics.TOP | Graphics.LEFT);
                popupChoice = i;
            } else {
                graphics.drawImage(opUNhint[i], popupX, popupY, Graphics.TOP | Graphics.LEFT);
            }
            // The second button starts two button widths to the right of the first.
            popupX += 2 * opSEhint[0].getWidth();
        }
    }

    /**
     * Yes/no prompt for using the hint; useHintChoice is set by hover and cleared by applyHint.
     */
    private void drawUseHintPrompt(Graphics graphics) {
        graphics.drawImage(transparentImage, 0, 0, 0);
        popupX = 320 - useImages[selectedHint].getWidth() / 2;
        popupY = 220 - mainBoard.getHeight() / 2;
        graphics.drawImage(mainBoard, 320 - mainBoard.getWidth() / 2, 175 - mainBoard.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(useImages[selectedHint], popupX, popupY, Graphics.TOP | Graphics.LEFT);
        popupX = 220;
        popupY = 190;
        for (int i = 0; i < 2; i++) {
            if (pointerX > popupX && pointerX < popupX + opSEhint[i].getWidth() && pointerY > popupY
                    && pointerY < popupY + opSEhint[i].getHeight()) {
                useHintChoice = i;
                graphics.drawImage(opSEhint[i], popupX, popupY, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(opUNhint[i], popupX, popupY, Graphics.TOP | Graphics.LEFT);
            }
            popupX += 2 * opSEhint[0].getWidth();
        }
    }

    /**
     * Reactivation prompt for the hint in hintToReactivate, offered for two stars; popupChoice is
     * cleared on each paint and set by hover.
     */
    private void drawReactivatePrompt(Graphics graphics) {
        graphics.drawImage(transparentImage, 0, 0, 0);
        popupX = 320 - reactiveImages[hintToReactivate - 1].getWidth() / 2;
        popupY = 220 - mainBoard.getHeight() / 2;
        graphics.drawImage(mainBoard, 320 - mainBoard.getWidth() / 2, 175 - mainBoard.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        if (hintToReactivate == 1) {
            graphics.drawImage(reactiveImages[0], popupX, popupY, 0);
        } else if (hintToReactivate == 2) {
            graphics.drawImage(reactiveImages[1], popupX, popupY, 0);
        } else if (hintToReactivate == 3) {
            graphics.drawImage(reactiveImages[2], popupX, popupY, 0);
        }
        popupX = 220;
        popupY = 190;
        popupChoice = -1;
        for (int i = 0; i < 2; i++) {
            if (pointerX > popupX && pointerX < popupX + opSEhint[i].getWidth() && pointerY > popupY
                    && pointerY < popupY + opSEhint[i].getHeight()) {
                graphics.drawImage(opSEhint[i], popupX, popupY, Graphics.TOP | Graphics.LEFT);
                popupChoice = i;
            } else {
                graphics.drawImage(opUNhint[i], popupX, popupY, Graphics.TOP | Graphics.LEFT);
            }
            popupX += 2 * opSEhint[0].getWidth();
        }
    }

    /**
     * Refresh prompt; refreshChoice is set by hover and cleared by handleRefreshChoice.
     */
    private void drawRefreshPrompt(Graphics graphics) {
        graphics.drawImage(transparentImage, 0, 0, 0);
        popupX = 320 - refresh.getWidth() / 2;
        popupY = 220 - mainBoard.getHeight() / 2;
        graphics.drawImage(mainBoard, 320 - mainBoard.getWidth() / 2, 175 - mainBoard.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(refresh, popupX, popupY, Graphics.TOP | Graphics.LEFT);
        popupX = 220;
        popupY = 190;
        for (int i = 0; i < 2; i++) {
            if (pointerX > popupX && pointerX < popupX + opSEhint[i].getWidth() && pointerY > popupY
                    && pointerY < popupY + opSEhint[i].getHeight()) {
                refreshChoice = i;
                graphics.drawImage(opSEhint[i], popupX, popupY, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(opUNhint[i], popupX, popupY, Graphics.TOP | Graphics.LEFT);
            }
            popupX += 2 * opSEhint[0].getWidth();
        }
    }

    /**
     * Level cleared popup for levels 1 to 19 with three buttons; level 20 uses the all-cleared
     * screen of state 11.
     */
    private void drawLevelClear(Graphics graphics) {
        if (currentLevel > 0 && currentLevel < 20) {
            graphics.drawImage(transparentImage, 0, 0, 0);
            popupX = 400 - mainBoard.getWidth() / 2;
            popupY = 220 - mainBoard.getHeight() / 2;
            graphics.drawImage(mainBoard, 320 - mainBoard.getWidth() / 2, 175 - mainBoard.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(levelClearImages[3], popupX, popupY, Graphics.TOP | Graphics.LEFT);
            graphics.drawImage(levelClearImages[2], popupX, popupY + levelClearImages[3].getHeight() + 15, Graphics.TOP | Graphics.LEFT);
            popupX = 220;
            popupY = 220;
            for (int i = 4; i < 7; i++) {
                if (pointerX > popupX && pointerX < popupX + levelClearImages[i].getWidth() && pointerY > popupY
                        && pointerY < popupY + levelClearImages[i].getHeight()) {
                    // The stored choice is the button's image index, 4, 5 or 6, and its
                    // highlighted form sits three entries later.
                    levelEndChoice = i;
                    graphics.drawImage(levelClearImages[i + 3], popupX, popupY, Graphics.TOP | Graphics.LEFT);
                } else {
                    graphics.drawImage(levelClearImages[i], popupX, popupY, Graphics.TOP | Graphics.LEFT);
                }
                popupX += levelClearImages[4].getWidth() + 10;
            }
        }
    }

    /**
     * Wipes all progress: only level 1 stays unlocked, hint flags, score and per-level counts are
     * cleared and both stores delete their records.
     */
    private void resetGame() {
        mc.levelLocked[0] = false;
        mc.levelState.showLock[0] = false;
        for (int i = 1; i < 20; i++) {
            mc.levelLocked[i] = true;
            mc.levelState.showLock[i] = true;
        }
        for (int i = 0; i < 5; i++) {
            coveredMovie[i] = null;
            peek[i] = false;
            usedRevealed[i] = false;
            movieLost[i] = false;
            movieSolved[i] = false;
        }
        score = 0;
        movieFoundCount = 0;
        countryHintUsed = false;
        halfFillHintUsed = false;
        changeHintUsed = false;
        checkAnswer = false;
        mc.context.midlet.levelStore.deleteRecords();
        mc.context.midlet.scoreStore.deleteRecords();
    }

    /**
     * Level failed popup with only two buttons, back (4) and replay (5).
     */
    private void drawLevelFailed(Graphics graphics) {
        graphics.drawImage(transparentImage, 0, 0, 0);
        popupX = 400 - mainBoard.getWidth() / 2;
        popupY = 220 - mainBoard.getHeight() / 2;
        graphics.drawImage(mainBoard, 320 - mainBoard.getWidth() / 2, 175 - mainBoard.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(levelClearImages[12], popupX, popupY, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(levelClearImages[1], popupX, popupY + levelClearImages[3].getHeight() + 15, Graphics.TOP | Graphics.LEFT);
        popupX = 220;
        popupY = 220;
        for (int i = 4; i < 6; i++) {
            if (pointerX > popupX && pointerX < popupX + levelClearImages[i].getWidth() && pointerY > popupY
                    && pointerY < popupY + levelClearImages[i].getHeight()) {
                levelEndChoice = i;
                graphics.drawImage(levelClearImages[i + 3], popupX, popupY, Graphics.TOP | Graphics.LEFT);
            } else {
                graphics.drawImage(levelClearImages[i], popupX, popupY, Graphics.TOP | Graphics.LEFT);
            }
            popupX += levelClearImages[4].getWidth() + 10;
        }
    }

    private void loadOptionImages() {
        for (int i = 0; i < 3; i++) {
            opSEhint[i] = ImageLoader.getInstance().loadImage("/hint/optionSel/sel_" + i + ".png");
            opUNhint[i] = ImageLoader.getInstance().loadImage("/hint/optionUnsel/unsel_" + i + ".png");
        }
    }

    private void loadLevelClearImages() {
        for (int i = 0; i < 13; i++) {
            levelClearImages[i] = ImageLoader.getInstance().loadImage("/levelClear/levelclear_" + i + ".png");
        }
    }

    /**
     * Loads star_no/0.png to star_no/99.png, one per score value.
     */
    private void loadStarImages() {
        for (int i = 0; i < starCountImages.length; i++) {
            starCountImages[i] = ImageLoader.getInstance().loadImage("/star_no/" + i + ".png");
        }
    }

    private void loadGameOpUnselImages() {
        for (int i = 0; i < 4; i++) {
            opUN[i] = ImageLoader.getInstance().loadImage("/gamePlay/gamePlayOpUnsel_" + i + ".png");
        }
    }

    private void loadGameOpSelImages() {
        for (int i = 0; i < 4; i++) {
            opSE[i] = ImageLoader.getInstance().loadImage("/gamePlay/gamePlayOpSel_" + i + ".png");
        }
    }

    /**
     * Reactivation prompt images for hints 1 to 3.
     */
    private void loadReactiveImages() {
        try {
            for (int i = 0; i < 3; i++) {
                reactiveImages[i] = ImageLoader.getInstance().loadImage("/hint/reactiveHint/reactive_" + i + ".png");
            }
        } catch (Exception exception) {
            // images that failed to load stay unset
        }
    }

    /**
     * Handles the dialog and alert commands; a letter confirmed with OK is checked against the
     * current word, counted as a hit or a miss, and may complete the movie.
     */
    public final void commandAction(Command command, Displayable displayable) {
        // Back, or OK with an empty field, empties the field and returns to play without
        // checking a letter.
        if (command == BACKcommand || (command == SEcommand && inputBox.getString().length() == 0)) {
            if (inputBox.getString().length() >= 0) {
                if (inputBox != null) {
                    inputBox.setString("");
                }
                state = 1;
                mc.context.midlet.show(this);
                board.inputRequested = false;
                return;
            }
        } else if (command == SEcommand) {
            // The scan ends with the result of the last filled cell compared: a match sets
            // inputUsed and stops, a mismatch clears it, and with no filled cells it keeps its
            // earlier value; e.g. entered T and input 't' gives true.
            for (int i = 0; i < board.word.length(); i++) {
                if (board.enteredLetters[movieIndex][i] != null) {
                    if (inputBox.getString().toUpperCase().charAt(0) == board.enteredLetters[movieIndex][i].toUpperCase().charAt(0)) {
                        inputUsed = true;
                        break;
                    }
                    inputUsed = false;
                }
            }
            if (inputUsed) {
                // State -1 matches no branch in paint or pointerReleased, so the canvas stays
                // inert until UNcommand returns it to play.
                state = -1;
                mc.context.midlet.show(noTextPopup);
                return;
            }
            letterIndex = 0;
            // The loop stops at the first matching position: for "JAWS" and 'w', J and A miss, W
            // hits, correctCount grows and W joins guessedLetters; a letter not in the word leaves
            // letterMissed true, and an empty word leaves the flags unchanged.
            while (letterIndex < board.word.length()) {
                if (inputBox.getString().toUpperCase().charAt(0) != board.word.toUpperCase().charAt(letterIndex)) {
                    letterMissed = true;
                    letterFound = false;
                    board.inputRequested = false;
                    state = 1;
                    letterIndex++;
                    continue;
                }
                letterFound = true;
                letterMissed = false;
                board.inputRequested = false;
                state = 1;
                board.correctCount++;
                board.guessedLetters = board.guessedLetters + inputBox.getString().toUpperCase().charAt(0);
                break;
            }
            if (!letterMissed) {
                // rebuild the word from the entered letter, vowels, spaces and revealed letters
                this.guessString = "";
                // Only the current letter is added here; the others must already be in
                // revealedLetters: for "JAWS" with J and W revealed, entering S gives "JAWS" and
                // the movie is solved.
                for (int i = 0; i < board.word.length(); i++) {
                    if (inputBox.getString().toUpperCase().charAt(0) == board.word.toUpperCase().charAt(i)) {
                        this.guessString = this.guessString + inputBox.getString().toUpperCase().charAt(0);
                    } else if (board.word.toUpperCase().charAt(i) == 'A') {
                        this.guessString = this.guessString + 'A';
                    } else if (board.word.toUpperCase().charAt(i) == 'E') {
                        this.guessString = this.guessString + 'E';
                    } else if (board.word.toUpperCase().charAt(i) == 'I') {
                        this.guessString = this.guessString + 'I';
                    } else if (board.word.toUpperCase().charAt(i) == 'O') {
                        this.guessString = this.guessString + 'O';
                    } else if (board.word.toUpperCase().charAt(i) == 'U') {
                        this.guessString = this.guessString + 'U';
                    } else if (board.word.toUpperCase().charAt(i) == ' ') {
                        this.guessString = this.guessString + ' ';
                    } else {
                        this.guessString = this.guessString + board.revealedLetters[movieIndex][i];
                    }
                }
                if (this.guessString.equals(board.word.toUpperCase())) {
                    // Same solve bookkeeping as the checkAnswer path in paint: solved and
                    // completed flags, one star up to 99, and one more found movie for the
                    // threshold checks.
                    movieSolved[movieIndex] = true;
                    movieCompleted[movieIndex] = true;
                    score++;
                    if (score > 99) {
                        score = 99;
                        if (!levelWon) {
                            board.showMessage("Note", "Messasge");
                        }
                    }
                    movieFoundCount++;
                }
            } else {
                // Misses are appended to wrongWord and counted from -1, so the first miss makes
                // wrongLetterCount 0.
                this.wrongWord = this.wrongWord + inputBox.getString().toUpperCase().charAt(0);
                wrongLetterCount++;
            }
            mc.context.midlet.show(this);
            return;
        } else if (command == UNcommand) {
            // Dismissing the already-entered alert clears inputUsed so the next letter is scanned
            // afresh, and returns to play.
            board.inputRequested = false;
            inputUsed = false;
            state = 1;
            mc.context.midlet.show(this);
            return;
        } else if (command == alertBACKcommand) {
            mc.context.midlet.show(this);
            return;
        } else if (command == alertOKcommand) {
            mc.context.midlet.scoreStore.saveScore(score);
            mc.screenState = 0;
            pointerDown = false;
            mc.context.midlet.show(mc);
            for (int i = 0; i < 5; i++) {
                coveredMovie[i] = null;
                peek[i] = false;
                usedRevealed[i] = false;
                movieSolved[i] = false;
                movieLost[i] = false;
                for (int j = 0; j < maxNameLength; j++) {
                    board.enteredLetters[i][j] = null;
                    board.revealedLetters[i][j] = null;
                }
            }
            state = 0;
            movieFoundCount = 0;
            return;
        }
    }
}

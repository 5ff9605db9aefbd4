/*
 * Runs one word of a letter-guessing round against state held by
 * midlet.mainScreen.menu.levelScreen. setWord stores the word and resets per-letter reveal flags,
 * using fixed layout numbers. drawWord is called on each paint and, in one pass, handles a pending
 * tap, applies a found letter, hints and a missed letter from levelScreen flags, draws both rows
 * and ends with checkCompletion. Letters that must outlast setWord live in revealedLetters and
 * enteredLetters, whose rows are chosen by levelScreen.movieIndex; both arrays are assigned
 * outside this class and must exist before drawWord. handleDrag, after setDragStart, scrolls the
 * answer row sideways.
 */
package app;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the answer row of letter cells and a second row of slots for missed letters. wordLost
 * becomes true once every slot is filled.
 */
public final class WordPuzzleScreen {
	StartMidlet midlet;
	String word = "";
	private String revealedVowels = "";
	String guessedLetters = "";
	private String consonants = "";
	String answerProgress = "";
	/**
	 * Row movieIndex, column i holds the letter shown at word position i; a non-null entry is
	 * drawn even when revealed[i] is false.
	 */
	String[][] revealedLetters;
	/**
	 * Row movieIndex holds the missed letters in slot order; each row needs at least totalSlots
	 * columns.
	 */
	String[][] enteredLetters;
	private int screenWidth = 0;
	private int screenHeight = 0;
	public boolean wordLost = false;
	private int maxScroll;
	private int rowY;
	private int startX;
	private int drawX;
	private int cellGap;
	private int cellWidth;
	private int cellHeight;
	private int lastX;
	private int dragY;
	int scrollOffset;
	private int clipX;
	private int clipY;
	private int clipWidth;
	private int clipHeight;
	private int fontHeight;
	private int maxX;
	private int lastStartX;
	private int consonantCount = 0;
	private int totalSlots = 0;
	/**
	 * Recomputed by every drawWord as the consonant count divided by two, rounded up.
	 */
	public int maxHints = 0;
	/**
	 * Never reset in this class, so hints stay capped by maxHints for as long as the instance
	 * lives.
	 */
	public int hintsGiven = 0;
	private Font font;
	private boolean[] revealed;
	public boolean inputRequested = false;
	public boolean hintShown = false;
	private int scrollStep = 1;
	public int pointerX = -10;
	public int pointerY = -10;
	public int correctCount;
	private int filledCount = 0;

	public WordPuzzleScreen(StartMidlet midlet) {
		this.midlet = midlet;
		screenWidth = midlet.screenWidth;
		screenHeight = midlet.screenHeight;
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_LARGE);
		fontHeight = font.getHeight();
	}

	/**
	 * Only word is taken from the arguments; the row sits at y 130, cells are 28 by 30 with a gap
	 * of 15, and the row starts at x 20.
	 */
	public final void setWord(String word, int rowY, int startX, int cellWidth,
			int cellHeight, int cellGap) {
		this.word = word;
		maxScroll = 20;
		this.rowY = 130;
		this.cellGap = 15;
		this.cellWidth = 28;
		this.cellHeight = 30;
		clipX = 0;
		clipY = 110;
		clipWidth = screenWidth - 20;
		// 110 + 30 + 45 gives 185, so the clip spans y 110 to 295 and holds the answer row (130 to
		// 160) and the slot row (170 to 200).
		clipHeight = clipY + 30 + 45;
		this.startX = 20;
		maxX = clipWidth;
		scrollOffset = clipX;
		lastStartX = this.startX;
		revealed = new boolean[this.word.length()];
		for (int i = 0; i < this.word.length(); i++) {
			revealed[i] = false;
		}
		// Each cell takes 28 + 15 = 43 pixels, so a 6-letter word gives 258; drawWord later
		// replaces this with the x of the last cell drawn.
		lastX = (this.cellWidth + this.cellGap) * this.word.length();
	}

	public final void drawWord(Graphics g) {
		g.setColor(0x000000);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
		drawX = startX;
		g.setFont(font);
		for (int i = 0; i < word.length(); i++) {
			// A tap on a consonant cell sets inputRequested unless this level is already flagged in
			// levelScreen. The pointer is then moved to -100 so the same tap is handled only once.
			if ((pointerX > drawX) && (pointerX < (drawX + cellWidth))) {
				if ((pointerY > rowY) && (pointerY < (rowY + cellHeight))) {
					if (word.charAt(i) != 'a' && word.charAt(i) != 'e'
							&& word.charAt(i) != 'i' && word.charAt(i) != 'o'
							&& word.charAt(i) != 'u' && word.charAt(i) != 'A'
							&& word.charAt(i) != 'E' && word.charAt(i) != 'I'
							&& word.charAt(i) != 'O' && word.charAt(i) != 'U'
							&& word.charAt(i) != ' ') {
						if (!midlet.mainScreen.menu.levelScreen.movieLost[midlet.mainScreen.menu.levelScreen.movieIndex]
								&& !midlet.mainScreen.menu.levelScreen.movieSolved[midlet.mainScreen.menu.levelScreen.movieIndex]) {
							inputRequested = true;
						} else {
							inputRequested = false;
						}
					} else {
						inputRequested = false;
						pointerX = -100;
						pointerY = -100;
					}

					pointerX = -100;
					pointerY = -100;

				}

			}
			// Spaces get no white cell but still advance drawX, so the gap keeps the word's
			// spacing.
			g.setColor(0xffffff);
			if (word.charAt(i) != ' ') {
				g.fillRect(drawX, rowY, cellWidth, cellHeight);
			}

			lastX = drawX;
			g.setColor(0xff0000);

			// Vowels and spaces are always shown. Each consonant adds one to consonantCount, so it
			// ends the loop equal to the word's consonant count.
			if (word.charAt(i) == 'a' || word.charAt(i) == 'e'
					|| word.charAt(i) == 'i' || word.charAt(i) == 'o'
					|| word.charAt(i) == 'u' || word.charAt(i) == 'A'
					|| word.charAt(i) == 'E' || word.charAt(i) == 'I'
					|| word.charAt(i) == 'O' || word.charAt(i) == 'U'
					|| word.charAt(i) == ' ') {
				revealed[i] = true;

				revealedVowels = revealedVowels + word.charAt(i);
			} else {
				consonantCount++;
				consonants = consonants + word.charAt(i);
			}
			drawX += cellWidth + cellGap;
		}

		// The first character of the input box is compared with every letter, ignoring case, and
		// all unrevealed matches open at once: input t on Tatta opens positions 0, 2 and 3.
		for (int i = 0; i < word.length(); i++) {
			if (midlet.mainScreen.menu.levelScreen.letterFound) {
				if (midlet.mainScreen.menu.levelScreen.inputBox
						.getString().length() > 0) {
					if (midlet.mainScreen.menu.levelScreen.inputBox
							.getString().toUpperCase().charAt(0) == word
							.toUpperCase().charAt(i)) {
						if (!revealed[i]) {
							revealed[i] = true;
							revealedLetters[midlet.mainScreen.menu.levelScreen.movieIndex][i] = ""
									+ word.toUpperCase().charAt(i);
						}

					}
				}
			}
		}
		// Rebuilt on each call; once it equals the upper-cased word, letterFound is cleared so
		// later paints stop applying the guess again.
		answerProgress = "";
		for (int i = 0; i < word.length(); i++) {
			if (revealed[i]) {
				answerProgress = answerProgress + word.toUpperCase().charAt(i);
			} else {
				if (revealedLetters[midlet.mainScreen.menu.levelScreen.movieIndex][i] != null)
					answerProgress = answerProgress
							+ revealedLetters[midlet.mainScreen.menu.levelScreen.movieIndex][i];
			}

		}

		if (answerProgress.equals(word.toUpperCase())) {
			midlet.mainScreen.menu.levelScreen.letterFound = false;
		}

		// hintShown makes this copy into levelScreen happen once per instance of this class.
		if (midlet.mainScreen.menu.levelScreen.movieSolved[midlet.mainScreen.menu.levelScreen.movieIndex]) {
			if (!hintShown) {
				hintShown = true;
				midlet.mainScreen.menu.levelScreen.usedRevealed[midlet.mainScreen.menu.levelScreen.movieIndex] = true;
				midlet.mainScreen.menu.levelScreen.coveredStarCastName[midlet.mainScreen.menu.levelScreen.movieIndex] = midlet.mainScreen.menu.levelScreen.wrongWord;
				midlet.mainScreen.menu.levelScreen.coveredMovie[midlet.mainScreen.menu.levelScreen.movieIndex] = word;
			}

		}

		// Five consonants give 5 / 2 + 1 = 3 hints; four give 2.
		if (consonantCount % 2 == 0) {
			maxHints = consonantCount / 2;
		} else {
			maxHints = consonantCount / 2 + 1;
		}

		// Opens unrevealed positions from left to right until hintsGiven reaches maxHints. For
		// Paris the vowels are already open and maxHints is 2, so P and R open and S stays hidden.
		if (midlet.mainScreen.menu.levelScreen.checkAnswer) {
			for (int i = 0; i < word.length(); i++) {
				if (hintsGiven < maxHints) {
					if (!revealed[i]) {
						revealed[i] = true;
						hintsGiven++;
						revealedLetters[midlet.mainScreen.menu.levelScreen.movieIndex][i] = ""
								+ word.toUpperCase().charAt(i);
					}
				}
			}

		}
		drawX = startX;

		// A position can be drawn up to three times at the same spot; with usedRevealed set, every
		// letter of the word is drawn.
		for (int i = 0; i < word.length(); i++) {
			if (revealed[i]) {
				g.drawChar(word.toUpperCase().charAt(i), drawX + cellWidth / 2
						- font.charWidth(word.charAt(i)) / 2, rowY + cellHeight
						/ 2 - fontHeight / 2, 0);
			}
			if (midlet.mainScreen.menu.levelScreen.usedRevealed[midlet.mainScreen.menu.levelScreen.movieIndex]) {
				g.drawChar(word.toUpperCase().charAt(i), drawX + cellWidth / 2
						- font.charWidth(word.charAt(i)) / 2, rowY + cellHeight
						/ 2 - fontHeight / 2, 0);
			}
			if (revealedLetters[midlet.mainScreen.menu.levelScreen.movieIndex][i] != null) {

				g.drawChar(revealedLetters[midlet.mainScreen.menu.levelScreen.movieIndex][i]
						.toUpperCase().charAt(0), drawX + cellWidth / 2
						- font.charWidth(word.charAt(i)) / 2, rowY + cellHeight
						/ 2 - fontHeight / 2, 0);

			}
			drawX += cellWidth + cellGap;
		}

		// One slot more than the consonant count: Paris has three consonants and gets four slots,
		// at x 170, 213, 256 and 299. The counters are then cleared for the next paint.
		totalSlots = consonantCount + 1;
		consonantCount = 0;
		consonants = " ";
		revealedVowels = " ";

		// The slot row starts at a fixed x and does not follow startX, so scrolling moves only the
		// answer row.
		drawX = 170;
		for (int i = 0; i < totalSlots; i++) {

			g.setColor(0xffffff);
			g.fillRect(drawX, rowY + 40, cellWidth, cellHeight);

			drawX += cellWidth + cellGap;

		}

		drawX = 170;

		// Like the slot loops, this runs over totalSlots (up to length + 1), so the enteredLetters
		// row must cover that many.
		for (int i = 0; i < totalSlots; i++) {
			g.setColor(0x0000ff);
			if (enteredLetters[midlet.mainScreen.menu.levelScreen.movieIndex][i] != null) {
				g.drawImage(midlet.mainScreen.menu.levelScreen.redCross,
						drawX, rowY + 41, Graphics.TOP | Graphics.LEFT);
				g.drawChar(enteredLetters[midlet.mainScreen.menu.levelScreen.movieIndex][i]
						.toUpperCase().charAt(0), drawX + cellWidth / 2
						- font.charWidth('w') / 2, rowY + 40 + cellHeight / 2
						- fontHeight / 2, 0);

			}

			drawX += cellWidth + cellGap;
		}

		drawX = 170;

		// A missed guess fills the first empty slot and clears letterMissed; with every slot
		// already filled the flag stays set.
		if (midlet.mainScreen.menu.levelScreen.letterMissed) {
			for (int i = 0; i < totalSlots; i++) {

				if (enteredLetters[midlet.mainScreen.menu.levelScreen.movieIndex][i] == null) {
					enteredLetters[midlet.mainScreen.menu.levelScreen.movieIndex][i] = ""
							+ midlet.mainScreen.menu.levelScreen.inputBox
									.getString().toUpperCase().charAt(0);
					midlet.mainScreen.menu.levelScreen.letterMissed = false;
					break;
				}
			}

		}
		drawX = 170;

		if (midlet.mainScreen.menu.levelScreen.usedRevealed[midlet.mainScreen.menu.levelScreen.movieIndex]) {
			if (midlet.mainScreen.menu.levelScreen.coveredStarCastName[midlet.mainScreen.menu.levelScreen.movieIndex] != null) {
				for (int i = 0; i < midlet.mainScreen.menu.levelScreen.coveredStarCastName[midlet.mainScreen.menu.levelScreen.movieIndex]
						.length(); i++) {
					g.setColor(0x0000ff);

					drawX += (cellWidth + cellGap);
				}
			}

		}

		// Runs after the missed letter is stored, so a slot filled in this paint already counts
		// toward a loss.
		checkCompletion();

		// Restores the full-screen clip so drawing done after this method is not cut to the word
		// area.
		g.setClip(0, 0, screenWidth, screenHeight);

	}

	public final void showMessage(String title, String message) {
		Alert alert = new Alert(title, message, null, AlertType.INFO);
		// Shown for 1000 ms, after which the display returns to the screen that was current.
		alert.setTimeout(1000);
		midlet.display.setCurrent(alert);
	}

	/**
	 * Lost means every missed-letter slot is filled. failedCount is then recounted as the number of
	 * set movieLost flags among the first five names, so that array needs at least five entries.
	 */
	private void checkCompletion() {
		filledCount = 0;
		// With totalSlots 0, as before the first drawWord, filledCount 0 equals it and the word
		// counts as lost.
		if (totalSlots > 0) {
			for (int i = 0; i < totalSlots; i++) {
				if (enteredLetters[midlet.mainScreen.menu.levelScreen.movieIndex][i] != null) {
					filledCount++;
				}
			}
		}

		if (filledCount == totalSlots) {
			wordLost = true;
			midlet.mainScreen.menu.levelScreen.movieLost[midlet.mainScreen.menu.levelScreen.movieIndex] = true;
		} else {
			wordLost = false;
		}

		if (wordLost) {
			midlet.mainScreen.menu.levelScreen.failedCount = 0;
			for (int i = 0; i < 5; i++) {
				if (midlet.mainScreen.menu.levelScreen.movieLost[i]) {
					midlet.mainScreen.menu.levelScreen.failedCount++;
				}
			}
		}
	}

	/**
	 * Compares y with the position saved by setDragStart, which is not updated here, so the
	 * direction is measured from the drag start. A larger y moves the row left by scrollStep while
	 * the last cell's left edge, as drawWord last set lastX, lies past the clip's right edge minus
	 * one cell. A smaller or equal y moves it right until startX reaches maxScroll 20.
	 * scrollOffset moves opposite to startX.
	 */
	protected final void handleDrag(int y) {
		if (dragY < y) {
			System.out.println("Dragged Text");
			if (lastX > (clipX + clipWidth - (cellWidth + cellGap))) {
				startX -= scrollStep;
				if (((lastStartX - startX) >= 0 * scrollStep)) {
					lastStartX = startX;
					scrollOffset += scrollStep;
				}

			}

		} else {
			if (startX < maxScroll) {
				startX += scrollStep;
				if (((startX - lastStartX) >= 0 * scrollStep)) {
					lastStartX = startX;
					scrollOffset -= scrollStep;
				}

			}

		}

	}

	protected final void setDragStart(int startY) {
		dragY = startY;
	}
}

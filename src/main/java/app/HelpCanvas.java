/*
 * Shows the help text as a scrollable full-screen page with a title, a scrollbar, a Back button
 * and, when enabled, AdManager banners. The text is wrapped into lines once, and recalcLayout
 * works out how many lines fit and resets scrolling. Input is spread across calls: pointerPressed
 * records the press point and start y, paint sets backPressed when that point lies on Back, and
 * pointerReleased then either returns to the main menu or scrolls one line in the swipe direction.
 * While getDuc returns "J205" and both canvas sides differ from the midlet's screen size, a notice
 * replaces the page and touches are ignored.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdManager;

public final class HelpCanvas extends Canvas {
	private Image backSelected;
	private Image backUnselected;
	private Image background;
	private StartMidlet midlet;
	private MainCanvas mainMenu;
	private int topMargin = 30;
	private String helpText = "* Each game level includes 5 different questions, where you need to fill in the blanks to get the full name of the city. \n * Each wrong character guessed will go to the spare character blanks, you will get one extra blank than the blanks in the city's name. \n * Each correct answer will get you one star as a reward. \n * You can use three hints to guess the correct name of the city – Country Name, Half Fill, Change Question. \n * Country Name – You will get the name of the country, where the city is located, by using this hint. \n * Half Fill – This hint will fill half the blanks in the city's name. \n * Change Question – This hint will change the current question and a new question will be made available to you. \n * Using a hint will disable it, you can use 2 stars to re-enable a hint. \n * To reset all the questions in a level, tap 'refresh' button at the bottom of the game screen. A new set of 5 questions will be made available to you. \n * Sound and vibration settings can be changed from the 'Options' button in the main menu. \n    \n \n \n    \n \n \n ";
	private TextWrapper layout;
	private static Font textFont;
	private Font titleFont;
	private Vector lines;
	private int textX;
	private int listTop = topMargin + 30;
	private int lineCount;
	/**
	 * Index of the last visible line. After recalcLayout and after every scroll it equals
	 * scrollPos + visibleLines - 1.
	 */
	private int selectedIndex;
	/**
	 * This is the largest reachable scrollPos, lineCount minus visibleLines. It is zero or
	 * negative when all lines fit.
	 */
	private int scrollRange;
	private int visibleLines;
	private int scrollPos;
	/**
	 * -10 lies off screen, so no press counts as inside the Back button until a real press is
	 * recorded.
	 */
	private int pressX = -10 ,pressY = -10;
	private boolean backPressed = false;
	private int pressStartY,releaseY = 0;

	public HelpCanvas(StartMidlet m,MainCanvas mm){
		textX = 3;
		titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		midlet =  m;
		mainMenu = mm;
		setFullScreenMode(true);
		// The font is static, so every construction replaces it for all instances.
		textFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		try{
			backSelected = Image.createImage("/backbuttonselect.png");
			backUnselected = Image.createImage("/backbuttonunselect.png");
			background = Image.createImage("/AppImage/Background.jpg");
		}catch(Exception e){
			e.printStackTrace();
		}
		layout = new TextWrapper();
		layout.wrap(helpText, getWidth()-10,textFont);
		// The lines must exist before recalcLayout runs, because it counts them.
		lines = layout.getLines();
		recalcLayout();
	}

	private void recalcLayout()
	{
		lineCount = lines.size();
		listTop = backSelected.getHeight()+30;
		listTop = 50;
		// Each row is the font height plus 2 pixels of spacing, fitted into the screen height less
		// 30. For example, a 12-pixel font on the 360-pixel screen gives 330 / 14 = 23 rows.
		visibleLines = (midlet.screenHeight - 30) / (textFont.getHeight() + 2);
		// The selection starts on the last visible row, so the first swipe up moves scrollPos at
		// once.
		selectedIndex = visibleLines -1;
		scrollRange = lineCount - visibleLines;
		scrollPos = 0;
	} 
	/**
	 * Rewraps the text for the new width and resets scrolling to the top.
	 */
	public final void sizeChanged(int w,int h){
		layout.wrap(helpText, getWidth()-10, textFont);
		lines = layout.getLines();
		recalcLayout();
		repaint();
	}
	public final void paint(Graphics g) {
		// Portrait orientation is not supported on the J205 device
		if((getWidth() != midlet.screenWidth && getHeight() != midlet.screenHeight) && AdManager.getDuc().equals("J205")) {
			g.setColor(0xffffff);
			g.setFont(textFont);
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(255, 255, 255);
			g.drawString("This application does not", getWidth()/2,  getHeight()/2-textFont.getHeight(), Graphics.HCENTER | Graphics.BASELINE);
			g.drawString(" support Portrait mode.", getWidth()/2,  getHeight()/2, Graphics.HCENTER | Graphics.BASELINE);
			g.drawString("Please shift your device", getWidth()/2,  getHeight()/2+textFont.getHeight(), Graphics.HCENTER | Graphics.BASELINE);
			g.drawString(" to LandScape mode.", getWidth()/2,  getHeight()/2+2*textFont.getHeight(), Graphics.HCENTER | Graphics.BASELINE);
		}else {

			g.drawImage(background,midlet.screenWidth/2-background.getWidth()/2,midlet.screenHeight/2-background.getHeight()/2,Graphics.TOP | Graphics.LEFT);
			// The clip stops above the bottom ad and the Back button, so scrolled lines are not
			// drawn over them.
			g.setClip(0, 0, getWidth(),getHeight()-AdManager.getBottomImageHeight()-backSelected.getHeight());
			g.setColor(0xffffff);
			textX = 10;
			listTop = backSelected.getHeight()+30;
			int visibleCount = Math.min(visibleLines, lineCount);
			int lineIndex = scrollPos;
			if(scrollRange > 0)
			{
				int barHeight = visibleLines * (textFont.getHeight() + 2);
				// The thumb splits the bar into scrollRange + 1 positions. For example, a
				// 160-pixel bar with scrollRange 15 gives a 10-pixel thumb, which starts 30 pixels
				// down at scrollPos 3. The remainder is added to the thumb so the last position
				// ends exactly at the bar's end.
				int thumbHeight = barHeight / (scrollRange + 1);
				int remainder = barHeight % (scrollRange + 1);
				g.setColor(0xD8DDF9);
				g.fillRect(getWidth() - 4 - 3, listTop, 4, barHeight);
				g.setColor(210, 210, 210);
				g.drawRect(getWidth() - 4 - 3, listTop, 4, barHeight);
				g.setColor(0);
				g.fillRect(getWidth() - 4 - 3, listTop + lineIndex * thumbHeight, 4, thumbHeight + remainder);
			}
			g.setColor(0x8550B8);
			g.setFont(titleFont);
			g.drawString("Help",midlet.screenWidth/2-titleFont.stringWidth("Help")/2,listTop-20,Graphics.TOP | Graphics.LEFT);
			g.setFont(textFont);
			int drawn = 0;
			// Draws at most visibleCount lines starting at scrollPos. Because scrollPos never
			// exceeds scrollRange, the index stays inside the line list.
			do
			{
				if(drawn >= visibleCount)
					break;
				g.drawString((String)lines.elementAt(lineIndex),textX, listTop,Graphics.TOP | Graphics.LEFT);
				listTop += textFont.getHeight() + 2;
				drawn++;
				lineIndex++;
			} while(true);
			g.setClip(0, 0, getWidth(),getHeight());
			String text = "Back";
			if(text.length() > 0)
			{
				g.setFont(titleFont);
				// The hit area comes from the width of the word Back in the title font, not from
				// the image. A hit sets backPressed, which the next release acts on.
				if(pressX > midlet.screenWidth-titleFont.stringWidth("Back")-10 && pressX < midlet.screenWidth && pressY > midlet.screenHeight-titleFont.getHeight()-15 && pressY < midlet.screenHeight){
					g.drawImage(backSelected, midlet.screenWidth-backSelected.getWidth()-5, midlet.screenHeight-backSelected.getHeight()-3, Graphics.TOP | Graphics.LEFT);
					backPressed = true;
				}else{
					g.drawImage(backUnselected, midlet.screenWidth-backSelected.getWidth()-5, midlet.screenHeight-backSelected.getHeight()-3, Graphics.TOP | Graphics.LEFT);
				}
			}

		}
		if(AdManager.isAdEnabled()){

			// Each banner is capped at 40 pixels tall, and the ad area ends at the top of the Back
			// button.
			if(AdManager.getBottomImageHeight() > 40){
				AdManager.resizeBottomImage(AdManager.getBottomImageWidth(),40);
			}
			if(AdManager.getTopImageHeight() > 40){
				AdManager.resizeTopImage(AdManager.getTopImageWidth(),40);
			}
			AdManager.setAdBounds(midlet.screenWidth, midlet.screenHeight, 0,midlet.screenHeight-backSelected.getHeight());
			if(AdManager.getTopImageHeight() > 40){
				AdManager.resizeTopImage(AdManager.getTopImageWidth(),40);
			}
			if(AdManager.getBottomImageHeight() > 40){
				AdManager.resizeBottomImage(AdManager.getBottomImageWidth(),40);
			}
			AdManager.paintAd(g);
			AdManager.paintOverlay(g);
		}

	}

	public final void pointerDragged(int x, int y){
		repaint();
	}

	public final void pointerReleased(int x, int y)
	{
		// Releases are ignored while the portrait notice is shown.
		if((getWidth() != midlet.screenWidth && getHeight() != midlet.screenHeight) && AdManager.getDuc().equals("J205")) {

		}else {
			releaseY = y;
			if(backPressed){
				// Resets scrolling so the next visit starts at the top of the text.
				recalcLayout();
				mainMenu.screenState = 0;
				if(AdManager.isAdEnabled()){
					AdManager.showProcessing(mainMenu);
				}else{
					midlet.show(mainMenu);
				}
			}
			backPressed = false;
			// Clears the press so the next paint does not highlight Back again.
			pressX = pressY = -10;
			if(AdManager.isAdEnabled()){
				AdManager.setTopAdVisible(false);
				AdManager.setBottomAdVisible(false);
			}
			// A swipe up scrolls the text down, a swipe down scrolls it up
			if(pressStartY > releaseY){
				// Scrolls only when the text is longer than the screen. An equal start and end y,
				// as in a plain tap, scrolls nothing.
				if(lineCount > visibleLines ){
					// At the last line scrolling stops. Otherwise, moving the selection past the
					// last visible row shifts scrollPos down one line.
					if(selectedIndex == lineCount-1){
						selectedIndex = lineCount-1;
						System.out.println("Hello -------------1-----------     "+selectedIndex);
					}else{
						if(++selectedIndex >= (scrollPos+visibleLines)){
							scrollPos++;
						}
					}

				}
			}else if(pressStartY < releaseY){
				if(lineCount > visibleLines ){
					// At the first page scrolling stops. Otherwise the decrement always leaves
					// selectedIndex below scrollPos + visibleLines, so scrollPos moves up one line
					// per swipe.
					if(selectedIndex == visibleLines-1){
						selectedIndex = visibleLines-1;
						System.out.println("Hello -------------2-----------    "+selectedIndex);
					}else{
						if(--selectedIndex < (scrollPos+visibleLines)){
							scrollPos--;
						}
					}

				}
			}
		}
		repaint();
	}

	public final void pointerPressed(int x, int y)
	{
		if((getWidth() != midlet.screenWidth && getHeight() != midlet.screenHeight) && AdManager.getDuc().equals("J205")) {

		}else {
			pressStartY = y;
			if(AdManager.isAdEnabled()){
				// A press in the top band (the top ad height plus 5 pixels) shows the top ad. A
				// press in the strip just above the Back button shows the bottom ad.
				if(x > 0 && x < midlet.screenWidth && y > 0 && y < AdManager.getTopImageHeight()+5){
					AdManager.setTopAdVisible(true);
					AdManager.updateAd();
					AdManager.setBottomAdVisible(false);
				}else if(x > 0 && x < midlet.screenWidth && y > midlet.screenHeight-backSelected.getHeight()-AdManager.getBottomImageHeight() && y < midlet.screenHeight-backSelected.getHeight()-5){
					AdManager.setTopAdVisible(false);
					AdManager.setBottomAdVisible(true);
					AdManager.updateAd();
				}
			}
			// Stored for paint, which tests this point against the Back button.
			pressX = x;
			pressY = y;

		}	
		repaint();
	}
}

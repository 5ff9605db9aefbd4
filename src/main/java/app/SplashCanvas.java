/*
 * Shows a timed start-up sequence, then hands control to the ad flow or the main menu. A
 * java.util.Timer runs while the canvas is shown, and each tick() advances frame and repaints.
 * paint picks the stage from frame: up to 2 it shows the logo on black with a caption, at 3 and 4
 * the splash image, and from 5 on it stops the timer and switches screens. The menu canvas is
 * built up front so it is ready when the sequence ends.
 */
package app;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdManager;

public final class SplashCanvas extends Canvas {
	public StartMidlet midlet;
	private Image logoImage;
	private Image splashImage;
	private Timer timer;
	public MainCanvas menu;
	private int frame = 0;
	private Font font;
	public SplashCanvas(StartMidlet startMidlet) {
		this.setFullScreenMode(true);
		midlet = startMidlet;
		menu = new MainCanvas(this);
		try {
			this.logoImage = ImageLoader.getInstance().loadImage(
					"/AppImage/logo.png");
			this.splashImage = ImageLoader.getInstance().loadImage(
					"/AppImage/Splash.jpg");
		} catch (Exception e) {
			System.out.println("Prob in Welcome Image Load=" + e);
		}
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
		frame = 0;
	}

	public final void showNotify() {
		if (this.timer == null) {
			this.timer = new Timer();
		}
		// One-second period with no initial delay; each showNotify adds another task.
		this.timer.schedule(new RepaintTask2(this), 0, 1000);
	}

	public final void hideNotify() {
		// A cancelled java.util.Timer accepts no new tasks, so stopTimer drops the reference and
		// the next showNotify builds a fresh timer.
		stopTimer();
	}

	public final void paint(Graphics g) {
		// Shows a notice instead of the sequence when both dimensions differ from the screen size
		// the midlet recorded; the notice box is four label-font lines high and centred
		// vertically.
		if(getWidth() != midlet.screenWidth && getHeight() != midlet.screenHeight)
		{
			g.setColor(0);
			g.fillRect(0,0,getWidth(),getHeight());
			g.setColor(0xffffff);
			g.setFont(menu.labelFont);
			
			g.fillRoundRect(0,getHeight()/2-(menu.labelFont.getHeight()<<1),getWidth(), (menu.labelFont.getHeight()<<2) , 10,10);
			g.setColor(0);
			g.drawString("Not supported in this mode", this.getWidth() / 2 - menu.labelFont.stringWidth("Not supported in this mode") / 2,
					this.getHeight()/2 - menu.labelFont.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.drawString("Please turn into Normal mode", this.getWidth() / 2 - menu.labelFont.stringWidth("Please turn into Normal mode") / 2,
					this.getHeight()/2, Graphics.TOP | Graphics.LEFT);
			return;
		}	
		else {
		if (frame <= 2) {
			g.setColor(0);
			g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
			g.drawImage(logoImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			g.setColor(0XFFFFFF);
			g.setFont(font);
			g.drawString("www.vendor.example", this.getWidth() / 2 - font.stringWidth("www.vendor.example") / 2, this
					.getHeight() - 2 * font.getHeight(), Graphics.TOP | Graphics.LEFT);
		} else if (frame > 2 && frame < 5) {
			g.drawImage(splashImage, g.getClipWidth() / 2, g.getClipHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
		} 
		else if(frame >= 5){
			if (this.timer != null) {
				this.stopTimer();
			}
			System.out.println("........Enter in last .............");
			// With ads enabled, the ad flow chooses the next screen; otherwise the menu is shown
			// directly.
			if(AdManager.isAdEnabled())
				AdManager.startAdFlow();
			else
					midlet.display.setCurrent(menu);
		}
		}
		System.out.println("-----------welcome----");
	}

	public final void tick() {
		frame++;
		repaint();
	}

	private void stopTimer() {
		if (timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
	}
}

/*
 * Holds menu items registered by addItem in parallel lists, then copies them into arrays in
 * loadItems and loads three overlay icons. paintItems reads those arrays, so loadItems must run
 * first. Each paint highlights the item that is pressed or under the touch point, then positions
 * ads relative to the second and second-to-last items. The touch methods only set the point and
 * clear the press; the next paint works out the hover from them.
 */
package app;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdManager;

public final class MenuView {
	private Image normalIcons[];
	private Image selectedIcons[];
	/**
	 * Three overlays, drawn on items 1 to length-2 using menuIcons[index - 1], so a five-item menu
	 * uses all three.
	 */
	private Image menuIcons[];
	/**
	 * addItem appends one entry to each list, so one index refers to the same item in all six.
	 */
	private Vector labels; private Vector ids; private Vector normalIconList; private Vector selectedIconList; private Vector xList; private Vector yList;
	private String titles[];
	private int idArray[];
	private int xs[];
	private int ys[];
	private int touchX;
	private int touchY;
	private int designWidth = 360;
	private int designHeight = 640;
	private int scrollOffsetTop = 0;
	private int scrollOffsetBottom = 0;
	private String hoverName = "N/A";
	/**
	 * -1 means no item is pressed.
	 */
	private int pressedId = -1;
	public MenuView() {
		labels = new Vector();
		ids = new Vector();
		normalIconList = new Vector();
		selectedIconList = new Vector();
		xList = new Vector();
		yList = new Vector();
		menuIcons = new Image[3];  
	}
	public final void addItem(String label, int id, Image normalIcon, Image selectedIcon, int x, int y)
	{
		labels.addElement(label);
		// The id and coordinates are stored as decimal strings and parsed back to int in
		// loadItems.
		ids.addElement((new StringBuffer()).append(id).toString());
		normalIconList.addElement(normalIcon);
		selectedIconList.addElement(selectedIcon);
		xList.addElement((new StringBuffer()).append(x).toString());
		yList.addElement((new StringBuffer()).append(y).toString());
	}

	public final void loadItems()
	{
		// Copies the items when labels and both icon lists are non-empty, or when both coordinate
		// lists are non-empty.
		if(!(labels.size() == 0 || normalIconList.size() == 0 || selectedIconList.size() == 0) || (xList.size() != 0 && yList.size() != 0)) {
			titles = new String[labels.size()];
			idArray = new int[ids.size()];
			normalIcons = new Image[normalIconList.size()];
			selectedIcons = new Image[selectedIconList.size()];
			xs = new int[xList.size()];
			ys = new int[yList.size()];
			for(int i = 0; i < labels.size(); i++)
			{
				titles[i] = (String)labels.elementAt(i);
				idArray[i] = Integer.parseInt((String)ids.elementAt(i));
				normalIcons[i] = (Image)normalIconList.elementAt(i);
				selectedIcons[i] = (Image)selectedIconList.elementAt(i);
				xs[i] = Integer.parseInt((String)xList.elementAt(i));
				ys[i] = Integer.parseInt((String)yList.elementAt(i));
			}

		}

		// ImageLoader throws on a missing image. That is caught and logged here, leaving the
		// remaining slots null.
		try {
			menuIcons[0] = ImageLoader.getInstance().loadImage("/menuImage/Play.png");
			menuIcons[1] = ImageLoader.getInstance().loadImage("/menuImage/Options.png");
			menuIcons[2] = ImageLoader.getInstance().loadImage("/menuImage/FreeApps.png"); 
		} catch (Exception e) {
			System.out.println("Exception in menu name 111111");
		}
	}
	public final void paintItems(Graphics g, int originX, int originY, int offsetX, int offsetY){
		int index = 0;
		for(; index < titles.length; index++){
			// Items that are pressed or under the touch point are drawn without the offset
			if(pressedId == idArray[index] || (touchX > xs[index] - normalIcons[index].getWidth() / 2 && touchX < xs[index] + normalIcons[index].getWidth() / 2 && touchY > ys[index] - normalIcons[index].getHeight() / 2 && touchY < ys[index] + normalIcons[index].getHeight() / 2)) {
				hoverName = titles[index];
				g.drawImage(normalIcons[index], xs[index], ys[index], Graphics.HCENTER | Graphics.VCENTER);
				if (index > 0 && index < titles.length-1) {
					g.drawImage(menuIcons[index - 1], xs[index], ys[index], Graphics.HCENTER | Graphics.VCENTER);
				}
			}else {
				g.drawImage(selectedIcons[index], xs[index] - originX + offsetX, ys[index] - originY + offsetY, Graphics.HCENTER | Graphics.VCENTER);
				if (index > 0 && index < titles.length-1) {
					g.drawImage(menuIcons[index - 1], (xs[index] - originX) + offsetX, (ys[index] - originY) + offsetY, Graphics.HCENTER | Graphics.VCENTER);
				}
			}

		}

		if(AdManager.isAdEnabled()){

			// The top ad ends 25 pixels above item 1, and the bottom ad area ends 25 pixels below
			// the second-to-last item. For example, ys[1] 200 with a 40-pixel top ad gives a top
			// bound of 135.
			scrollOffsetTop = (ys[1]-AdManager.getTopImageHeight())-25;
			scrollOffsetBottom = (ys[titles.length-2]+AdManager.getBottomImageHeight())+25;
			if(AdManager.getBottomImageHeight() > 40){
				AdManager.resizeBottomImage(AdManager.getBottomImageWidth(),40);
			}
			if(AdManager.getTopImageHeight() > 40){
				AdManager.resizeTopImage(AdManager.getTopImageWidth(),40);
			}
			
			// Passes 640 then 360, matching the 640 by 360 screen that StartMidlet sets.
			AdManager.setAdBounds(designHeight, designWidth, scrollOffsetTop,scrollOffsetBottom);
			
			// A touch within the ad's width around x 320 and inside a band shows that ad. Any
			// other touch hides both.
			if(touchX >= designHeight/2-AdManager.getTopImageWidth()/2 && touchX <= designHeight/2+AdManager.getTopImageWidth()/2 &&
					touchY >= scrollOffsetTop && touchY <= scrollOffsetTop+AdManager.getTopImageHeight()+5 ){
				AdManager.setTopAdVisible(true);
			}else if(touchX >= designHeight/2-AdManager.getTopImageWidth()/2 && touchX <= designHeight/2+AdManager.getTopImageWidth()/2 &&
					touchY >= scrollOffsetBottom-AdManager.getBottomImageHeight()-5 && touchY <= scrollOffsetBottom){
				AdManager.setBottomAdVisible(true);
			}else{
				AdManager.setTopAdVisible(false);
				AdManager.setBottomAdVisible(false);
			}
			AdManager.paintAd(g);
			AdManager.paintOverlay(g);
		}
		
	}
	public final void resetTouch(int x, int y) {
		pressedId = -1;
		hoverName = "N/A";
		touchX = x;
		touchY = y;
	}

	public final void setTouchPoint(int x, int y)	{
		touchX = x;
		touchY = y;
		pressedId = -1;
		hoverName = "N/A";
	}

	/**
	 * Refreshes the ad that is ready, then clears the press and hover so the next paint highlights
	 * nothing.
	 */
	public final void handleTouchEnd()	{
		if(AdManager.isAdEnabled()){
			if(AdManager.isTopAdReady()){
				AdManager.updateAd();
			}else if(AdManager.isBottomAdReady()){
				AdManager.refreshAds();
			}
		}
		pressedId = -1;
		touchX = -10;
		touchX = -10;
		hoverName = "N/A";
	}

	public final String getHoverName()	{
		return hoverName;
	}

}

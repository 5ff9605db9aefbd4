/*
 * Repaints the menu canvas on each tick. Every getRefreshSeconds ticks, it also passes
 * MainCanvas.paused to AdManager.setPendingState and restarts the count.
 */
package app;

import java.util.TimerTask;

import unnamed.AdManager;

final class RepaintTask extends TimerTask {

	private  MainCanvas canvas;
	private int tickCount =0;
	public RepaintTask(MainCanvas midpMenu) {
		canvas = midpMenu;
	}

	public final void run() {
		tickCount++;
		if(tickCount%AdManager.getRefreshSeconds()==0){
			AdManager.setPendingState(MainCanvas.paused);
			tickCount = 0;
		}
		canvas.repaint();

	}
}

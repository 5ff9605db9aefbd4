/*
 * Timer task that passes each run on to the tick method of the SplashCanvas it was built with.
 */
package app;

import java.util.TimerTask;

final class RepaintTask2 extends TimerTask {

	private SplashCanvas screen;
	
	public RepaintTask2(SplashCanvas sc) {
		screen = sc;
	}

	public final void run() {
		screen.tick();
	}

}

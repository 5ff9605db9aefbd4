package unnamed;

import java.util.TimerTask;

/**
 * Advances the full-screen ad's progress dots on every tick.
 */
final class DotAnimationTask extends TimerTask {
	private AdCanvas canvas;

	public DotAnimationTask(AdCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		AdCanvas.advanceDots(canvas);
	}
}

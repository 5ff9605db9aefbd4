package unnamed;

/**
 * Runs the full-screen ad's request on its own thread.
 */
final class AdFetchTask implements Runnable {
	private AdCanvas canvas;

	public AdFetchTask(AdCanvas canvas) {
		this.canvas = canvas;
	}

	public void run() {
		AdCanvas.requestAds(canvas);
	}
}

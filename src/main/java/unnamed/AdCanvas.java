/*
 * Runs a full-screen advert. It shows a status line with animated dots, fetches and parses an ad
 * over HTTP, then displays it with Click and Skip commands. fetchAd puts the canvas on screen,
 * sets loading and starts an AdFetchTask thread and the dot timer. requestAds fills adImage,
 * clickUrl, adTag and the retry limits from AdXmlParser, or calls closeAd on an empty, malformed
 * or failed reply. showProcessing sets ready instead, so the dot animation returns to returnScreen
 * after one pass. closeAd either resets the shared AdModel or restores returnScreen, then clears
 * all ad state.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AdCanvas extends Canvas implements CommandListener {
	private String dotText;
	private Timer timer;
	private DotAnimationTask dotsTask;
	private Displayable returnScreen;
	private Display display;
	private Font smallFont;
	private Font boldFont;
	private String statusText;
	/**
	 * loading is true from fetchAd until a reply is parsed or closeAd runs, and commands are
	 * ignored while it is set; ready is true only in processing mode.
	 */
	private boolean loading;
	private boolean ready;
	private AdModel adModel;
	private Image adImage;
	private String clickUrl;
	private String adTag;
	/**
	 * Defaults of 3 retries and a 5-call interval; each parsed ad overwrites them with its own
	 * values.
	 */
	private int maxRetries;
	private int retryInterval;
	/**
	 * tickCount counts retryFetch calls since the last refetch; retryCount counts refetches
	 * already made.
	 */
	private int retryCount;
	private int tickCount;
	private Command clickCommand;
	private Command skipCommand;
	private boolean returnToManager;
	private HttpRequester httpRequester;
	private AdXmlParser adParser;
	private int dotPhase = 0;

	public AdCanvas(Display display, AdModel adModel) {
		this.dotText = ".";
		this.statusText = "";
		this.loading = false;
		this.ready = false;
		this.adImage = null;
		this.clickUrl = "";
		this.adTag = "";
		this.maxRetries = 3;
		this.retryInterval = 5;
		this.retryCount = 0;
		this.tickCount = 0;
		this.returnToManager = false;
		this.smallFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		this.boldFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
		this.display = display;
		this.adModel = adModel;
		this.clickCommand = new Command("Click", Command.OK, 1);
		this.skipCommand = new Command("Skip", Command.BACK, 1);
		this.httpRequester = new HttpRequester();
		this.adParser = new AdXmlParser();
	}

	public void showProcessing(Displayable returnScreen) {
		this.ready = true;
		this.returnScreen = returnScreen;
		this.statusText = "Processing";
		dotPhase = 0;
		this.display.setCurrent(this);
		this.startDotTimer();
	}

	public void fetchAd(Displayable returnScreen) {
		this.dotPhase = 0;
		this.returnScreen = returnScreen;
		this.statusText = "Fetching data";
		this.ready = false;
		this.display.setCurrent(this);
		this.loading = true;
		new Thread(new AdFetchTask(this)).start();
		this.startDotTimer();
	}

	public void fetchAdAndReturn(Displayable returnScreen, boolean force) {
		// Set before the fetch starts, since closeAd on the fetch thread reads this flag to decide
		// between AdModel.reset and returning to returnScreen.
		this.returnToManager = force;
		this.fetchAd(returnScreen);
	}

	/**
	 * Only every retryInterval-th call refetches, and only while retries remain; every other call
	 * restores returnScreen. Example: with the defaults, calls 1 to 4 return and call 5 refetches
	 * and resets tickCount. After three refetches, tickCount keeps climbing past 5, so every later
	 * call returns.
	 */
	public void retryFetch(Displayable returnScreen) {
		++this.tickCount;
		if (this.tickCount == this.retryInterval && this.retryCount < this.maxRetries) {
			++this.retryCount;
			this.tickCount = 0;
			this.fetchAd(returnScreen);
		} else {
			this.display.setCurrent(returnScreen);
		}
	}

	/**
	 * Cancels any running dot task first so two animations never tick together. A cancelled
	 * TimerTask cannot be rescheduled, so a new one is created each time and run at a fixed 100 ms
	 * rate.
	 */
	private void startDotTimer() {
		if (this.timer == null) {
			this.timer = new Timer();
		}
		if (this.dotsTask != null) {
			this.dotsTask.cancel();
		}
		this.dotsTask = new DotAnimationTask(this);
		this.timer.scheduleAtFixedRate(this.dotsTask, 0, 100);
		System.gc();
	}

	private void stopDotTimer() {
		// Only the task is cancelled; the Timer is kept for the next startDotTimer.
		if (this.dotsTask != null) {
			this.dotsTask.cancel();
		}
		this.dotsTask = null;
	}

	protected void hideNotify() {
	}

	public void paint(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setFont(smallFont);
		g.setColor(0xffffff);
		// The advert label appears only for fetched ads, not in processing mode.
		if (!this.ready) {
			g.drawString("[Advt.]", this.getWidth() / 2, 10, Graphics.TOP | Graphics.HCENTER);
		}
		g.setFont(boldFont);
		if (this.ready || this.loading) {
			g.drawString(this.statusText, this.getWidth() / 2, this.getHeight() / 2, Graphics.TOP | Graphics.HCENTER);
			// The dots start at the right edge of the horizontally centred status text.
			g.drawString(this.dotText, this.getWidth() / 2 + boldFont.stringWidth(this.statusText) / 2, this.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		}
		// The ad image is drawn last, centred, over any status text.
		if (this.adImage != null) {
			g.drawImage(this.adImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	public void commandAction(Command c, Displayable d) {
		System.out.println("Command Action called....");
		// Both commands are ignored while a fetch is still loading.
		if (c == this.clickCommand && !this.loading) {
			this.openClickUrl();
			return;
		}
		if (c == this.skipCommand && !this.loading) {
			this.closeAd();
			return;
		}
	}

	/**
	 * Before an ad is parsed clickUrl is empty, so a tap only repaints.
	 */
	public final void pointerPressed(int x, int y) {
		this.openClickUrl();
		this.repaint();
	}

	private void openClickUrl() {
		if (AdManager.isAdEnabled()) {
			try {
				if (this.clickUrl.length() <= 0) {
					return;
				}
				// platformRequest returns true when the MIDlet must exit before the platform can
				// handle the URL, so the app is destroyed.
				if (AdManager.midlet.platformRequest(this.clickUrl)) {
					AdManager.midlet.notifyDestroyed();
				}
				// Clicks on ads carrying this tag are not reported.
				if (this.adTag.trim().equalsIgnoreCase("9999vendor")) {
					return;
				}
				this.updateAdsClick(this.clickUrl, AdModel.pid.trim(), AdModel.duc.trim(), AdModel.version);
			} catch (ConnectionNotFoundException e) {
				this.adModel.showError("::Error::", "Please check connection permission settings.");
			} catch (SecurityException e) {
				this.adModel.showError("::Error::", "Please check connection permission settings.");
			} catch (Exception e) {
				this.adModel.showError("::Error::", "Please check connection permission settings.");
			}
		}
	}

	/**
	 * Sends pid as the offset parameter of the click report; failures are only logged and never
	 * reach the user.
	 */
	private void updateAdsClick(String target, String offset, String duc, String version) {
		try {
			String url = new StringBuffer().append("http://ads.vendor.example/Java/FullAd/AdsFullClick.aspx?offset=").append(offset).append("&DUC=").append(duc).append("&Target=").append(target.trim()).append("&version=").append(version).toString();
			this.httpRequester.request(url);
		} catch (Exception e) {
			System.out.println(new StringBuffer().append("In updateAdsClick: ").append(e).toString());
		}
	}

	private void closeAd() {
		// fetchAdAndReturn sets this flag; when it is set, AdModel.reset runs instead of restoring
		// returnScreen.
		if (this.returnToManager) {
			AdModel.reset();
		} else {
			this.display.setCurrent(this.returnScreen);
		}
		// Clearing clickUrl and removing the commands keeps a later tap or command from acting on
		// the closed ad.
		this.adImage = null;
		this.clickUrl = "";
		this.adTag = "";
		this.removeCommand(this.clickCommand);
		this.removeCommand(this.skipCommand);
		this.ready = false;
		this.loading = false;
		this.stopDotTimer();
	}

	/**
	 * Steps dotText through one to five dots, one step per call. At the fifth step a ready canvas
	 * stops its task and shows returnScreen. Otherwise dotPhase drops to 0 and the increment below
	 * makes it 1, so after the first cycle the text runs from two to five dots and repeats.
	 */
	static void advanceDots(AdCanvas canvas) {
		if (canvas.dotPhase == 0) {
			canvas.dotText = ".";
		} else if (canvas.dotPhase == 1) {
			canvas.dotText = "..";
		} else if (canvas.dotPhase == 2) {
			canvas.dotText = "...";
		} else if (canvas.dotPhase == 3) {
			canvas.dotText = "....";
		} else if (canvas.dotPhase == 4) {
			canvas.dotText = ".....";
			if (canvas.ready) {
				canvas.stopDotTimer();
				canvas.display.setCurrent(canvas.returnScreen);
			} else {
				canvas.dotPhase = 0;
			}
		}
		++canvas.dotPhase;
		canvas.repaint();
	}

	/**
	 * Requests two ads using the shared AdModel values and the device IMEI, and blocks on the
	 * canvas's requester until the reply arrives.
	 */
	static void requestAds(AdCanvas canvas) {
		try {
			String url = new StringBuffer().append("http://ads.vendor.example/Java/FullAd/AdsFullReq.aspx?Duc=").append(AdModel.duc.trim()).append("&PID=").append(AdModel.pid.trim()).append("&W=").append(AdModel.adWidth).append("&H=").append(AdModel.adHeight).append("&TotAds=2&AdsId=").append(AdModel.adsId).append("&SessionId=").append(AdModel.sessionId).append("&IMEI=").append(DeviceInfo.imei).append("&b=").append(canvas.adModel.mode).append("&version=").append(AdModel.version).append("&buildno=").append(AdModel.buildNo).append("&extra=").append(AdModel.extra).toString();
			System.out.println(new StringBuffer().append("Before URL: ").append(url).toString());
			String response = canvas.httpRequester.request(url);
			System.out.println(new StringBuffer().append("FS ADV Request: ").append(response).toString());
			// A "Nodata" reply, or any reply not starting with <Ads>, closes the ad and ends here.
			if (response.trim().equals("Nodata") || !response.trim().startsWith("<Ads>")) {
				canvas.closeAd();
				return;
			} else {
				canvas.adParser.parse(response);
			}
			canvas.adImage = canvas.adParser.image;
			canvas.clickUrl = canvas.adParser.clickUrl;
			canvas.adTag = canvas.adParser.tag;
			// Appending to a StringBuffer turns the parser's values into text first, so they only
			// need to print as decimal integers; anything else throws and closes the ad.
			canvas.maxRetries = Integer.parseInt(new StringBuffer().append(canvas.adParser.maxRetries).toString());
			canvas.retryInterval = Integer.parseInt(new StringBuffer().append(canvas.adParser.retryInterval).toString());
			// Clearing loading enables the Click and Skip commands added next.
			canvas.loading = false;
			canvas.addCommand(canvas.clickCommand);
			canvas.addCommand(canvas.skipCommand);
			canvas.setCommandListener(canvas);
		} catch (Exception e) {
			// Any failure, including a null reply or bad retry values, closes the ad.
			canvas.closeAd();
		}
		// Reached after parsing or after an exception, but not after the Nodata return above.
		canvas.repaint();
	}
}

/*
 * Stand-in for the vendor ad SDK's model (stubs/, see README). The ad network is not rebuilt:
 * ads are on only with the system property ads=on (the device counts as supported either way), no
 * ad image is ever downloaded, and every request for an ad says that no ad network is reachable.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AdModel {
    public static String duc = "";
    public static String pid = "";
    public static String version = "";
    public static String adsId = "";
    public static String sessionId = "";
    public static String buildNo = "";
    public static String extra = "";
    public static int adWidth = 0;
    public static int adHeight = 0;
    public static int retryCount = 0;
    public static boolean flowStarted = false;
    public static Image fallbackTop = blankBanner();
    public static Image fallbackBottom = blankBanner();
    private static int boundsWidth;
    private static int boundsTop;
    private static int boundsBottom;

    public int mode = 0;
    public int maxRetryCount = 3;
    public String refreshSeconds = "30";
    public boolean adSupported = true;
    public Image topImage = null;
    public Image bottomImage = null;
    public AdRouter adRouter = new AdRouter();
    public ImeiStore imeiStore = new ImeiStore();
    public Registration registration = new Registration();
    public ExitScreen adScreen = new ExitScreen();
    private boolean topVisible = false;
    private boolean bottomVisible = false;

    public AdModel(AdManager manager) {
    }

    public static boolean isEnabled() {
        return "on".equals(System.getProperty("ads"));
    }

    private static Image blankBanner() {
        Image image = Image.createImage(320, 40);
        Graphics g = image.getGraphics();
        g.setColor(0xcccccc);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        return image;
    }

    static Display display() {
        return AdManager.midlet.display;
    }

    public static void setBounds(int width, int height, int top, int bottom) {
        boundsWidth = width;
        boundsTop = top;
        boundsBottom = bottom;
    }

    public void setSize(int width, int height) {
    }

    public void paintAd(Graphics g) {
        if (isEnabled()) {
            g.drawImage(topImage != null ? topImage : fallbackTop, boundsWidth / 2, boundsTop, Graphics.TOP | Graphics.HCENTER);
        }
    }

    public void paintOverlay(Graphics g) {
        if (isEnabled()) {
            g.drawImage(bottomImage != null ? bottomImage : fallbackBottom, boundsWidth / 2, boundsBottom, Graphics.BOTTOM | Graphics.HCENTER);
        }
    }

    public static Image resizeImage(Image image, int width, int height) {
        return image;
    }

    public void setTopVisible(boolean visible) {
        topVisible = visible;
    }

    public void setBottomVisible(boolean visible) {
        bottomVisible = visible;
    }

    public boolean isTopReady() {
        return topVisible;
    }

    public boolean isBottomReady() {
        return bottomVisible;
    }

    public boolean canShow() {
        return isEnabled();
    }

    public boolean isReady() {
        return false;
    }

    public boolean isBannerVisible() {
        return false;
    }

    public String getAdText() {
        return "";
    }

    public boolean hasUpdate() {
        return false;
    }

    /** Free Apps, options entry 4 and a tapped banner all end here. */
    private void showNoNetwork() {
        Alert alert = new Alert("Ads", "No ad network is reachable.", null, AlertType.INFO);
        alert.setTimeout(2000);
        display().setCurrent(alert, display().getCurrent());
    }

    public void startCycle() {
        showNoNetwork();
    }

    public void loadAd(Displayable d) {
        showNoNetwork();
    }

    public void update() {
        showNoNetwork();
    }

    public void refresh() {
        showNoNetwork();
    }

    public void stopCycle() {
    }

    public void refreshView() {
    }

    public static void finishStart() {
    }

    public void showUpdateScreen() {
        AdManager.showMainMenu();
    }

    public void showStartScreen() {
        AdManager.showMainMenu();
    }

    public static void reset() {
        AdManager.showMainMenu();
    }

    public static void showMainScreen(AdRouter router) {
        router.start();
    }

    public void showError(String title, String text) {
        display().setCurrent(new Alert(title, text, null, AlertType.ERROR), display().getCurrent());
    }
}

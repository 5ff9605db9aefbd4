/*
 * Gives the rest of the app one static entry point to a single AdModel and AdCanvas, which the
 * constructor creates and stores in static fields. Most methods forward to those two objects and
 * dereference them, so the constructor has to run first, and a second instance replaces both. Many
 * calls are gated by AdConfig.disabled, by AdModel.isEnabled, or by both, and the config switch
 * wins in isAdEnabled. startAdFlow chooses between the registration screen and
 * checkUpdateAndStart, which picks the update or start screen and then always calls
 * AdModel.finishStart.
 */
package unnamed;

import app.StartMidlet;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class AdManager {
    protected Displayable parentDisplay;
    protected static AdModel adModel;
    protected static StartMidlet midlet;
    private static AdCanvas adCanvas;
    /**
     * Static, so adRouter.start runs once per process rather than once per instance.
     */
    private static boolean firstShow = true;
    /**
     * Holds the last value passed to setPendingState.
     */
    private static boolean pendingState = false;
    public AdManager(StartMidlet startMidlet, Displayable parent) {
        midlet = startMidlet;
        parentDisplay = parent;
        adModel = new AdModel(this);
        adCanvas = new AdCanvas(midlet.display, adModel);
    }
    protected static void showMainMenu() {
        midlet.display.setCurrent(midlet.mainScreen.menu);
    }
    public static String getDuc() {
        return AdModel.duc.trim();
    }
    public static final void showAdScreen(Displayable next) {
        adModel.adRouter.show(next);
        // Resets the screen index to 0 on every show, before the main screen is shown.
        AdScreenState.index = 0;
        AdModel.showMainScreen(adModel.adRouter);
        if (firstShow) {
            firstShow = false;
            adModel.adRouter.start();
        }
    }
    public static final void showProcessing(Displayable returnScreen) {
        adCanvas.showProcessing(returnScreen);
    }
    public static final void fetchAd(Displayable returnScreen) {
        adCanvas.fetchAd(returnScreen);
    }
    public static final void fetchAdAndReturn(Displayable returnScreen, boolean returnToManager) {
        adCanvas.fetchAdAndReturn(returnScreen, returnToManager);
    }
    public static final void retryFetch(Displayable returnScreen) {
        adCanvas.retryFetch(returnScreen);
    }
    public static final void setAdBounds(int x, int y, int width, int height) {
        AdModel.setBounds(x, y, width, height);
    }
    public static final void setDesignSize(int width, int height) {
        adModel.setSize(width, height);
    }
    public static final void paintAd(Graphics g) {
        if (!AdConfig.disabled) {
            adModel.paintAd(g);
        }
    }
    public static final void paintOverlay(Graphics g) {
        if (!AdConfig.disabled) {
            adModel.paintOverlay(g);
        }
    }
    public static final void updateAd() {
        adModel.update();
    }
    /**
     * The four size getters fall back to AdModel's static fallback images while no top or bottom
     * ad image is loaded.
     */
    public static final int getTopImageHeight() {
        if (adModel.topImage != null) {
            return adModel.topImage.getHeight();
        }
        return AdModel.fallbackTop.getHeight();
    }
    public static final int getTopImageWidth() {
        if (adModel.topImage != null) {
            return adModel.topImage.getWidth();
        }
        return AdModel.fallbackTop.getWidth();
    }
    public static final int getBottomImageHeight() {
        if (adModel.bottomImage != null) {
            return adModel.bottomImage.getHeight();
        }
        return AdModel.fallbackBottom.getHeight();
    }
    public static final int getBottomImageWidth() {
        if (adModel.bottomImage != null) {
            return adModel.bottomImage.getWidth();
        }
        return AdModel.fallbackBottom.getWidth();
    }
    /**
     * Does nothing when no image is loaded, so the fallback images are never resized.
     */
    public static final void resizeTopImage(int width, int height) {
        if (adModel.topImage != null) {
            adModel.topImage = AdModel.resizeImage(adModel.topImage, width, height);
        }
    }
    public static final void resizeBottomImage(int width, int height) {
        if (adModel.bottomImage != null) {
            adModel.bottomImage = AdModel.resizeImage(adModel.bottomImage, width, height);
        }
    }
    public static final void refreshAds() {
        adModel.refresh();
    }
    public static final boolean isAdEnabled() {
        // AdConfig.disabled overrides whatever the model reports.
        if (AdConfig.disabled) {
            return false;
        }
        return AdModel.isEnabled();
    }
    /**
     * Visibility is forced off while the model is disabled; only AdModel.isEnabled is checked
     * here, not AdConfig.disabled.
     */
    public static final void setTopAdVisible(boolean visible) {
        if (AdModel.isEnabled()) {
            adModel.setTopVisible(visible);
        } else {
            adModel.setTopVisible(false);
        }
    }
    public static final void setBottomAdVisible(boolean visible) {
        if (AdModel.isEnabled()) {
            adModel.setBottomVisible(visible);
        } else {
            adModel.setBottomVisible(false);
        }
    }
    public static final boolean isTopAdReady() {
        if (AdModel.isEnabled()) {
            return adModel.isTopReady();
        }
        return false;
    }
    public static final boolean isBottomAdReady() {
        if (AdModel.isEnabled()) {
            return adModel.isBottomReady();
        }
        return false;
    }
    /**
     * Zero and unparsable values both become 30 seconds: "0" gives 30, "45" gives 45, and a
     * non-number throws and also gives 30. Negative values pass through unchanged.
     */
    public static final int getRefreshSeconds() {
        try {
            int seconds = Integer.parseInt(adModel.refreshSeconds);
            if (seconds == 0) {
                seconds = 30;
            }
            return seconds;
        } catch (Exception ex) {
            ex.printStackTrace();
            return 30;
        }
    }
    public static boolean isAdSupported() {
        return adModel.adSupported;
    }
    /**
     * true counts another retry and refreshes the view until AdModel.retryCount reaches
     * adModel.maxRetryCount, after which it does nothing. false resets the count to 0 and
     * refreshes once. No refresh happens while AdConfig.disabled is set.
     */
    public static final void setPendingState(boolean state) {
        pendingState = state;
        if (state) {
            if (AdModel.retryCount < adModel.maxRetryCount) {
                ++AdModel.retryCount;
                if (!AdConfig.disabled) {
                    adModel.refreshView();
                }
            }
            return;
        }
        AdModel.retryCount = 0;
        if (!AdConfig.disabled) {
            adModel.refreshView();
        }
    }
    public static final void startAdCycle() {
        adModel.startCycle();
    }
    public static final void stopAdCycle() {
        adModel.stopCycle();
    }
    public static void fetchAdNow() {
        adModel.loadAd(null);
    }
    public static final boolean isModelReady() {
        return adModel.isReady();
    }
    public static final boolean canShowAd() {
        if (!AdConfig.disabled) {
            return adModel.canShow();
        }
        return false;
    }
    public static final String getAdText() {
        return adModel.getAdText();
    }
    /**
     * Branches on the stored IMEI and the registration state. With no IMEI and no registration it
     * shows the registration screen and stops. With an IMEI but no registration it starts
     * AppInvokeTask with that IMEI on a new thread and continues. A registered device continues
     * directly.
     */
    public static final void startAdFlow() {
        AdModel.flowStarted = true;
        if (adModel.imeiStore.getImei() == null && !adModel.registration.isRegistered()) {
            System.out.println("======================Not Registered================");
            midlet.display.setCurrent(adModel.registration);
            return;
        } else if (adModel.imeiStore.getImei() != null && !adModel.registration.isRegistered()) {
            String imei = adModel.imeiStore.getImei();
            try {
                new Thread(new AppInvokeTask(imei)).start();
            } catch (Exception e) {
                System.out.println(new StringBuffer().append("Tinvokeapp: Exception Found = ").append(e).toString());
                e.printStackTrace();
            }
            System.out.println("======================Internal Registration================");
            System.out.println(new StringBuffer().append("IMEI ############").append(adModel.imeiStore.getImei()).toString());
            checkUpdateAndStart();
        } else {
            System.out.println("======================Registered================");
            checkUpdateAndStart();
        }
    }
    /**
     * When an update is available it only logs. Otherwise, with ads enabled, it shows the update
     * screen unless AdConfig.mode is non-zero and a banner is visible, in which case it shows no
     * screen. With ads disabled it shows the start screen.
     */
    static final void checkUpdateAndStart() {
        AdModel.flowStarted = true;
        boolean updateAvailable = adModel.hasUpdate();
        if (updateAvailable) {
            System.out.println(">>>>>>>>>>>>>>>>>>>>>>> update available for----------");
        } else if (updateAvailable) {
        } else if (isAdEnabled()) {
            if (AdConfig.mode == 0) {
                adModel.showUpdateScreen();
            } else if (adModel.isBannerVisible()) {
            } else {
                adModel.showUpdateScreen();
            }
        } else if (isAdEnabled()) {
            adModel.showUpdateScreen();
        } else {
            adModel.showStartScreen();
        }
        // Runs in every branch, including the one that only logs.
        AdModel.finishStart();
    }
    /**
     * Clears flowStarted and sets AdStatus.state to 1 before loading; if loading throws, the model
     * is reset but the same screen is still returned.
     */
    public static final Displayable getAdScreen() {
        try {
            AdModel.flowStarted = false;
            AdStatus.state = 1;
            adModel.adScreen.load();
            return adModel.adScreen;
        } catch (Exception e) {
            AdModel.reset();
            return adModel.adScreen;
        }
    }
    protected static final boolean isBannerVisible() {
        return adModel.isBannerVisible();
    }
}

/*
 * Starts the application: it sets up the display, the three stores and the movie data, then builds
 * the splash screen and the ad manager. With ads enabled the splash is handed to fetchAd;
 * otherwise it is shown directly. On destroy, the sound, vibration and hint flags are written as
 * one record before the MIDlet signals it is done. show and switchScreen both simply make a screen
 * current.
 */
package app;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import unnamed.AdManager;

public class StartMidlet extends MIDlet {
	public Display display;
	public SplashCanvas mainScreen;
	public MovieLoader movieLoader;
	public int screenWidth;
	public int screenHeight;
	public LevelProgressStore settingsStore;
	public WorldCitiesStore levelStore;
	public WordQuizScoreStore scoreStore;
	private AdManager adManager;
	
	public StartMidlet() {
		super();
		display = Display.getDisplay(this);
		movieLoader = new MovieLoader();
		// A fixed 640 by 360 landscape size that other screens use for layout and hit tests,
		// instead of the real canvas size.
		screenWidth = 640;
		screenHeight = 360;
		settingsStore = new LevelProgressStore();
		levelStore = new WorldCitiesStore();
		scoreStore = new WordQuizScoreStore();
		// A failure here is ignored so startup continues to the splash.
		try {
			movieLoader.loadMovies();
		} catch(Exception e) {
		}
		
		mainScreen = new SplashCanvas(this);
		adManager = new AdManager(this,mainScreen.menu);
		// Bounds and design size use 360 then 640.
		adManager.setAdBounds(360,640,3,620);
		adManager.setDesignSize(360,640);
		if(adManager.isAdEnabled()) {
			adManager.fetchAd(mainScreen);
		} else {
			show(mainScreen);
		}
		
	}
	public void startApp() {
	}
	public void pauseApp() {
	}
	/**
	 * Saves five booleans in this order: sound, vibration, and whether the Country Name, Change
	 * Question and Half Fill hints are used. Any reader must read them back in the same order.
	 */
	public void destroyApp(boolean flag) {
		try {
			boolean soundOn = mainScreen.menu.soundOn;
			boolean vibrationOn = mainScreen.menu.vibrationOn;
			boolean countryHintUsed = mainScreen.menu.levelScreen.countryHintUsed;
			boolean changeHintUsed = mainScreen.menu.levelScreen.changeHintUsed;
			boolean halfFillHintUsed = mainScreen.menu.levelScreen.halfFillHintUsed;
			
			// Replace the stored settings with the current sound, vibration and hint states
			try {
				DataOutputStream dataOut;
				ByteArrayOutputStream byteOut;
				byte data[];
				// After calling loadRecords, deletes each id listed in
				// LevelProgressStore.recordIds, so only the new record remains.
				settingsStore.loadRecords();
				int index = 0;
				int count = LevelProgressStore.recordIds.length;
				do {
					if (index >= count) {
						break;
					}
					int recordId = LevelProgressStore.recordIds[index];
					settingsStore.deleteRecord(recordId);

					index++;
				} while (true);
				// Opened with create set to true, so the store exists even when nothing was stored
				// before.
				settingsStore.recordStore = RecordStore.openRecordStore(settingsStore.storeName, true);
				byteOut = new ByteArrayOutputStream();
				dataOut = new DataOutputStream(byteOut);
				dataOut.writeBoolean(soundOn);
				dataOut.writeBoolean(vibrationOn);
				dataOut.writeBoolean(countryHintUsed);
				dataOut.writeBoolean(changeHintUsed);
				dataOut.writeBoolean(halfFillHintUsed);
				dataOut.flush();
				data = byteOut.toByteArray();
				// Each writeBoolean writes one byte, so the record is 5 bytes long.
				settingsStore.recordStore.addRecord(data, 0, data.length);
				byteOut.reset();
				byteOut.close();
				dataOut.close();
				settingsStore.recordStore.closeRecordStore();
			} catch (Exception exception) {
				// A failed save is only logged, and shutdown still continues.
				System.out.println("Exception in saving record into RMS.");
			}
			System.gc();
			// Reached whether or not saving succeeded, because the save has its own catch.
			notifyDestroyed();
		} catch (Exception e) {
			System.out.println(new StringBuffer("In Destroy=").append(e).toString());
		}
	}
	public final void fetchAdNow() {
		AdManager.fetchAdNow();
	}

	public static void stopAdCycle() {
		AdManager.stopAdCycle();
	}

	public final void show(Displayable screen) {

		display.setCurrent(screen);
	}

	public final void switchScreen(Displayable screen) {
		display.setCurrent(screen);
	}

}

/*
 * Drives the game as a player would, with one JUnit test per feature, all through the Phone
 * helpers. Each test restarts the MIDlet, usually through menu() or start, and taps points of the
 * 640x360 canvas. It then checks private fields read by reflection with get, pixel colours
 * returned by paint or shown, alert texts, or the record stores. Waits on timers and threads poll
 * with sleep up to a fixed count instead of blocking. useHint, Sounds and fetchAdAndReturn are
 * helpers that several tests here share.
 */
package app;

import static app.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

import unnamed.AdManager;

/** One test for each job that the game offers, from the start of the MIDlet. */
public class JobsTest {
    @Test
    public void startShowsLogoThenSplashThenMainMenu() throws Exception {
        // start(false) deletes the record stores on a restart, so the game begins with no cleared
        // levels and no scores.
        start(false);
        SplashCanvas splash = midlet.mainScreen;
        assertSame(splash, current());
        // This first paint happens before the splash's own timing can move on, so it samples the
        // opening colour.
        assertEquals(0x66AA66, paint(splash, 320, 180));
        boolean splashSeen = false;
        // Polls for at most 80 times 100 ms while the splash is still current, and records whether
        // any paint showed 0x404040 at the sample point.
        for (int i = 0; i < 80 && current() == splash; i++) {
            splashSeen |= paint(splash, 320, 180) == 0x404040;
            sleep(100);
        }
        assertTrue(splashSeen);
        assertSame(splash.menu, current());
        // A canvas whose width and height both differ from the recorded size.
        midlet.screenWidth = 360;
        midlet.screenHeight = 640;
        // Even with a recorded size of 360 by 640, a paint into the 640x360 image must leave the
        // pixel at x 5 white.
        assertEquals(0xFFFFFF, paint(splash.menu, 5, 180));
    }

    @Test
    public void mainMenuHighlightsAndChooses() throws Exception {
        MainCanvas menu = menu();
        // A press without a release on the item at 320, 210 must paint the orange highlight 70
        // pixels to its left.
        press(menu, 320, 210);
        assertEquals(0xFF8800, paint(menu, 320 - 70, 210));
        release(menu, 320, 210);
        // The release on the same point chooses the item; screenState 1 is the screen the options
        // tests below work in.
        assertEquals(1, menu.screenState);
    }

    @Test
    public void levelListOpensClearedLevelsAndGoesBack() throws Exception {
        MainCanvas menu = menu();
        // levels() shows the menu and taps Play at 320, 160, which brings up the level list on the
        // game canvas.
        MovieGameCanvas game = levels();
        assertSame(game, current());
        // Tile 2 is column (2 - 1) % 5 = 1 and row 0, so the tap lands at 212, 75.
        tile(game, 2);
        // With empty stores level 2 is locked, so the tap leaves the list in state 0.
        assertEquals(0, game.state);
        tap(game, 30, 65);
        assertSame(menu, current());
        // Once level 1 is recorded as cleared, reopening the list lets the same tap reach state 2,
        // the level's intro board.
        midlet.levelStore.saveValue(1);
        game = levels();
        tile(game, 2);
        assertEquals(2, game.state);
    }

    @Test
    public void levelStartsWithFiveNamesOfItsRange() throws Exception {
        menu();
        // The names are read straight from the XML, so this check does not rest on the game's
        // loader.
        Vector all = Lists.names();
        MovieGameCanvas game = levels();
        tile(game, 1);
        assertEquals(2, game.state);
        String[] names = (String[]) get(game, "movieName");
        for (int i = 0; i < 5; i++) {
            int at = all.indexOf(names[i]);
            // Level 1 may draw only from list indices 1 to 30, the range that RulesTest gives its
            // group.
            assertTrue(names[i], at >= 1 && at <= 30);
        }
        // Tapping the intro board starts play in state 1, with the first drawn name on the board.
        tap(game, 320, 180);
        assertEquals(1, game.state);
        assertEquals(names[0], board(game).word);
    }

    @Test
    public void lettersFillCellsOrSpareSlots() throws Exception {
        menu();
        // playLevel seeds the game's Random with 1, so the same five names come up on each run.
        MovieGameCanvas game = playLevel(1);
        openDialog(game);
        Form dialog = (Form) current();
        // BACKcommand closes the dialog and puts the game back on screen.
        command(game, "BACKcommand", dialog);
        assertSame(game, current());
        // OK with the field empty closes the dialog as Back does.
        openDialog(game);
        command(game, "SEcommand", current());
        assertSame(game, current());
        String w = word(game);
        char right = 0;
        // The loop walks from the end and overwrites right at each consonant, so it ends on the
        // first one; for PARIS it sets S, then R, then P.
        for (int i = w.length() - 1; i >= 0; i--) {
            if (CONSONANTS.indexOf(w.charAt(i)) >= 0) {
                right = w.charAt(i);
            }
        }
        enter(game, right);
        String[] cells = board(game).revealedLetters[0];
        for (int i = 0; i < w.length(); i++) {
            // Each cell must show the letter exactly where the name holds it, and no other cell
            // may show it.
            assertEquals(w.charAt(i) == right, String.valueOf(right).equals(cells[i]));
        }
        // Steps up from Q until it finds a letter absent from the name; type leaves the game
        // unpainted, which the wait below depends on.
        char wrong = 'Q';
        while (w.indexOf(wrong) >= 0) {
            wrong++;
        }
        type(game, wrong);
        // With ads off too, the game's own timer shows the missed letter's cross without a touch.
        for (int i = 0; i < 20 && shown(175, 175) == 0xFFFFFF; i++) {
            sleep(100);
        }
        // Once the timer has repainted, the emulator's screen must match a direct paint.
        assertEquals(paint(game, 175, 175), shown(175, 175));
        // The missed letter takes the first spare slot of the first name.
        assertEquals(String.valueOf(wrong), board(game).enteredLetters[0][0]);
        enter(game, wrong);
        assertEquals("Already Entered", ((Alert) current()).getString());
        // After the Already Entered alert, the second spare slot must stay empty: the repeat used
        // no slot.
        command(game, "UNcommand", current());
        assertNull(board(game).enteredLetters[0][1]);
        // Name button 3 puts the fourth drawn name on the board.
        name(game, 3);
        assertEquals(((String[]) get(game, "movieName"))[3], board(game).word);
        // The tap at 610, 330, right of the five name buttons, must leave movieIndex at 4.
        tap(game, 630 - 20, 330);
        assertEquals(4, game.movieIndex);
        // A name whose last cell reaches past the row's end scrolls left on a drag.
        menu();
        // Seed 16 on level 7 makes name 1 the long one that the next assertion pins down.
        final MovieGameCanvas wide = playLevel(7, 16);
        name(wide, 1);
        assertEquals("Rio de Janeiro", board(wide).word);
        press(wide, 300, 220);
        // Phone has no drag helper, so the drag runs on the event thread here; the 100-pixel drag
        // must leave startX at 19.
        ui(new Runnable() {
            public void run() {
                wide.pointerDragged(400, 220);
            }
        });
        assertEquals(19, ((Integer) get(board(wide), "startX")).intValue());
    }

    @Test
    public void solvedNamesClearTheLevelAndNextStartsTheFollowingOne() throws Exception {
        MainCanvas menu = menu();
        MovieGameCanvas game = playLevel(1);
        // solve enters each distinct consonant once, in the order it first appears.
        solve(game);
        assertTrue(game.movieSolved[0]);
        // Each solved name adds one star to score.
        assertEquals(1, game.score);
        assertEquals(0x33AA33, paint(game, 510, 220));
        name(game, 1);
        solve(game);
        // Level 1's group is cleared by two solved names, so the second solve gives the end
        // screen, state 7.
        assertEquals(7, game.state);
        assertFalse(menu.levelLocked[1]);
        // The level store holds level 1 and the score store holds the two stars.
        midlet.levelStore.loadRecords();
        assertEquals(1, WorldCitiesStore.values[0]);
        midlet.scoreStore.loadScores();
        assertEquals(2, WordQuizScoreStore.scores[0]);
        // The tap at 390, 240 on the end screen opens level 2's intro.
        tap(game, 390, 240);
        assertEquals(2, game.state);
        assertEquals(2, ((Integer) get(game, "currentLevel")).intValue());
    }

    @Test
    public void hintsHelpAndCostTwoStarsOnceAllAreUsed() throws Exception {
        menu();
        // Change Question then brings a name longer than the five drawn.
        MovieGameCanvas game = playLevel(1, 13);
        useHint(game, 0);
        // Hint 0 shows its own screen in state 6, and the tap at 10, 10 leaves it with the hint
        // marked used.
        assertEquals(6, game.state);
        tap(game, 10, 10);
        assertTrue(game.countryHintUsed);
        String w = word(game);
        useHint(game, 1);
        int hidden = 0;
        int filled = 0;
        for (int i = 0; i < w.length(); i++) {
            hidden += CONSONANTS.indexOf(w.charAt(i)) >= 0 ? 1 : 0;
            filled += board(game).revealedLetters[0][i] != null ? 1 : 0;
        }
        // Half-fill shows half the hidden consonant cells, rounded up; with 5 hidden cells, (5 +
        // 1) / 2 = 3 are filled.
        assertEquals((hidden + 1) / 2, filled);
        useHint(game, 2);
        assertFalse(w.equals(word(game)));
        assertTrue(game.halfFillHintUsed && game.changeHintUsed);
        // With all three hints used, at the score reached so far the yes leads to state 9, and
        // 330, 210 leaves that screen.
        option(game, 3);
        tap(game, 120, 155);
        tap(game, 250, 210);
        assertEquals(9, game.state);
        tap(game, 330, 210);
        // With two stars the same taps reach state 3; the hints are reset and the score goes from
        // 2 to 0.
        game.score = 2;
        option(game, 3);
        tap(game, 120, 155);
        tap(game, 250, 210);
        assertEquals(3, game.state);
        assertFalse(game.countryHintUsed);
        assertEquals(0, game.score);
    }

    /** Hint menu, hint i, then yes on the activation and the use prompt. */
    static void useHint(MovieGameCanvas game, int hint) {
        option(game, 3);
        assertEquals(3, game.state);
        // Hint buttons are 120 pixels apart: 120, 240 and 360 on row 155.
        tap(game, 120 + 120 * hint, 155);
        // The first yes answers the activation prompt and the second the use prompt.
        tap(game, 250, 210);
        tap(game, 250, 210);
    }

    @Test
    public void refreshDrawsFiveNewNames() throws Exception {
        menu();
        MovieGameCanvas game = playLevel(1);
        String[] before = (String[]) ((String[]) get(game, "movieName")).clone();
        // Option 2 asks to refresh in state 10, and the yes at 250, 210 returns to play with a new
        // draw.
        option(game, 2);
        assertEquals(10, game.state);
        tap(game, 250, 210);
        assertEquals(1, game.state);
        String[] after = (String[]) get(game, "movieName");
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // No name of the new five may equal any of the old five.
                assertFalse(before[i].equals(after[j]));
            }
        }
        // A refresh keeps the current level.
        assertEquals(1, ((Integer) get(game, "currentLevel")).intValue());
    }

    @Test
    public void soundButtonAndExitPromptLeaveTheLevel() throws Exception {
        MainCanvas menu = menu();
        MovieGameCanvas game = playLevel(1);
        solve(game);
        // The sound option on the game screen clears the menu's soundOn.
        option(game, 1);
        assertFalse(menu.soundOn);
        option(game, 0);
        assertEquals("Do you really want to exit?", ((Alert) current()).getString());
        // alertBACKcommand dismisses the exit prompt and keeps the level on screen.
        command(game, "alertBACKcommand", current());
        assertSame(game, current());
        option(game, 0);
        command(game, "alertOKcommand", current());
        assertSame(menu, current());
        // Leaving saves the one star from the solved name as the newest score.
        midlet.scoreStore.loadScores();
        assertEquals(1, WordQuizScoreStore.scores[0]);
    }

    @Test
    public void optionsToggleAndResetTheGame() throws Exception {
        MainCanvas menu = menu();
        // The tap at 320, 210 opens the options, whose rows sit at x 275.
        tap(menu, 320, 210);
        tap(menu, 275, 85);
        tap(menu, 275, 130);
        // The rows at 85 and 130 turn sound and vibration off.
        assertFalse(menu.soundOn || menu.vibrationOn);
        tap(menu, 275, 175);
        // The row at 175 tries to switch ads on, and with ads off it only shows an alert.
        assertTrue(((Alert) current()).getString().startsWith("No ad network"));
        // The alert is current, so the menu is shown again before the next tap.
        show(menu);
        midlet.levelStore.saveValue(1);
        menu.levelScreen.score = 4;
        tap(menu, 275, 265);
        command(menu, "backCommand", current());
        // Back on the reset prompt keeps the four stars.
        assertEquals(4, menu.levelScreen.score);
        tap(menu, 275, 265);
        command(menu, "okCommand", current());
        assertEquals(0, menu.levelScreen.score);
        // OK on the reset clears the stars, relocks level 2 and empties the level store.
        assertTrue(menu.levelLocked[1]);
        midlet.levelStore.loadRecords();
        assertEquals(0, WorldCitiesStore.values.length);
        tap(menu, 275, 220);
        // The row at 220 returns to screenState 0.
        assertEquals(0, menu.screenState);
    }

    @Test
    public void helpWrapsAndScrollsTheText() throws Exception {
        MainCanvas menu = menu();
        // The tap at 50, 80 on the menu opens the help canvas.
        tap(menu, 50, 80);
        HelpCanvas help = (HelpCanvas) current();
        Vector lines = (Vector) get(help, "lines");
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        for (int i = 0; i < lines.size(); i++) {
            // Each wrapped line fits the width of 630 in the small monospace font.
            assertTrue(font.stringWidth((String) lines.elementAt(i)) <= 630);
        }
        assertTrue(((String) lines.elementAt(0)).startsWith("* Each game level"));
        // This emulator's small font fits the text into as many lines as the screen shows, so
        // the text is made longer for the swipes to have something to scroll.
        set(help, "helpText", get(help, "helpText") + "* More\n* More\n");
        // sizeChanged wraps the longer text again.
        help.sizeChanged(640, 360);
        press(help, 300, 300);
        // Swiping up by 200 pixels moves scrollPos one step, and the opposite swipe brings it back
        // to 0.
        release(help, 300, 100);
        assertEquals(1, ((Integer) get(help, "scrollPos")).intValue());
        press(help, 300, 100);
        release(help, 300, 300);
        assertEquals(0, ((Integer) get(help, "scrollPos")).intValue());
        // The bottom-right corner goes back to the menu.
        tap(help, 635, 355);
        assertSame(menu, current());
    }

    @Test
    public void freeAppsHandsOverToTheAdStandIn() throws Exception {
        MainCanvas menu = menu();
        tap(menu, 320, 260);
        // With ads off, the tap at 320, 260 only shows the no-network alert.
        assertEquals("No ad network is reachable.", ((Alert) current()).getString());
    }

    @Test
    public void exitSavesTheSettingsForTheNextStart() throws Exception {
        MainCanvas menu = menu();
        // The tap at 590, 60 shows a Form that is its own CommandListener, so it is passed as both
        // owner and screen.
        tap(menu, 590, 60);
        Form exit = (Form) current();
        command((javax.microedition.lcdui.CommandListener) exit, "backCommand", exit);
        assertSame(menu, current());
        // Settings set directly on the fields, which the exit must write to the stores.
        menu.soundOn = false;
        menu.levelScreen.countryHintUsed = true;
        menu.levelScreen.halfFillHintUsed = true;
        tap(menu, 590, 60);
        command((javax.microedition.lcdui.CommandListener) exit, "exitCommand", exit);
        // exitCommand ends the MIDlet, which leaves it with no context in the emulator.
        assertNull(org.microemu.MIDletBridge.getMIDletContext(midlet));
        // start(true) keeps the stores, so the new MIDlet reads the saved settings back.
        start(true);
        menu = midlet.mainScreen.menu;
        assertFalse(menu.soundOn);
        assertTrue(menu.vibrationOn);
        assertTrue(menu.levelScreen.countryHintUsed && menu.levelScreen.halfFillHintUsed);
        assertFalse(menu.levelScreen.changeHintUsed);
    }

    @Test
    public void soundsPlayAndChoicesVibrate() throws Exception {
        MainCanvas menu = menu();
        // vibrations is counted by the Device proxy that Phone.start installs.
        int before = vibrations;
        tap(menu, 320, 210);
        assertEquals(before + 1, vibrations);
        tap(menu, 50, 60);
        MovieGameCanvas game = playLevel(1);
        // The listener is added after the level opens, so only sounds played from this point on
        // count.
        Sounds sounds = new Sounds(menu.sound);
        openDialog(game);
        command(game, "BACKcommand", current());
        name(game, 1);
        solve(game);
        name(game, 2);
        solve(game);
        String expected = "clickPlayer pageTurnPlayer winPlayer ";
        // played lists players in field order, not play order, so this checks which players
        // reached the end.
        assertEquals(expected, sounds.played(expected));
        // The tap at 250, 240 leaves the end screen.
        tap(game, 250, 240);
        MovieGameCanvas lost = playLevel(19);
        sounds = new Sounds(menu.sound);
        // fail enters wrong letters until the level-19 name is lost.
        fail(lost);
        assertEquals("gameOverPlayer ", sounds.played("gameOverPlayer "));
        menu.vibrationOn = false;
        before = vibrations;
        show(menu);
        tap(menu, 320, 210);
        // With vibrationOn false, the same tap must not vibrate.
        assertEquals(before, vibrations);
    }

    /** Listens to the four players of the SoundPlayer: which of them played to the end. */
    static final class Sounds implements PlayerListener {
        private final SoundPlayer sound;
        /**
         * Names of the private Player fields of SoundPlayer, read by reflection.
         */
        private final String[] players = {"clickPlayer", "pageTurnPlayer", "winPlayer", "gameOverPlayer"};
        private final StringBuffer ended = new StringBuffer();

        Sounds(SoundPlayer sound) {
            this.sound = sound;
            for (int i = 0; i < players.length; i++) {
                ((Player) get(sound, players[i])).addPlayerListener(this);
            }
        }

        /**
         * Players call back from their own threads, hence synchronized; a player that ends several
         * times is appended each time.
         */
        public synchronized void playerUpdate(Player p, String event, Object data) {
            for (int i = 0; i < players.length; i++) {
                if (get(sound, players[i]) == p && PlayerListener.END_OF_MEDIA.equals(event)) {
                    ended.append(players[i]).append(' ');
                }
            }
        }

        /** What has played, once it is what is expected or five seconds have passed. */
        String played(String expected) {
            // Polls for at most 50 times 100 ms, so a slow player cannot hang the test.
            for (int i = 0; i < 50 && !expected.equals(toString()); i++) {
                sleep(100);
            }
            return toString();
        }

        /** The players that played, in the order of the fields. */
        public synchronized String toString() {
            StringBuffer in = new StringBuffer();
            for (int i = 0; i < players.length; i++) {
                // Repeated entries in ended collapse here into one entry per player, in field
                // order.
                if (ended.toString().contains(players[i] + " ")) {
                    in.append(players[i]).append(' ');
                }
            }
            return in.toString();
        }
    }

    @Test
    public void adsOnShowFetchingProcessingAndBanners() throws Exception {
        // The finally block clears the ads property, so later tests run with it unset.
        System.setProperty("ads", "on");
        try {
            start(false);
            // The ad canvas, a static field of AdManager, must already be fetching right after
            // start.
            assertEquals("Fetching data", get(get(AdManager.class, "adCanvas"), "statusText"));
            // Polls for at most 8 s for the main menu to come up after the fetch.
            for (int i = 0; i < 80 && !(current() instanceof MainCanvas); i++) {
                sleep(100);
            }
            MainCanvas menu = midlet.mainScreen.menu;
            assertSame(menu, current());
            // The fetch that found no ad left the ad screen without Click and Skip.
            Method commands = Displayable.class.getDeclaredMethod("getCommands");
            commands.setAccessible(true);
            assertEquals(0, ((Vector) commands.invoke(get(AdManager.class, "adCanvas"))).size());
            // Grey 0xCCCCCC at 320, 100 is the menu's banner with ads on.
            assertEquals(0xCCCCCC, paint(menu, 320, 100));
            tap(menu, 320, 160);
            // Play with ads on first shows the ad canvas with its processing text, then the level
            // list.
            assertEquals("Processing", get(current(), "statusText"));
            for (int i = 0; i < 30 && current() != menu.levelScreen; i++) {
                sleep(100);
            }
            assertSame(menu.levelScreen, current());
            // The level list shows its banner at 320, 340.
            assertEquals(0xCCCCCC, paint(menu.levelScreen, 320, 340));
            tap(menu.levelScreen, 30, 65);
            for (int i = 0; i < 30 && current() != menu; i++) {
                sleep(100);
            }
            tap(menu, 320, 210);
            // With ads on, the options menu holds 8 icons.
            assertEquals(8, ((Object[]) get(get(menu, "optionsMenu"), "optionIcons")).length);
            tap(menu, 275, 240);
            assertEquals(0, menu.screenState);
            assertTrue(AdManager.isAdEnabled());
            // A fetch for a screen returns to it, or to the main menu when the manager takes over.
            fetchAdAndReturn(menu.levelScreen, false);
            assertSame(menu.levelScreen, current());
            fetchAdAndReturn(menu.levelScreen, true);
            assertSame(menu, current());
        } finally {
            System.clearProperty("ads");
        }
    }

    /** Fetches an ad for the screen and waits until the ad screen is left. */
    static void fetchAdAndReturn(final Displayable screen, final boolean toManager) {
        ui(new Runnable() {
            public void run() {
                AdManager.fetchAdAndReturn(screen, toManager);
            }
        });
        Object ad = get(AdManager.class, "adCanvas");
        // Waits for at most 3 s while the ad canvas is current or, for a hand-over to the manager,
        // while the old screen still is.
        for (int i = 0; i < 30 && (current() == ad || current() == screen && toManager); i++) {
            sleep(100);
        }
    }
}

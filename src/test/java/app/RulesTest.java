/*
 * Checks the rules the feature tests rely on: the record stores, loading the shipped list, text
 * wrapping, the list range each level draws from, and how many solved or failed names end each
 * level group. Each test restarts the MIDlet through the Phone helpers. GROUP_LEVEL and
 * finishNames are shared by the two group tests, which play the first level of each of the eight
 * groups in turn. Refusal of hints for a name already solved is also covered.
 */
package app;

import static app.Phone.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Font;

import org.junit.Test;

/** The rules that the jobs rest on. */
public class RulesTest {
    @Test
    public void storesKeepLevelsAndOnlyTheNewestScore() throws Exception {
        start(false);
        midlet.levelStore.saveValue(3);
        midlet.levelStore.saveValue(7);
        midlet.levelStore.loadRecords();
        // The level store keeps both saved values; their order is not fixed, so the test checks
        // their sum: 3 + 7 = 10.
        assertEquals(10, WorldCitiesStore.values[0] + WorldCitiesStore.values[1]);
        assertEquals(2, WorldCitiesStore.values.length);
        midlet.levelStore.deleteRecords();
        midlet.levelStore.loadRecords();
        assertEquals(0, WorldCitiesStore.values.length);
        midlet.scoreStore.saveScore(5);
        midlet.scoreStore.saveScore(2);
        midlet.scoreStore.loadScores();
        // The score store keeps only the newest score, 2, not 5 as well.
        assertArrayEquals(new int[] {2}, WordQuizScoreStore.scores);
        midlet.scoreStore.deleteRecords();
        midlet.scoreStore.loadScores();
        assertEquals(0, WordQuizScoreStore.scores.length);
    }

    @Test
    public void movieLoaderReadsTheShippedCityList() throws Exception {
        start(false);
        Vector names = Lists.names();
        midlet.movieLoader.loadMovies();
        assertTrue(MovieLoader.movies.size() >= 201);
        // The loader must read exactly as many entries as the file holds, in file order.
        assertEquals(names.size(), MovieLoader.movies.size());
        for (int i = 0; i < names.size(); i++) {
            Movie m = (Movie) MovieLoader.movies.elementAt(i);
            assertEquals(names.elementAt(i), m.movieName);
            // Each name joined to its star cast may hold only letters and spaces.
            assertTrue(m.movieName + m.starCast, (m.movieName + m.starCast).matches("[A-Za-z ]+"));
        }
    }

    @Test
    public void textWrapperBreaksAtSpacesWithinTheWidthAndAtNewlines() throws Exception {
        start(false);
        Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        TextWrapper wrapper = new TextWrapper();
        // With the width of aa bb, adding cc overflows, so cc starts a line and the newline ends
        // it; dd ee then fits exactly.
        wrapper.wrap("aa bb cc\ndd ee", font.stringWidth("aa bb"), font);
        Vector lines = wrapper.getLines();
        assertEquals(3, lines.size());
        assertEquals("aa bb", lines.elementAt(0));
        assertEquals("cc", lines.elementAt(1));
        assertEquals("dd ee", lines.elementAt(2));
    }

    @Test
    public void eachLevelDrawsFromItsOwnRange() throws Exception {
        menu();
        Vector all = Lists.names();
        // group is indexed by level minus 1, and first and last by group, with index 0 unused;
        // level 10 is group 4, which draws from indices 91 to 120.
        int[] group = {1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6, 7, 8};
        int[] first = {0, 1, 31, 61, 91, 121, 151, 181, 191};
        int[] last = {0, 30, 60, 90, 120, 150, 180, 190, 200};
        // playLevel(20) records levels 1 to 19 as cleared, which opens every level; each pass
        // leaves through the exit prompt.
        MovieGameCanvas game = playLevel(20);
        for (int level = 1; level <= 20; level++) {
            option(game, 0);
            command(game, "alertOKcommand", current());
            // The list is loaded again before each level is chosen.
            midlet.movieLoader.loadMovies();
            game = levels();
            tile(game, level);
            tap(game, 320, 180);
            int g = group[level - 1];
            // movieType must equal the level's group.
            assertEquals(g, game.movieType);
            String[] names = (String[]) get(game, "movieName");
            for (int i = 0; i < 5; i++) {
                int at = all.indexOf(names[i]);
                assertTrue(level + " " + names[i], at >= first[g] && at <= last[g]);
            }
        }
    }

    /**
     * The first level of each of the eight groups, matching the group table above.
     */
    static final int[] GROUP_LEVEL = {1, 4, 7, 10, 13, 16, 19, 20};

    /**
     * Plays the first level of group g: solves (or fails) count - 1 names, which leaves the level
     * in play, then one name more. Returns the game at the end screen.
     */
    static MovieGameCanvas finishNames(int g, int count, boolean solve) {
        MovieGameCanvas game = playLevel(GROUP_LEVEL[g]);
        for (int i = 0; i < count; i++) {
            // State 1 before each name shows the level did not end early.
            assertEquals(1, game.state);
            name(game, i);
            if (solve) {
                solve(game);
            } else {
                fail(game);
            }
        }
        return game;
    }

    @Test
    public void eachGroupIsClearedByItsCountOfSolvedNames() throws Exception {
        MainCanvas menu = menu();
        // Solved names that clear each group; group 0, levels 1 to 3, needs 2.
        int[] target = {2, 3, 3, 4, 4, 4, 5, 5};
        for (int g = 0; g < 8; g++) {
            MovieGameCanvas game = finishNames(g, target[g], true);
            // Groups 0 to 6 end on the end screen, state 7, and the last group on the final
            // screen, state 11.
            assertEquals(g < 7 ? 7 : 11, game.state);
            if (g == 7) {
                // Ended on the final screen and started again, Play lists all levels open.
                ui(new Runnable() {
                    public void run() {
                        // destroyApp runs on the event thread before the restart that keeps the
                        // stores.
                        midlet.destroyApp(true);
                    }
                });
                start(true);
                menu = midlet.mainScreen.menu;
                levels();
                for (int i = 0; i < 20; i++) {
                    assertFalse(menu.levelLocked[i]);
                }
                game = finishNames(g, target[g], true);
            }
            // The tap at 250, 240 returns to the level list.
            tap(game, 250, 240);
            assertEquals(0, game.state);
        }
        // The final screen's Restart relocks the levels and clears stars and hints.
        assertTrue(menu.levelLocked[1]);
        assertEquals(0, menu.levelScreen.score);
        midlet.levelStore.loadRecords();
        assertEquals(0, WorldCitiesStore.values.length);
    }

    @Test
    public void eachGroupIsLostAtItsCountOfFailedNames() throws Exception {
        menu();
        // Failed names that lose each group; one is enough in the last two groups.
        int[] lost = {4, 3, 3, 2, 2, 2, 1, 1};
        for (int g = 0; g < 8; g++) {
            MovieGameCanvas game = finishNames(g, lost[g], false);
            assertEquals(7, game.state);
            assertEquals(Boolean.TRUE, get(game, "levelLost"));
            tap(game, 250, 240);
            assertEquals(0, game.state);
        }
    }

    @Test
    public void hintsAreRefusedForASolvedName() throws Exception {
        menu();
        MovieGameCanvas game = playLevel(1);
        solve(game);
        option(game, 3);
        // With the current name solved, the hint option only shows the refusal alert and play
        // stays in state 1.
        assertEquals("You can not take the hint.", ((Alert) current()).getString());
        assertEquals(1, game.state);
    }
}

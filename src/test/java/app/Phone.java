package app;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * The phone for the tests: StartMidlet in MicroEmulator (headless, 640x360 touch screen).
 * Everything that touches the game runs on the emulator's event thread, so it cannot race the
 * paints that the game's own timers ask for.
 */
final class Phone {
    static StartMidlet midlet;
    static int vibrations;
    static Image screen;
    private static boolean running;

    /** Starts StartMidlet anew with empty record stores, or with the stores kept. */
    static StartMidlet start(boolean keepStores) throws Exception {
        if (!running) {
            Headless.main(new String[] {"--resizableDevice", "640", "360", "--appclassloader", "system",
                    "app.StartMidlet"});
            running = true;
            final Device device = DeviceFactory.getDevice();
            DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(),
                    new Class[] {Device.class}, new InvocationHandler() {
                        public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                            if (m.getName().equals("vibrate")) {
                                vibrations++;
                            }
                            return m.invoke(device, a);
                        }
                    }));
        } else {
            Common emulator = (Common) MIDletBridge.getMicroEmulator();
            if (!keepStores) {
                // Ended without destroyApp, so that it saves no settings into the new stores.
                midlet.notifyDestroyed();
                emulator.getRecordStoreManager().deleteStores();
            }
            emulator.initMIDlet(true);
        }
        midlet = (StartMidlet) MIDletBridge.getCurrentMIDlet();
        screen = Image.createImage(640, 360);
        return midlet;
    }

    /** Starts the game and goes straight to the main menu, as the splash does when it ends. */
    static MainCanvas menu() throws Exception {
        start(false);
        show(midlet.mainScreen.menu);
        return midlet.mainScreen.menu;
    }

    static void ui(final Runnable r) {
        final CountDownLatch done = new CountDownLatch(1);
        final Throwable[] failure = new Throwable[1];
        midlet.display.callSerially(new Runnable() {
            public void run() {
                try {
                    r.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
                done.countDown();
            }
        });
        try {
            if (!done.await(10, TimeUnit.SECONDS)) {
                throw new AssertionError("the event thread did not answer");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException) failure[0];
        } else if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    static void show(final Displayable d) {
        ui(new Runnable() {
            public void run() {
                midlet.display.setCurrent(d);
            }
        });
        ui(new Runnable() {
            public void run() {
            }
        });
    }

    static Displayable current() {
        final Displayable[] d = new Displayable[1];
        ui(new Runnable() {
            public void run() {
                d[0] = midlet.display.getCurrent();
            }
        });
        return d[0];
    }

    /** Paints the canvas as the phone would, into screen, and returns the colour at x, y. */
    static int paint(final Canvas c, final int x, final int y) {
        final int[] rgb = new int[1];
        ui(new Runnable() {
            public void run() {
                Graphics g = screen.getGraphics();
                g.setClip(0, 0, 640, 360);
                call(c, "paint", g);
                screen.getRGB(rgb, 0, 1, x, y, 1, 1);
            }
        });
        return rgb[0] & 0xffffff;
    }

    /** The colour at x, y of what the emulator's own screen last showed. */
    static int shown(int x, int y) throws Exception {
        Field f = Common.class.getDeclaredField("emulatorContext");
        f.setAccessible(true);
        J2SEMutableImage image = (J2SEMutableImage) ((EmulatorContext) f.get(MIDletBridge.getMicroEmulator()))
                .getDisplayComponent().getDisplayImage();
        return ((BufferedImage) image.getImage()).getRGB(x, y) & 0xffffff;
    }

    static void press(final Canvas c, final int x, final int y) {
        ui(new Runnable() {
            public void run() {
                call(c, "pointerPressed", new Integer(x), new Integer(y));
            }
        });
        paint(c, 0, 0);
    }

    static void release(final Canvas c, final int x, final int y) {
        ui(new Runnable() {
            public void run() {
                call(c, "pointerReleased", new Integer(x), new Integer(y));
            }
        });
        paint(c, 0, 0);
    }

    /** A touch: press, the paint that follows it, release and the paint after that. */
    static void tap(Canvas c, int x, int y) {
        press(c, x, y);
        release(c, x, y);
    }

    static void command(final CommandListener owner, final String field, final Displayable d) {
        final Command c = (Command) get(owner, field);
        ui(new Runnable() {
            public void run() {
                owner.commandAction(c, d);
            }
        });
    }

    static Object get(Object o, String name) {
        try {
            Field f = (o instanceof Class ? (Class) o : o.getClass()).getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object o, String name, Object value) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            f.set(o, value);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static void call(Object o, String name, Object... args) {
        for (Class k = o.getClass(); k != null; k = k.getSuperclass()) {
            for (Method m : k.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                    try {
                        m.setAccessible(true);
                        m.invoke(o, args);
                        return;
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                                : new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        throw new AssertionError("no method " + name);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    // The game screen, as the player reaches it.

    static final String CONSONANTS = "BCDFGHJKLMNPQRSTVWXYZ";

    /** Play on the main menu: the level list. */
    static MovieGameCanvas levels() {
        MainCanvas menu = midlet.mainScreen.menu;
        show(menu);
        tap(menu, 320, 160);
        return menu.levelScreen;
    }

    static void tile(MovieGameCanvas game, int level) {
        tap(game, 105 + 107 * ((level - 1) % 5), 75 + 54 * ((level - 1) / 5));
    }

    static MovieGameCanvas playLevel(int level) {
        return playLevel(level, level);
    }

    /**
     * Opens every level up to the given one, chooses it and taps its intro board. The game's
     * random draws are seeded, so that a test meets the same names each time.
     */
    static MovieGameCanvas playLevel(int level, long seed) {
        for (int i = 1; i < level; i++) {
            midlet.levelStore.saveValue(i);
        }
        MovieGameCanvas game = levels();
        set(game, "random", new java.util.Random(seed));
        tile(game, level);
        tap(game, 320, 180);
        return game;
    }

    static WordPuzzleScreen board(MovieGameCanvas game) {
        return (WordPuzzleScreen) get(game, "board");
    }

    static String word(MovieGameCanvas game) {
        return board(game).word.toUpperCase();
    }

    /** Taps the name's first hidden letter cell, which opens the letter dialog. */
    static void openDialog(MovieGameCanvas game) {
        String w = word(game);
        int i = 0;
        while (CONSONANTS.indexOf(w.charAt(i)) < 0) {
            i++;
        }
        tap(game, 34 + 43 * i, 145);
    }

    /** Types a letter into the letter dialog, chooses OK and paints the game. */
    static void enter(MovieGameCanvas game, char letter) {
        type(game, letter);
        paint(game, 0, 0);
    }

    /** Types a letter into the letter dialog and chooses OK. */
    static void type(MovieGameCanvas game, char letter) {
        openDialog(game);
        final TextField box = game.inputBox;
        final String text = String.valueOf(letter);
        ui(new Runnable() {
            public void run() {
                box.setString(text);
            }
        });
        command(game, "SEcommand", current());
    }

    static void solve(MovieGameCanvas game) {
        String w = word(game);
        for (int i = 0; i < w.length(); i++) {
            if (CONSONANTS.indexOf(w.charAt(i)) >= 0 && w.indexOf(w.charAt(i)) == i) {
                enter(game, w.charAt(i));
            }
        }
    }

    /** Enters wrong letters until every spare slot of the name is filled. */
    static void fail(MovieGameCanvas game) {
        String w = word(game);
        for (int i = 0; i < CONSONANTS.length() && !board(game).wordLost; i++) {
            if (w.indexOf(CONSONANTS.charAt(i)) < 0) {
                enter(game, CONSONANTS.charAt(i));
            }
        }
    }

    /** Taps the word button of name i (0 to 4). */
    static void name(MovieGameCanvas game, int i) {
        tap(game, 250 + 60 * i, 330);
    }

    /** Taps option button i of the game screen: 0 exit, 1 sound, 2 refresh, 3 hints. */
    static void option(MovieGameCanvas game, int i) {
        tap(game, 255 + 60 * i, 265);
    }
}

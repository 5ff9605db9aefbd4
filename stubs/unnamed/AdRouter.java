/*
 * Stand-in for the vendor ad SDK's screen router (stubs/, see README): it keeps one screen and
 * puts it on the display.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;

public final class AdRouter {
    private Displayable screen;

    public void show(Displayable d) {
        screen = d;
    }

    public void start() {
        AdModel.display().setCurrent(screen);
    }
}

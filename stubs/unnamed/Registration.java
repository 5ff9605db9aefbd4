/*
 * Stand-in for the vendor ad SDK's registration screen (stubs/, see README): there is no ad
 * network to register with, so the game counts as registered.
 */
package unnamed;

import javax.microedition.lcdui.Form;

public final class Registration extends Form {
    public Registration() {
        super("Registration");
    }

    public boolean isRegistered() {
        return true;
    }
}

/*
 * Stand-in for the vendor ad SDK's exit screen (stubs/, see README): a plain screen whose Exit
 * ends the game through StartMidlet.destroyApp and whose Back returns to the main menu.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class ExitScreen extends Form implements CommandListener {
    private Command exitCommand = new Command("Exit", Command.EXIT, 0);
    private Command backCommand = new Command("Back", Command.BACK, 1);

    public ExitScreen() {
        super("Exit");
        append("Thank you for playing.");
        addCommand(exitCommand);
        addCommand(backCommand);
        setCommandListener(this);
    }

    public void load() {
    }

    public void commandAction(Command c, Displayable d) {
        if (c == exitCommand) {
            AdManager.midlet.destroyApp(true);
        } else if (c == backCommand) {
            AdManager.showMainMenu();
        }
    }
}

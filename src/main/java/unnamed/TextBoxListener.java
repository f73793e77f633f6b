/*
 * Handles the commands of the native text box opened for a TextField2: the OK label submits the
 * typed text, and every command returns to the previous full-screen display and marks the field
 * dismissed.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

final class TextBoxListener implements CommandListener
{

    private TextField2 parent;
    private final TextBox textBox;

    TextBoxListener(TextField2 parent, TextBox textBox)
    {
        this.parent = parent;
        this.textBox = textBox;
    }

    @Override
    public final void commandAction(Command command, Displayable displayable)
    {
        // Matched by label, so any other command acts as cancel.
        if (command.getLabel().equals(ClientStrings.okLabel)) {
            parent.submit(textBox.getString());
        }
        Display.getDisplay(TextField2.midlet).setCurrent(
            TextField2.previousScreen);
        TextField2.previousScreen.setFullScreenMode(true);
        parent.dismissed = true;
    }
}

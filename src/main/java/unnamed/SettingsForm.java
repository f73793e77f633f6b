/*
 * Native LCDUI form with four checkboxes for client options. Saving copies the choices into
 * Settings and writes them to a record store as the strings true or false in records 1 to 4, then
 * returns to the game canvas and opens the skill menu; any other command only returns to the
 * canvas.
 */
package unnamed;

import SeldaTor.BiKenVNMidlet;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import SeldaTor.GameCanvas;
import SeldaTor.GameCanvas2;

final class SettingsForm implements CommandListener {
    public static SettingsForm instance;
    Form form = new Form("Cài đặt chung");
    private Command saveCommand = new Command("Lưu", Command.OK, 0);
    private Command cancelCommand = new Command("Hủy", Command.CANCEL, 1);
    ChoiceGroup options = new ChoiceGroup("Cài đặt", ChoiceGroup.MULTIPLE,
            new String[]{"Auto tin nhắn riêng", "Tự sát khi hết MP",
            "Vô hiệu hóa T.B.L", "Fix hồi sinh xa"}, new Image[4]);

    public SettingsForm() {
        this.form.append(this.options);
        this.form.addCommand(this.saveCommand);
        this.form.addCommand(this.cancelCommand);
        this.form.setCommandListener(this);
    }

    /**
     * Switches the phone display to the given screen through the midlet's Display.
     */
    static void showScreen(Displayable displayable) {
        Display.getDisplay(BiKenVNMidlet.instance).setCurrent(displayable);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.saveCommand) {
            // Settings are updated before the write, so a failed save still leaves the new choices
            // in effect for this session.
            Settings.greetOnView = this.options.isSelected(0);
            Settings.attackOnAlert = this.options.isSelected(1);
            Settings.pendingStart = this.options.isSelected(2);
            Settings.autoHunt = this.options.isSelected(3);
            RecordStore store = null;
            try {
                // A new store first gets four one-byte placeholder records, since setRecord needs
                // records 1 to 4 to exist; record IDs in a fresh store start at 1.
                if ((store = RecordStore.openRecordStore(HelpText.getLine(18), true)).getNumRecords() <= 0) {
                    for (int i = 0; i < 4; i++) {
                        store.addRecord(new byte[1], 0, 1);
                    }
                }
                byte[] greetBytes = String.valueOf(Settings.greetOnView).getBytes();
                byte[] attackBytes = String.valueOf(Settings.attackOnAlert).getBytes();
                byte[] pendingBytes = String.valueOf(Settings.pendingStart).getBytes();
                byte[] autoHuntBytes = String.valueOf(Settings.autoHunt).getBytes();
                store.setRecord(1, greetBytes, 0, greetBytes.length);
                store.setRecord(2, attackBytes, 0, attackBytes.length);
                store.setRecord(3, pendingBytes, 0, pendingBytes.length);
                store.setRecord(4, autoHuntBytes, 0, autoHuntBytes.length);
                store.closeRecordStore();
            } catch (RecordStoreException ex) {
                showScreen(GameCanvas2.current);
                GameCanvas.showMessage("Lỗi. Không thể lưu dữ liệu!");
                ItemFilterScreen.closeStore(store);
                ItemFilterScreen.deleteStore(HelpText.getLine(18));
                return;
            }
            showScreen(GameCanvas2.current);
            GameCanvas.showMessage("Lưu cài đặt thành công");
            MenuController.getInstance();
            MenuController.showSkillMenu();
            return;
        }
        // Cancel, or any other command, leaves Settings untouched.
        showScreen(GameCanvas2.current);
    }
}

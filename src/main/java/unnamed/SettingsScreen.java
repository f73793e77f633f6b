package unnamed;

import SeldaTor.BiKenVNMidlet;
import SeldaTor.GameCanvas;
import SeldaTor.GameCanvas2;

import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

/**
 * Native forms of the mod's text settings: chat commands, auto buy, blocked words, auto pm and
 * auto chat. The values live in Settings and are kept in memory only.
 */
public final class SettingsScreen implements CommandListener {
	private Command saveCommand = new Command("Lưu", Command.OK, 0);
	private Command cancelCommand = new Command("Hủy", Command.CANCEL, 1);
	private Form form;
	private TextField textField;
	private ChoiceGroup options;

	public SettingsScreen() {
	}

	/**
	 * Pieces of text between delimiters; empty pieces are dropped, so null or empty text gives an
	 * empty array.
	 */
	public static String[] split(String text, String delimiter) {
		Vector parts = new Vector();
		if (text != null) {
			String[] pieces = MenuController.splitString(text, delimiter);
			for (int i = 0; i < pieces.length; i++) {
				if (pieces[i].length() > 0) {
					parts.addElement(pieces[i]);
				}
			}
		}
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public void showChatCommandSettings() {
		show("Lệnh chat", "Lệnh chat:", Settings.chatCommands, null, "Mỗi lệnh cách nhau bằng dấu chấm phẩy(;)");
	}

	// Settings.autoBuyEnabled switches auto buy on; autoBuySlot is the bag index of the item it buys more of (AutoFlags checker).
	public void showAutoBuy() {
		show("Auto Mua TA", "Vị trí món:", Settings.autoBuySlot, new String[]{"Tắt", "Bật"}, null);
		this.options.setSelectedIndex(Settings.autoBuyEnabled ? 1 : 0, true);
	}

	public void showSmsBlock() {
		show("Chặn SMS", "Từ khóa:", Settings.filterWords, null, "Mỗi từ cách nhau bằng dấu chấm phẩy(;)");
	}

	public void showAutoPm() {
		show("Auto pm", "Tin nhắn:", Settings.infoText, new String[]{"Gửi thông tin nhân vật"}, "Mỗi dòng cách nhau bằng /n");
		this.options.setSelectedIndex(0, Settings.showDetails);
	}

	public void showAutoChatSettings() {
		show("Auto chat", "Nội dung:", Settings.autoChatText, null, "Mỗi câu cách nhau bằng dấu chấm phẩy(;)");
	}

	// Builds the form: an optional choice group (exclusive with 2 entries, else multiple), the
	// text field and a hint line.
	private void show(String title, String label, String text, String[] choices, String hint) {
		this.form = new Form(title);
		this.options = null;
		if (choices != null) {
			this.options = new ChoiceGroup(title, choices.length == 2 ? ChoiceGroup.EXCLUSIVE : ChoiceGroup.MULTIPLE, choices, new Image[choices.length]);
			this.form.append(this.options);
		}
		this.textField = new TextField(label, text, 500, TextField.ANY);
		this.form.append(this.textField);
		if (hint != null) {
			this.form.append(hint);
		}
		this.form.addCommand(this.saveCommand);
		this.form.addCommand(this.cancelCommand);
		this.form.setCommandListener(this);
		Display.getDisplay(BiKenVNMidlet.instance).setCurrent(this.form);
	}

	public final void commandAction(Command command, Displayable displayable) {
		Display.getDisplay(BiKenVNMidlet.instance).setCurrent(GameCanvas2.current);
		if (command != this.saveCommand) {
			return;
		}
		String text = this.textField.getString().trim();
		String title = this.form.getTitle();
		if (title.equals("Lệnh chat")) {
			Settings.chatCommands = text;
		} else if (title.equals("Auto Mua TA")) {
			Settings.autoBuyEnabled = this.options.isSelected(1);
			Settings.autoBuySlot = text;
		} else if (title.equals("Chặn SMS")) {
			Settings.filterWords = text;
		} else if (title.equals("Auto pm")) {
			Settings.showDetails = this.options.isSelected(0);
			Settings.infoText = text;
		} else {
			Settings.autoChatText = text;
		}
		GameCanvas.showMessage("Lưu cài đặt thành công");
	}
}

package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

/**
 * Input box drawn on the canvas. Typed characters arrive through handleKey; the soft key or a tap
 * on the box opens the phone's TextBox, whose OK hands the text back through submit.
 * inputMode: 0 any text, 1 numbers, 2 password.
 */
public class TextField2 implements MenuListener {
	public static MIDlet midlet;
	public static Canvas previousScreen;
	public int x;
	public int y;
	public int width;
	public int height;
	public boolean active;
	public String label;
	public int inputMode;
	public MenuItem softKey;
	/**
	 * True while no native editor is open for this field.
	 */
	public boolean dismissed = true;
	private String text = "";

	public TextField2() {
		this.softKey = new MenuItem(ClientStrings.selectLabel, this, 1, null);
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return this.text;
	}

	public void submit(String text) {
		this.text = text;
	}

	public void render(Graphics2 g) {
		g.setClip(0, 0, SeldaTor.GameCanvas.screenWidth, SeldaTor.GameCanvas.screenHeight);
		g.setColor(0xFFFFFF);
		g.fillRect(this.x, this.y, this.width, this.height);
		g.setColor(this.active ? Hud.highlightColor : Hud.panelColor);
		g.drawRect(this.x, this.y, this.width - 1, this.height - 1);
		String shown = this.text;
		if (this.inputMode == 2) {
			StringBuffer stars = new StringBuffer();
			for (int i = 0; i < this.text.length(); i++) {
				stars.append('*');
			}
			shown = stars.toString();
		}
		// A blinking bar after the text marks the active field.
		if (this.active && SeldaTor.GameCanvas.frameCount % 10 < 5) {
			shown = shown + "|";
		}
		g.setClip(this.x + 2, this.y + 1, this.width - 4, this.height - 2);
		FontHolder.regularFont.drawString(g, shown, this.x + 4, this.y + (this.height - FontHolder.regularFont.lineHeight) / 2, 0, 0);
		g.setClip(0, 0, SeldaTor.GameCanvas.screenWidth, SeldaTor.GameCanvas.screenHeight);
	}

	/**
	 * Printable characters are appended (digits only in number mode); the clear key (-8)
	 * deletes the last one.
	 */
	public void handleKey(int key) {
		if (!this.active) {
			return;
		}
		if (key == -8 && this.text.length() > 0) {
			this.text = this.text.substring(0, this.text.length() - 1);
		} else if (key >= 32 && key < 127 && (this.inputMode != 1 || key >= '0' && key <= '9')) {
			this.text = this.text + (char) key;
		}
	}

	public void handleInput() {
		if (this.active && SeldaTor.GameCanvas.pointerPressed && SeldaTor.GameCanvas.pointerHeld && SeldaTor.GameCanvas.pointerInside(this.x, this.y, this.width, this.height)) {
			openEditor();
		}
	}

	public void onEvent(int id, Object data) {
		openEditor();
	}

	private void openEditor() {
		if (!this.dismissed) {
			return;
		}
		int constraints = this.inputMode == 1 ? TextField.NUMERIC : this.inputMode == 2 ? TextField.PASSWORD : TextField.ANY;
		TextBox textBox = new TextBox(this.label != null ? this.label : "", this.text, 100, constraints);
		textBox.addCommand(new Command(ClientStrings.okLabel, Command.OK, 1));
		textBox.addCommand(new Command(ClientStrings.closeLabel, Command.BACK, 2));
		textBox.setCommandListener(new TextBoxListener(this, textBox));
		midlet = SeldaTor.BiKenVNMidlet.instance;
		previousScreen = SeldaTor.GameCanvas2.current;
		this.dismissed = false;
		Display.getDisplay(midlet).setCurrent(textBox);
	}
}

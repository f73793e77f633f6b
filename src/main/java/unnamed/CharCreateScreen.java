package unnamed;

import SeldaTor.GameCanvas;

/**
 * Character creation: one name field over the login background. OK sends the creation request
 * and waits for the server's new character list; Exit leaves as the slot picker does.
 */
public class CharCreateScreen extends GameScreen implements MenuListener {
	private static CharCreateScreen instance;
	private TextField2 nameField = new TextField2();

	public static CharCreateScreen getInstance() {
		if (instance == null) {
			instance = new CharCreateScreen();
		}
		return instance;
	}

	public CharCreateScreen() {
		this.nameField.x = 20;
		this.nameField.y = GameCanvas.centerY;
		this.nameField.width = GameCanvas.screenWidth - 40;
		this.nameField.height = GameScreen.rowHeight + 2;
		this.nameField.active = true;
		this.nameField.label = ClientStrings.charLevelLabels[0];
		this.leftKey = new MenuItem(ClientStrings.exitLabel, this, 1001, null);
		this.centerKey = new MenuItem(ClientStrings.okLabel, this, 1000, null);
		this.rightKey = this.nameField.softKey;
	}

	public void show() {
		this.nameField.setText("");
		super.show();
	}

	public void paint(Graphics2 g) {
		GameCanvas.paintBackground(g);
		Hud.drawWindowFrame(10, GameCanvas.centerY - 30, GameCanvas.screenWidth - 20, GameScreen.rowHeight + 42, g);
		FontHolder.normalFont.drawString(g, ClientStrings.charLevelLabels[0], GameCanvas.centerX, GameCanvas.centerY - 22, 2);
		this.nameField.render(g);
		super.paint(g);
	}

	public void handleInput() {
		this.nameField.handleInput();
		super.handleInput();
		GameCanvas.clearInput();
	}

	public void onEvent(int id, Object data) {
		switch (id) {
			case 1000:
				if (this.nameField.getText().equals("")) {
					GameCanvas.showMessage(ClientStrings.invalidInputError);
					return;
				}
				ChatSender.getInstance().createCharacter(this.nameField.getText());
				GameCanvas.showWaitDialog(ClientStrings.pleaseWaitText);
				return;
			case 1001:
				GameConnection.getInstance().disconnect();
				GameCanvas.instance.backToLogin();
				return;
		}
	}
}

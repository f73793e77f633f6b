package unnamed;

import SeldaTor.GameCanvas;

/**
 * Chat input: while pending, the left and right soft keys are Send and Back, the centre key opens
 * a small menu (the mod command, the chat tabs), and the lines of the shown tab are drawn in a
 * window over the map, with the typed line under them. A tap on the line opens the phone's editor.
 */
public class ChatScreen implements MenuListener {
	private static ChatScreen instance;
	public boolean pending;
	public MenuItem sendButton;
	public MenuItem menuButton;
	public MenuItem backButton;
	private TextField2 field = new TextField2();
	/**
	 * Colour of a line by the digit after its "c" prefix (ChannelMenu: c0 text, c2 tab hint, c3
	 * sender, c8 tab intro).
	 */
	private static final int[] lineColors = { 0xFFFFFF, 0xFFFFFF, FontHolder.infoColor, 0xFFD700, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, 0xFFFFFF, FontHolder.infoColor, 0xFFFFFF };

	public static ChatScreen getInstance() {
		if (instance == null) {
			instance = new ChatScreen();
		}
		return instance;
	}

	public ChatScreen() {
		this.field.x = 8;
		this.field.width = GameCanvas.screenWidth - 16;
		this.field.height = GameScreen.rowHeight;
		this.field.y = GameCanvas.screenHeight / 2 + 4 - this.field.height - 4;
		this.field.active = true;
	}

	/**
	 * Opens the chat input on the shown tab, with the phone's editor for the line.
	 */
	public void open() {
		this.field.setText("");
		show();
		this.field.onEvent(1, null);
	}

	/**
	 * Shows the chat input; its keys take the labels of the language chosen by then.
	 */
	public void show() {
		this.sendButton = new MenuItem(ClientStrings.okLabel, this, 1, null);
		this.menuButton = new MenuItem(ClientStrings.worldLabels[0], this, 2, null);
		this.backButton = new MenuItem(ClientStrings.closeLabel, this, 3, null);
		this.pending = true;
	}

	/**
	 * Moves the chat view to the last line of the current channel.
	 */
	public void scrollToBottom() {
		GameState.lastMessageIndex = ChannelMenu.getInstance().getCurrent().messages.size() - 1;
	}

	/**
	 * A tap on the line opens the editor again.
	 */
	public void handleInput() {
		this.field.handleInput();
	}

	/**
	 * Window over the upper half of the map: the tab name, its last lines, the typed line.
	 */
	public void paint(Graphics2 g) {
		ChannelEntry channel = ChannelMenu.getInstance().getCurrent();
		int lineHeight = FontHolder.font.lineHeight;
		Hud.drawWindowFrame(4, 4, GameCanvas.screenWidth - 8, GameCanvas.screenHeight / 2, g);
		FontHolder.font.drawString(g, channel.name, GameCanvas.screenWidth / 2, 6, 2, 0xFFD700);
		int rows = (this.field.y - 8 - lineHeight) / lineHeight;
		int first = channel.messages.size() > rows ? channel.messages.size() - rows : 0;
		for (int i = first; i < channel.messages.size(); i++) {
			String line = (String) channel.messages.elementAt(i);
			int color = 0xFFFFFF;
			if (line.length() >= 2 && line.charAt(0) == 'c' && line.charAt(1) >= '0' && line.charAt(1) <= '9') {
				color = lineColors[line.charAt(1) - '0'];
				line = line.substring(2);
			}
			FontHolder.font.drawString(g, line, 8, 6 + (i - first + 1) * lineHeight, 0, color);
		}
		this.field.render(g);
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	/**
	 * 1 sends the line to the shown tab (a private tab: to its player), 2 opens the chat menu, 3
	 * closes the input, 4 passes the line to the mod's commands (Settings.handleCommand).
	 */
	public void onEvent(int id, Object data) {
		String text = this.field.getText();
		switch (id) {
			case 1:
			case 4:
				if (text.equals("")) {
					GameCanvas.showMessage(ClientStrings.invalidInputError);
					return;
				}
				ChannelEntry channel = ChannelMenu.getInstance().getCurrent();
				if (id == 4) {
					Settings.getInstance().handleCommand(text);
				} else if (channel.type == 2) {
					// A private line does not come back from the server: it is written into the tab here.
					ChatSender.getInstance().sendChat(channel.name, text);
					ChannelMenu.getInstance().addMessage(channel.name, CharacterSprites.getInstance().name, text);
				} else {
					ChatSender.getInstance().sendChat(text);
				}
				this.field.setText("");
				this.pending = false;
				break;
			case 2:
				ItemList menu = new ItemList();
				menu.addElement(new MenuItem(ClientStrings.worldLabels[6], this, 4, null));
				for (int i = 0; i < ChannelMenu.getInstance().channels.size(); i++) {
					menu.addElement(new MenuItem(((ChannelEntry) ChannelMenu.getInstance().channels.elementAt(i)).name, null, 12001, new Integer(i)));
				}
				GameCanvas.menuScreen.setItems(menu);
				break;
			case 3:
				this.field.setText("");
				this.pending = false;
				break;
		}
	}
}

package unnamed;

/**
 * Chat input: while pending, the left and right soft keys are Send and Back and the centre key
 * opens the phone's editor for the line. A sent line goes to the chat command handler.
 */
public class ChatScreen implements PacketListener {
	private static ChatScreen instance;
	public boolean pending;
	public MenuItem sendButton;
	public MenuItem menuButton;
	public MenuItem backButton;
	private TextField2 field = new TextField2();

	public static ChatScreen getInstance() {
		if (instance == null) {
			instance = new ChatScreen();
		}
		return instance;
	}

	public ChatScreen() {
		this.sendButton = new MenuItem(ClientStrings.okLabel, this, 1, null);
		this.menuButton = new MenuItem(ClientStrings.selectLabel, this, 2, null);
		this.backButton = new MenuItem(ClientStrings.closeLabel, this, 3, null);
	}

	/**
	 * Moves the chat view to the last line of the current channel.
	 */
	public void scrollToBottom() {
		GameState.lastMessageIndex = ChannelMenu.getInstance().getCurrent().messages.size() - 1;
	}

	public void onEvent(int id, Object data) {
		switch (id) {
			case 1:
				if (!this.field.getText().equals("")) {
					Settings.getInstance().handleCommand(this.field.getText());
				}
				this.field.setText("");
				this.pending = false;
				break;
			case 2:
				this.field.onEvent(id, data);
				break;
			case 3:
				this.field.setText("");
				this.pending = false;
				break;
		}
	}
}

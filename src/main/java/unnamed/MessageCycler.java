package unnamed;

/**
 * Auto chat: sends the lines set in the auto chat form (Settings.autoChatText, split at ';') one after
 * another, every 5 seconds, until Settings.autoChatEnabled is switched off.
 */
public final class MessageCycler implements Runnable {
	public MessageCycler() {
	}

	public void run() {
		int next = 0;
		while (Settings.autoChatEnabled) {
			// The text is split again on each pass, so edits take effect while the loop runs.
			String[] lines = SettingsScreen.split(Settings.autoChatText, ";");
			if (lines.length > 0 && CharacterSprites.getInstance() != null && CharacterSprites.getInstance().name != null) {
				// Wraps around, and also covers a list that got shorter since the last send.
				if (next >= lines.length) {
					next = 0;
				}
				ChatSender.getInstance().sendChat(lines[next]);
				next++;
			}
			// Sleeps even when nothing was sent, so the flag is checked every 5 seconds.
			Clock.sleep(5000L);
		}
	}
}

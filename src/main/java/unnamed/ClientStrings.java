/*
 * Holds every UI text in one of two languages. The static block reads the stored choice, and
 * loadStrings() fills all the fields from languageIndex. Any index other than 1 gives Vietnamese.
 * Reloading replaces the fields with new strings and arrays. Objects that copied a label before
 * the reload keep the old text: for example, ChatScreen's MenuItems take their labels only when
 * show() runs. skillPointNameLabel is not set by loadStrings, so it stays "MP" in both languages.
 */
package unnamed;

/**
 * UI texts of the chosen language: 0 Vietnamese, 1 English. They are filled at class load from
 * the stored "indLanguage" (Vietnamese until a choice is stored) and again by loadStrings().
 */
public class ClientStrings {
	/**
	 * Only the value 1 selects English in loadStrings(); 0 and every other value fall to the
	 * Vietnamese branch. Set it before calling loadStrings(), which reads it once at the top.
	 */
	public static int languageIndex;
	public static String[] languageNames = {"Tiếng Việt", "English"};
	public static String languageLabel;
	public static String okLabel;
	public static String exitLabel;
	public static String noLabel;
	public static String closeLabel;
	public static String selectLabel;
	public static String nextLabel;
	public static String continueButtonLabel;
	public static String pleaseWaitText;
	public static String invalidInputError;
	public static String playLabel;
	public static String newPlayLabel;
	public static String changeUsernameLabel;
	public static String serverLabel;
	public static String defaultServerTag;
	public static String unverifiedAccountWarning;
	// Server names, indexed by the BiKenVNMidlet.serverOrder values 0-5.
	public static String[] serverNames = {"Server 1", "Server 2", "Server 3", "Server 4", "Server 5", "Server 6"};
	public static String[] charLevelLabels;
	// Element 0 is the tab name, the rest are the tab's intro lines.
	public static String[] publicChatInfo;
	public static String[] partyChatInfo;
	public static String[] globalChatInfo;
	public static String[] clanChatInfo;
	// Tab names by channel type: 0 public, 1 party, 2 private, 3 global, 4 clan.
	public static String[] channelNames;
	public static String closeTabLabel;
	public static String blockMessageLabel;
	public static String bugReportLabel;
	// 0 joins amount and target; 1-6 name clan log types 0-5.
	public static String[] clanLogLabels;
	// Element 4 labels the mod menu entry.
	public static String[] pkModes;
	// Element 3 labels the tools menu entry.
	public static String[] mapMenuItems;
	// World screen: 0 menu key, 1 chat, 2 chat tabs, 3 change zone, 4 zone prompt, 5 revive, 6 mod command, 7 death notice, 8 bag.
	public static String[] worldLabels;
	// Name of the points that skills use up, the ending of the "not enough" notice.
	public static String skillPointNameLabel = "MP";
	public static String lockedLabel;
	public static String noLockLabel;
	public static String useSpecialItemsHint;
	public static String cannotUpgradeMessage;
	public static String notUpgradedLabel;
	public static String foreverLabel;
	public static String monthLabel;
	public static String weekLabel;
	public static String dayLabel;
	public static String hourLabel;
	public static String minuteLabel;

	static {
		// Only a stored 1 switches to English; any other stored value leaves languageIndex at its
		// default 0.
		if (Preferences.getInt("indLanguage") == 1) {
			languageIndex = 1;
		}
		// Running loadStrings() here means no label field is null when another class first reads
		// it, because reading any field triggers this class's loading first.
		loadStrings();
	}

	/**
	 * Each branch must assign the same set of fields with arrays of the same length and order.
	 * Callers index them by position: ChatScreen uses worldLabels[0] for its menu key and
	 * worldLabels[6] for the mod command. A field set in only one branch would keep the other
	 * language's text after a switch.
	 */
	public static void loadStrings() {
		if (languageIndex == 1) {
			languageLabel = "Language";
			okLabel = "OK";
			exitLabel = "Exit";
			noLabel = "No";
			closeLabel = "Close";
			selectLabel = "Select";
			nextLabel = "Next";
			continueButtonLabel = "Continue";
			pleaseWaitText = "Please wait...";
			invalidInputError = "Invalid input!";
			playLabel = "Play";
			newPlayLabel = "New play";
			changeUsernameLabel = "Change username";
			serverLabel = "Server: ";
			defaultServerTag = "default";
			unverifiedAccountWarning = "This account is not registered yet and its characters may be lost. Continue?";
			charLevelLabels = new String[] {"Character", "Level"};
			publicChatInfo = new String[] {"Public", "Messages from players near you."};
			partyChatInfo = new String[] {"Party", "Messages of your party."};
			// globalChatInfo has three intro lines after its tab name, while the other tab arrays
			// have one. Code that shows the intro should loop over the array rather than assume a
			// length.
			globalChatInfo = new String[] {"World", "Messages to every player on the server.", "Each world message has a fee.", "Please keep it polite."};
			clanChatInfo = new String[] {"Clan", "Messages of your clan."};
			// channelNames reuses element 0 of the four tab arrays, so those arrays must be
			// assigned on the lines above it. Index 2 (private) has no info array and gets a
			// literal name.
			channelNames = new String[] {publicChatInfo[0], partyChatInfo[0], "Private", globalChatInfo[0], clanChatInfo[0]};
			closeTabLabel = "Use the menu to close this tab.";
			blockMessageLabel = "Block messages";
			bugReportLabel = "Report a bug";
			clanLogLabels = new String[] {"to", " contributed", "gave", "withdrew", "received", " deposited", "lost"};
			pkModes = new String[] {"Peace", "Slaughter", "Party", "Clan", "Auto"};
			mapMenuItems = new String[] {"Map", "Teleport", "Go home", "Tools"};
			worldLabels = new String[] {"Menu", "Chat", "Chat tabs", "Change zone", "Zone number:", "Revive", "Mod command", "You died.", "Bag"};
			lockedLabel = "Locked";
			noLockLabel = "Not locked";
			useSpecialItemsHint = "Use special items to upgrade";
			cannotUpgradeMessage = "Cannot be upgraded";
			notUpgradedLabel = "Not upgraded";
			foreverLabel = "Forever";
			monthLabel = "months";
			weekLabel = "weeks";
			dayLabel = "days";
			hourLabel = "hours";
			minuteLabel = "minutes";
		} else {
			languageLabel = "Ngôn ngữ";
			okLabel = "Đồng ý";
			exitLabel = "Thoát";
			noLabel = "Không";
			closeLabel = "Đóng";
			selectLabel = "Chọn";
			nextLabel = "Tiếp";
			continueButtonLabel = "Tiếp tục";
			pleaseWaitText = "Vui lòng chờ...";
			invalidInputError = "Dữ liệu nhập không hợp lệ!";
			playLabel = "Chơi";
			newPlayLabel = "Chơi mới";
			changeUsernameLabel = "Đổi tên đăng nhập";
			serverLabel = "Máy chủ: ";
			defaultServerTag = "mặc định";
			unverifiedAccountWarning = "Tài khoản này chưa đăng ký, nhân vật có thể bị mất. Tiếp tục?";
			charLevelLabels = new String[] {"Nhân vật", "Cấp"};
			publicChatInfo = new String[] {"Chung", "Tin nhắn của người chơi gần bạn."};
			partyChatInfo = new String[] {"Nhóm", "Tin nhắn trong nhóm của bạn."};
			globalChatInfo = new String[] {"Thế giới", "Tin nhắn gửi tới mọi người chơi trong máy chủ.", "Mỗi tin nhắn thế giới mất phí.", "Hãy giữ lời lẽ lịch sự."};
			clanChatInfo = new String[] {"Bang", "Tin nhắn trong bang hội của bạn."};
			// The same ordering rule as the English branch holds here: channelNames reads the tab
			// arrays assigned just above.
			channelNames = new String[] {publicChatInfo[0], partyChatInfo[0], "Riêng", globalChatInfo[0], clanChatInfo[0]};
			closeTabLabel = "Dùng menu để đóng thẻ này.";
			blockMessageLabel = "Chặn tin nhắn";
			bugReportLabel = "Báo lỗi";
			clanLogLabels = new String[] {"cho", " đã góp", "đã tặng", "đã rút", "đã nhận", " đã nạp", "bị trừ"};
			pkModes = new String[] {"Hòa bình", "Đồ sát", "Tổ đội", "Bang hội", "Auto"};
			mapMenuItems = new String[] {"Bản đồ", "Dịch chuyển", "Về làng", "Công cụ"};
			worldLabels = new String[] {"Menu", "Chat", "Kênh chat", "Đổi khu", "Nhập số khu:", "Hồi sinh", "Lệnh mod", "Bạn đã chết.", "Hành trang"};
			lockedLabel = "Đã khóa";
			noLockLabel = "Không khóa";
			useSpecialItemsHint = "Dùng vật phẩm đặc biệt để nâng cấp";
			cannotUpgradeMessage = "Không thể nâng cấp";
			notUpgradedLabel = "Chưa nâng cấp";
			foreverLabel = "Vĩnh viễn";
			monthLabel = "tháng";
			weekLabel = "tuần";
			dayLabel = "ngày";
			hourLabel = "giờ";
			minuteLabel = "phút";
		}
	}
}

/*
 * Runs the login menu: it restores the saved account, password and server choice from Preferences,
 * then shows three rows (new play, change username, server) or four rows (play first) when a saved
 * or pending account exists. show() rebuilds the layout and labels. onLoad() and handleInput()
 * turn the highlighted row into the matching MenuItem from commandGroups. onEvent() handles the
 * command IDs: logging in through ChatSender after connectAndShowLoading(), opening the register
 * screen, building the server menu, and applying a chosen server's host, port and flag. The static
 * account fields are shared state; a non-empty newAccount takes precedence and is promoted into
 * account when the player logs in.
 */
package unnamed;

import SeldaTor.BiKenVNMidlet;
import SeldaTor.GameCanvas;

public final class LoginScreen extends GameScreen implements MenuListener {
    private int panelWidth;
    private int panelHeight;
    private int panelX;
    private int panelY;
    /**
     * -1 means no row is highlighted, which is the touch-screen start state. Otherwise it is a row
     * index into menuLabels and into the matching commandGroups row.
     */
    private int selectedIndex = -1;
    /**
     * Rebuilt on every show(). Its length (3 or 4) sets the wrap bounds in handleInput() and the
     * number of rows drawn.
     */
    private static String[] menuLabels;
    public static String account;
    public static String password;
    /**
     * Pending credentials. While non-empty they force the four-row layout and appear on row 0, and
     * case 1003 or 10001 moves them into account/password and clears them.
     */
    public static String newAccount = "";
    public static String newPassword = "";
    private static MenuItem newPlayCommand = null;
    private static MenuItem changeUsernameCommand = null;
    private static MenuItem playCommand = null;
    private static MenuItem serverCommand = null;
    /**
     * Group 0 lines up with the three-label layout and group 1 with the four-label layout, so
     * entry k of a group is the command for menu row k. The groups are built once, because the
     * fields are static and only filled while still null.
     */
    private static MenuItem[][] commandGroups = null;

    /**
     * Defaults to server slot 6, then takes the first slot whose serverOrder value equals the
     * stored "indServer". serverMenu.selectedIndex receives the serverOrder value, not the loop
     * index. Example: if indServer equals serverOrder[2], selectedIndex becomes serverOrder[2] and
     * pendingUrl becomes serverHosts[2].
     */
    public LoginScreen() {
        GameCanvas.serverMenu.selectedIndex = BiKenVNMidlet.serverOrder[6];
        BiKenVNMidlet.pendingUrl = BiKenVNMidlet.serverHosts[6];
        for (int index = 0; index < BiKenVNMidlet.serverOrder.length; index++) {
            if (Preferences.getInt("indServer") == BiKenVNMidlet.serverOrder[index]) {
                GameCanvas.serverMenu.selectedIndex = BiKenVNMidlet.serverOrder[index];
                BiKenVNMidlet.pendingUrl = BiKenVNMidlet.serverHosts[index];
                return;
            }
        }
    }

    public final void show() {
        // A stored value of 0 enables censorMode; any other value disables it.
        if (Preferences.getInt("isKiemduyet") == 0) {
            GameCanvas.censorMode = true;
        } else {
            GameCanvas.censorMode = false;
        }
        GameState.viewHeight = GameCanvas.screenHeight;
        // The background drawn now uses the current backgroundId, which is re-rolled below for the
        // next show().
        if (GameCanvas.startMode == 2) {
            GameCanvas.loadBackground(0);
        } else {
            GameCanvas.loadBackground(Constants.backgroundId);
        }
        super.show();
        if (GameState.pendingData != null) {
            GameState.pendingData = null;
        }
        // Takes the clock modulo 9 (0 to 8) and replaces 5 and 6 with 4, so the next background is
        // one of 0-4, 7 or 8.
        if ((Constants.backgroundId = (byte) (System.currentTimeMillis() % 9L)) == 5 || Constants.backgroundId == 6) {
            Constants.backgroundId = 4;
        }
        GameState.reset(true);
        GameState.scrollX = 100;
        // The panel is 170x175, shrunk to 126x160 on narrow or short screens, and then centred.
        // Example: on a 240x320 screen, panelX = 120 - 85 = 35 and panelY = 160 - 87 = 73, with no
        // 10 px lift because the height is above 250.
        panelWidth = 170;
        panelHeight = 175;
        if (GameCanvas.screenWidth == 128 || GameCanvas.screenHeight <= 208) {
            panelWidth = 126;
            panelHeight = 160;
        }
        panelX = GameCanvas.screenWidth / 2 - panelWidth / 2;
        panelY = GameCanvas.screenHeight / 2 - panelHeight / 2;
        if (GameCanvas.screenHeight <= 250) {
            panelY -= 10;
        }
        rightKey = new MenuItem(ClientStrings.exitLabel, GameCanvas.instance, 8885, null);
        // Key devices start with row 0 highlighted; touch devices start with nothing highlighted
        // until a tap.
        selectedIndex = -1;
        if (!GameCanvas.isTouchScreen) {
            selectedIndex = 0;
        }
        if (GameCanvas.isTouchScreen && GameCanvas.screenWidth >= 320) {
            rightKey.x = GameCanvas.screenWidth / 2 + 88;
        }
        if (newPlayCommand == null) {
            // On touch screens these commands have empty labels, since rows are tapped rather than
            // confirmed with a soft key. IDs 1000-1003 are routed back to onEvent().
            newPlayCommand = new MenuItem(GameCanvas.isTouchScreen ? "" : ClientStrings.okLabel, this, 1000, null);
            changeUsernameCommand = new MenuItem(GameCanvas.isTouchScreen ? "" : ClientStrings.okLabel, this, 1001, null);
            serverCommand = new MenuItem(GameCanvas.isTouchScreen ? "" : ClientStrings.okLabel, this, 1002, null);
            playCommand = new MenuItem(GameCanvas.isTouchScreen ? "" : ClientStrings.okLabel, this, 1003, null);
            commandGroups = new MenuItem[][]{{newPlayCommand, changeUsernameCommand, serverCommand}, {playCommand, newPlayCommand, changeUsernameCommand, serverCommand}};
        }
        account = Preferences.getString("acc");
        password = Preferences.getString("pass");
        // Preferences may yield null here. Normalising to "" keeps the later equals() and
        // startsWith() calls from throwing.
        if (account == null) {
            account = "";
        }
        if (password == null) {
            password = "";
        }
        if (account != null && !account.equals("") || !newAccount.equals("")) {
            menuLabels = new String[]{ClientStrings.playLabel, ClientStrings.newPlayLabel, ClientStrings.changeUsernameLabel, ClientStrings.serverLabel};
        } else {
            menuLabels = new String[]{ClientStrings.newPlayLabel, ClientStrings.changeUsernameLabel, ClientStrings.serverLabel};
        }
        // Repeats the constructor's server lookup on every show, so a server saved under
        // "indServer" since the last show is picked up.
        GameCanvas.serverMenu.selectedIndex = BiKenVNMidlet.serverOrder[6];
        BiKenVNMidlet.pendingUrl = BiKenVNMidlet.serverHosts[6];
        for (int index = 0; index < BiKenVNMidlet.serverOrder.length; index++) {
            if (Preferences.getInt("indServer") == BiKenVNMidlet.serverOrder[index]) {
                GameCanvas.serverMenu.selectedIndex = BiKenVNMidlet.serverOrder[index];
                BiKenVNMidlet.pendingUrl = BiKenVNMidlet.serverHosts[index];
                break;
            }
        }
        // Creates a 12-digit string only the first time, then keeps it under "random".
        if (Preferences.getString("random") == null) {
            Preferences.put("random", generateRandomDigits());
        }
    }

    public final void paint(Graphics2 graphics) {
        graphics.setColor(0);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameCanvas.paintBackground(graphics);
        graphics.drawImage(Resources.titleImage, GameCanvas.centerX - Resources.titleImage.getWidth() / 2, panelY + 10 - Resources.titleImage.getHeight() / 2, 0);
        // -1 would index serverNames out of range, so the server label falls back to entry 0.
        if (GameCanvas.serverMenu.selectedIndex == -1) {
            GameCanvas.serverMenu.selectedIndex = 0;
        }
        // Rows start 50 px below the panel top, with a 28 px box every 35 px. Example: row 2's box
        // spans panelY+120 to panelY+148.
        int listY = panelY + 50;
        for (int row = 0; row < menuLabels.length; row++) {
            graphics.setColor(Hud.panelColor);
            graphics.fillRect(panelX + 10, listY + row * 35, panelWidth - 20, 28);
            Hud.drawBorderedFrame(panelX + 10, listY + row * 35, panelWidth - 20, 28, graphics);
            // The highlight is painted over the normal row fill, so the selected row keeps its
            // border.
            if (row == selectedIndex) {
                graphics.setColor(Hud.highlightColor);
                graphics.fillRect(panelX + 10, listY + row * 35, panelWidth - 20, 28);
                Hud.drawBorderedFrame(panelX + 10, listY + row * 35, panelWidth - 20, 28, graphics);
            }
            if (row < menuLabels.length) {
                // The server row is row 2 in the three-row layout and row 3 in the four-row one.
                // In both it appends the name taken from serverNames at serverMenu.selectedIndex.
                if (account.equals("") && newAccount.equals("")) {
                    if (row == 2) {
                        FontHolder.normalFont.drawString(graphics, new StringBuffer().append(menuLabels[row]).append(ClientStrings.serverNames[GameCanvas.serverMenu.selectedIndex]).toString(),
                                panelX + panelWidth / 2, listY + row * 35 + 8, 2);
                    } else {
                        FontHolder.normalFont.drawString(graphics, menuLabels[row], panelX + panelWidth / 2, listY + row * 35 + 8, 2);
                    }
                } else if (row == 0) {
                    FontHolder.normalFont.drawString(graphics,
                            new StringBuffer().append(menuLabels[row])
                            .append(!newAccount.equals("") ? new StringBuffer(": ").append(newAccount).toString()
                            : account.startsWith("tmpusr") ? "" : new StringBuffer(": ").append(account).toString()).toString(),
                            panelX + panelWidth / 2, listY + row * 35 + 8, 2);
                } else if (row == 3) {
                    FontHolder.normalFont.drawString(graphics, new StringBuffer().append(menuLabels[row]).append(ClientStrings.serverNames[GameCanvas.serverMenu.selectedIndex]).toString(),
                            panelX + panelWidth / 2, listY + row * 35 + 8, 2);
                } else {
                    FontHolder.normalFont.drawString(graphics, menuLabels[row], panelX + panelWidth / 2, listY + row * 35 + 8, 2);
                }
            }
        }
        // The soft-key bar is hidden while a dialog is open.
        if (GameCanvas.dialog == null) {
            Hud.drawItemSlots(graphics, leftKey, super.centerKey, rightKey);
        }
        super.paint(graphics);
    }

    /**
     * Assigns centerKey from the group for the current layout, so the centre key fires the
     * highlighted row's command. When selectedIndex is -1, centerKey is left unchanged.
     */
    public final void onLoad() {
        if (account.equals("") && newAccount.equals("")) {
            if (selectedIndex >= 0 && selectedIndex < commandGroups[0].length) {
                super.centerKey = commandGroups[0][selectedIndex];
            }
        } else if (selectedIndex >= 0 && selectedIndex < commandGroups[1].length) {
            super.centerKey = commandGroups[1][selectedIndex];
        }
        // scrollX advances by one on each call and wraps to 100 past 3*width+100; on a 240-wide
        // screen it wraps after 820.
        if (++GameState.scrollX > GameCanvas.screenWidth * 3 + 100) {
            GameState.scrollX = 100;
        }
        super.onLoad();
    }

    public final void handleInput() {
        // Keys 2 and 4 decrement the selection and wrap to the last row; keys 8 and 6 increment it
        // and wrap to row 0.
        if (!GameCanvas.keyPressed[2] && !GameCanvas.keyPressed[4]) {
            if (GameCanvas.keyPressed[8] || GameCanvas.keyPressed[6]) {
                selectedIndex++;
                if (selectedIndex > menuLabels.length - 1) {
                    selectedIndex = 0;
                }
            }
        } else {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = menuLabels.length - 1;
            }
        }
        // The tap area starts 45 px below the panel top and is 140 px tall. A tap maps to row
        // (pointerY - panelY - 45) / 35; for example, 80 px into the area gives row 2. Rows beyond
        // the current group's length are skipped by the bounds checks. Without pointerTapped, the
        // previously selected row's command is performed.
        if (GameCanvas.pointerReleased && GameCanvas.isPointerInRect(panelX + 10, panelY + 45, panelWidth - 10, 140)) {
            if (GameCanvas.pointerTapped) {
                selectedIndex = (GameCanvas.pointerY - (panelY + 45)) / 35;
            }
            if (account.equals("") && newAccount.equals("")) {
                if (selectedIndex >= 0 && selectedIndex < commandGroups[0].length) {
                    commandGroups[0][selectedIndex].perform();
                }
            } else if (selectedIndex >= 0 && selectedIndex < commandGroups[1].length) {
                commandGroups[1][selectedIndex].perform();
            }
        }
        super.handleInput();
        // Key state is cleared after the base class has seen it, so each press is consumed once.
        GameCanvas.clearKeyState();
    }

    /**
     * Opens the connection only when GameConnection is not already connected, and always shows the
     * loading screen.
     */
    private static void connectAndShowLoading() {
        if (!GameConnection.getInstance().connected) {
            GameCanvas.connect();
        }
        GameCanvas.showLoading();
    }

    /**
     * Returns true for an empty account or one starting with "tmpusr"; a null account returns
     * false.
     */
    public static boolean isGuestAccount() {
        if (account != null && (account.startsWith("tmpusr") || account.equals(""))) {
            return true;
        }
        return false;
    }

    /**
     * Builds 12 characters, each from Integer.toString of RandomUtil.range(0, 9), concatenated in
     * order.
     */
    public static String generateRandomDigits() {
        String digits = "";
        for (int index = 0; index < 12; index++) {
            String digit = Integer.toString(RandomUtil.range(0, 9));
            digits = new StringBuffer().append(digits).append(digit).toString();
        }
        return digits;
    }

    public final void onEvent(int id, Object data) {
        switch (id) {
            // New play: with a non-empty guest account saved, a warning is shown first and its
            // play button fires 10001. Otherwise it connects and logs in with the fixed
            // credentials shown rather than the saved account.
            case 1000:
                if (isGuestAccount() && !account.equals("")) {
                    GameCanvas.showDialog(ClientStrings.unverifiedAccountWarning, new MenuItem(ClientStrings.playLabel, this, 10001, null),
                            new MenuItem(ClientStrings.noLabel, GameCanvas.instance, 8882, null));
                    return;
                }
                connectAndShowLoading();
                ChatSender.getInstance().login("-1", "12345", "1.3.7");
                return;
            case 1001:
                // Warns only when a non-empty guest account is saved and nothing is pending.
                // Continue fires 10004, which closes the dialog before opening the register
                // screen.
                if (isGuestAccount() && !account.equals("") && newAccount.equals("")) {
                    GameCanvas.showDialog(ClientStrings.unverifiedAccountWarning, new MenuItem(ClientStrings.continueButtonLabel, this, 10004, null),
                            new MenuItem(ClientStrings.noLabel, GameCanvas.instance, 8882, null));
                    return;
                }
                GameCanvas.registerScreen.show();
                return;
            case 1002:
                // The list is an optional local entry chosen by localServerMode, then slot 6
                // tagged as default, then slots 1-4. Event 2000k selects slot k, and no entry here
                // fires 20005.
                ItemList menu = new ItemList();
                if (Resources.localServerMode == 1) {
                    menu.addElement(new MenuItem("LOCAL 44", this, 200041, null));
                } else if (Resources.localServerMode == 2) {
                    menu.addElement(new MenuItem("LOCAL 46", this, 200042, null));
                }
                menu.addElement(new MenuItem(new StringBuffer().append(ClientStrings.serverNames[BiKenVNMidlet.serverOrder[6]]).append("(")
                        .append(ClientStrings.defaultServerTag).append(")").toString(), this, 20006, null));
                menu.addElement(new MenuItem(ClientStrings.serverNames[BiKenVNMidlet.serverOrder[1]], this, 20001, null));
                menu.addElement(new MenuItem(ClientStrings.serverNames[BiKenVNMidlet.serverOrder[2]], this, 20002, null));
                menu.addElement(new MenuItem(ClientStrings.serverNames[BiKenVNMidlet.serverOrder[3]], this, 20003, null));
                menu.addElement(new MenuItem(ClientStrings.serverNames[BiKenVNMidlet.serverOrder[4]], this, 20004, null));
                MenuController.addMenuItems(menu);
                GameCanvas.serverMenu.setItems(menu);
                // On key devices the list cursor starts at the stored indServer, unless that value
                // is -1.
                if (Preferences.getInt("indServer") != -1 && !GameCanvas.isTouchScreen) {
                    GameCanvas.serverMenu.selectedIndex = Preferences.getInt("indServer");
                }
                return;
            case 1003:
                // The connection starts before any pending credentials are promoted. Pending
                // newAccount/newPassword then replace account/password, are cleared, and are saved
                // under "acc"/"pass" before the login is sent.
                connectAndShowLoading();
                if (!newAccount.equals("")) {
                    account = newAccount;
                    password = newPassword;
                    newAccount = "";
                    newPassword = "";
                    Preferences.put("acc", account);
                    Preferences.put("pass", password);
                }
                ChatSender.getInstance().login(account, password, "1.3.7");
                return;
            case 10001:
                // Reached from the guest warning's play button. It sends the fixed-credential
                // login and then promotes any pending account the same way as 1003.
                connectAndShowLoading();
                ChatSender.getInstance().login("-1", "12345", "1.3.7");
                if (!newAccount.equals("")) {
                    account = newAccount;
                    password = newPassword;
                    newAccount = "";
                    newPassword = "";
                    Preferences.put("acc", account);
                    Preferences.put("pass", password);
                    return;
                }
                break;
            case 10004:
                GameCanvas.dialog = null;
                GameCanvas.registerScreen.show();
                return;
            // Each server event closes the menu and copies host, port and flag from the same slot
            // k. It stores serverOrder[k] under "indServer", which the constructor and show() use
            // to find k again.
            case 20001:
                GameCanvas.serverMenu.active = false;
                BiKenVNMidlet.pendingUrl = BiKenVNMidlet.serverHosts[1];
                BiKenVNMidlet.port = BiKenVNMidlet.serverPorts[1];
                BiKenVNMidlet.flag = BiKenVNMidlet.serverFlags[1];
                Preferences.put("indServer", BiKenVNMidlet.serverOrder[1]);
                return;
            case 20002:
                GameCanvas.serverMenu.active = false;
                BiKenVNMidlet.pendingUrl = BiKenVNMidlet.serverHosts[2];
                BiKenVNMidlet.port = BiKenVNMidlet.serverPorts[2];
                BiKenVNMidlet.flag = BiKenVNMidlet.serverFlags[2];
                Preferences.put("indServer", BiKenVNMidlet.serverOrder[2]);
                return;
            case 20003:
                GameCanvas.serverMenu.active = false;
                BiKenVNMidlet.pendingUrl = BiKenVNMidlet.serverHosts[3];
                BiKenVNMidlet.port = BiKenVNMidlet.serverPorts[3];
                BiKenVNMidlet.flag = BiKenVNMidlet.serverFlags[3];
                Preferences.put("indServer", BiKenVNMidlet.serverOrder[3]);
                return;
            case 20004:
                GameCanvas.serverMenu.active = false;
                BiKenVNMidlet.pendingUrl = BiKenVNMidlet.serverHosts[4];
                BiKenVNMidlet.port = BiKenVNMidlet.serverPorts[4];
                BiKenVNMidlet.flag = BiKenVNMidlet.serverFlags[4];
                Preferences.put("indServer", BiKenVNMidlet.serverOrder[4]);
                return;
            case 20005:
                GameCanvas.serverMenu.active = false;
                BiKenVNMidlet.pendingUrl = BiKenVNMidlet.serverHosts[5];
                BiKenVNMidlet.port = BiKenVNMidlet.serverPorts[5];
                BiKenVNMidlet.flag = BiKenVNMidlet.serverFlags[5];
                Preferences.put("indServer", BiKenVNMidlet.serverOrder[5]);
                return;
            case 20006:
                GameCanvas.serverMenu.active = false;
                BiKenVNMidlet.pendingUrl = BiKenVNMidlet.serverHosts[6];
                BiKenVNMidlet.port = BiKenVNMidlet.serverPorts[6];
                BiKenVNMidlet.flag = BiKenVNMidlet.serverFlags[6];
                Preferences.put("indServer", BiKenVNMidlet.serverOrder[6]);
                return;
            // This ID is accepted and ignored.
            case 100041:
                return;
            // The local entries reuse slot 6's host, flag and stored index, but override the port
            // with a fixed value.
            case 200041:
                GameCanvas.serverMenu.active = false;
                BiKenVNMidlet.pendingUrl = BiKenVNMidlet.serverHosts[6];
                BiKenVNMidlet.port = 14444;
                BiKenVNMidlet.flag = BiKenVNMidlet.serverFlags[6];
                Preferences.put("indServer", BiKenVNMidlet.serverOrder[6]);
                return;
            case 200042:
                GameCanvas.serverMenu.active = false;
                BiKenVNMidlet.pendingUrl = BiKenVNMidlet.serverHosts[6];
                BiKenVNMidlet.port = 14446;
                BiKenVNMidlet.flag = BiKenVNMidlet.serverFlags[6];
                Preferences.put("indServer", BiKenVNMidlet.serverOrder[6]);
                break;
            default:
                break;
        }
    }
}

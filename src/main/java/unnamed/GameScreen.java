/*
 * Base for full-screen game screens: show makes a screen the active one, handleInput turns key
 * presses or taps into the left, center and right softkey actions, and paint draws the status bar
 * and the softkey labels. isPressed decides taps by testing either an item's own rectangle or
 * three zones along the bottom edge, and records the zone under the pointer in activeButton. A
 * pending chat input or a current chat bubble takes over the softkeys in both input and painting,
 * so the screen's own keys act only when neither is active.
 */
package unnamed;

import SeldaTor.GameCanvas;
import SeldaTor.GameCanvas2;

public class GameScreen {
    public MenuItem leftKey;
    public MenuItem centerKey;
    public MenuItem rightKey;
    /**
     * Both sizes are computed once at class initialization, so the font and Graphics2.scale must
     * be ready before GameScreen is first used; buttonHeight stays 22 until updateButtonHeight
     * runs.
     */
    public static final int rowHeight = FontHolder.font.lineHeight + 8;
    public static int buttonWidth = 70 * Graphics2.scale;
    public static int buttonHeight = 22;
    /**
     * Softkey zone under the pointer: 0 left, 1 center, 2 right, -1 none.
     */
    public static int activeButton = -1;

    public void show() {
        GameCanvas.closeMenus();
        GameCanvas.closeOverlays();
        if (GameCanvas.activeScreen != null) {
            // hide runs on the outgoing screen before the switch; the base hide does nothing.
            GameCanvas.activeScreen.hide();
        }
        GameCanvas.activeScreen = this;
        GameCanvas2.current.setFullScreenMode(true);
    }

    public void hide() {
    }

    public static void updateButtonHeight() {
        if (GameCanvas.compact) {
            buttonHeight = 26;
        } else {
            buttonHeight = 24;
        }
    }

    public void keyPressed(int key) {
    }

    public void onLoad() {
    }

    public void handleInput() {
        // Each branch clears its key flag and held, so one tap or key press fires one action, and
        // the later isPressed checks in the same call fail because held is false.
        if (GameCanvas.keys[5] || isPressed(GameCanvas.activeScreen.centerKey)) {
            GameCanvas.keys[5] = false;
            activeButton = -1;
            GameCanvas.held = false;
            if (this.centerKey != null) {
                this.centerKey.perform();
            }
        }
        if (GameCanvas.keys[12] || isPressed(GameCanvas.activeScreen.leftKey)) {
            GameCanvas.keys[12] = false;
            activeButton = -1;
            GameCanvas.held = false;
            // While chat input is pending, the left and right softkeys act as the chat send and
            // back buttons instead of this screen's keys.
            if (ChatScreen.getInstance().pending) {
                if (ChatScreen.getInstance().sendButton != null) {
                    ChatScreen.getInstance().sendButton.perform();
                }
            } else if (this.leftKey != null) {
                this.leftKey.perform();
            }
        }
        if (GameCanvas.keys[13] || isPressed(GameCanvas.activeScreen.rightKey)) {
            GameCanvas.keys[13] = false;
            activeButton = -1;
            GameCanvas.held = false;
            if (ChatScreen.getInstance().pending) {
                if (ChatScreen.getInstance().backButton != null) {
                    ChatScreen.getInstance().backButton.perform();
                    return;
                }
            } else if (this.rightKey != null) {
                this.rightKey.perform();
            }
        }
    }

    /**
     * An item with both x and y nonzero is tested only at its own position: hovering selects
     * it, and a tap while held presses it. An item with x or y equal to 0 falls through to the
     * softkey bar.
     */
    public static boolean isPressed(MenuItem item) {
        if (item == null) {
            return false;
        }
        if (item.x != 0 && item.y != 0) {
            item.focused = false;
            if (GameCanvas.hitTest(item.x, item.y, item.width, item.height)) {
                if (GameCanvas.hover) {
                    item.focused = true;
                }
                if (GameCanvas.tapped && GameCanvas.held) {
                    return true;
                }
            }
            return false;
        }
        // Softkey bar: left, center and right zones along the bottom edge
        if (GameCanvas.dialog != null) {
            if (GameCanvas.dialog.centerKey != null
                    && GameCanvas.hitTest(GameCanvas.width - buttonWidth >> 1, GameCanvas.height - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
                activeButton = 1;
                if (item == GameCanvas.dialog.centerKey && GameCanvas.tapped && GameCanvas.held) {
                    return true;
                }
            }
            if (GameCanvas.dialog.leftKey != null && GameCanvas.hitTest(0, GameCanvas.height - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
                activeButton = 0;
                if (item == GameCanvas.dialog.leftKey && GameCanvas.tapped && GameCanvas.held) {
                    return true;
                }
            }
            if (GameCanvas.dialog.rightKey != null
                    && GameCanvas.hitTest(GameCanvas.width - buttonWidth, GameCanvas.height - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
                activeButton = 2;
                // The right zone also accepts the chat back button while a dialog is open.
                if ((item == GameCanvas.dialog.rightKey || item == ChatScreen.getInstance().backButton) && GameCanvas.tapped && GameCanvas.held) {
                    return true;
                }
            }
        } else {
            if (item == GameCanvas.activeScreen.leftKey && GameCanvas.hitTest(0, GameCanvas.height - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
                activeButton = 0;
                if (GameCanvas.tapped && GameCanvas.held) {
                    return true;
                }
            }
            if (item == GameCanvas.activeScreen.rightKey && GameCanvas.hitTest(GameCanvas.width - buttonWidth, GameCanvas.height - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
                activeButton = 2;
                if (GameCanvas.tapped && GameCanvas.held) {
                    return true;
                }
            }
            // While a chat bubble is current, a tap in the center zone returns true for whatever
            // item is being tested, not only the center key.
            if ((item == GameCanvas.activeScreen.centerKey || ChatBubble.current != null)
                    && GameCanvas.hitTest(GameCanvas.width - buttonWidth >> 1, GameCanvas.height - buttonHeight - 5, buttonWidth, buttonHeight + 10)) {
                activeButton = 1;
                if (GameCanvas.tapped && GameCanvas.held) {
                    return true;
                }
            }
        }
        return false;
    }

    public void paint(Graphics2 g) {
        // Resets translation to the origin. The screen is cleared by GameCanvas before the
        // subclass draws, so this base paint only adds the bars over its content.
        g.translate(-g.getOriginX(), -g.getOriginY());
        Hud.drawStatusBar(g);
        // Softkey bar priority: a bubble shows only its next key, then chat buttons, then this
        // screen's keys only when no dialog or input is open.
        if (ChatBubble.current != null) {
            Hud.drawItemSlots(g, null, ChatBubble.current.nextButton, null);
            return;
        }
        if (ChatScreen.getInstance().pending) {
            Hud.drawItemSlots(g, ChatScreen.getInstance().sendButton, ChatScreen.getInstance().menuButton, ChatScreen.getInstance().backButton);
            return;
        }
        if (GameCanvas.dialog == null && !GameCanvas.input.pending) {
            Hud.drawItemSlots(g, this.leftKey, this.centerKey, this.rightKey);
        }
    }
}

package unnamed;

import SeldaTor.GameCanvas;

/**
 * Handler of the game connection: turns incoming packets into state and screens, and shows the
 * connection state. Every packet also goes to PacketHandler, which sets the automation flags.
 */
public final class PacketDispatcher implements ScreenController
{

    public static PacketDispatcher instance;

    public PacketDispatcher()
    {
    }

    // The key exchange (-27) never gets here: MessageReader handles it itself.
    public void onPacket(Packet packet)
    {
        PacketHandler.onPacket(packet.type, packet.payload);
    }

    // Connection lost while playing: back to the login screen with a notice
    public void showBlockForm()
    {
        GameCanvas.instance.backToLogin();
        GameCanvas.showMessage("Mất kết nối với máy chủ.");
    }

    // Could not connect (refused, timed out, or closed at once)
    public void showAutoChat()
    {
        GameCanvas.instance.backToLogin();
        GameCanvas.showMessage("Không thể kết nối tới máy chủ.");
    }

    // Connected: the login queued by the caller goes out once the server's key arrives, and its
    // answer replaces the loading screen, so nothing is shown here.
    public void showAutoSmsForm()
    {
    }
}

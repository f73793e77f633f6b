package unnamed;

import SeldaTor.BiKenVNMidlet;
import SeldaTor.GameCanvas;

public final class SplashScreen extends GameScreen {
    private static int frameCount;

    public static void loadConfig() {
        frameCount = 0;
        if (Holder.instance == null) {
            Holder.instance = new Holder();
        }
        BiKenVNMidlet.provider = Byte.parseByte(HelpText.getLine(10));
        BiKenVNMidlet.agent = HelpText.getLine(11);
    }

    /**
     * From the seventh call onward, it loads resources and opens the login screen if "indLanguage"
     * is at least 0, otherwise the language screen.
     */
    public final void onLoad() {
        if (frameCount > 5) {
            if (Preferences.getInt("indLanguage") >= 0) {
                GameCanvas.loadResources();
                GameCanvas.loginScreen.show();
            } else {
                GameCanvas.loadResources();
                GameCanvas.languageScreen.show();
            }
        }
        frameCount++;
    }
}

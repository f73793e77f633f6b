/*
 * MIDlet entry point. The constructor wires the shared game connection to a single packet
 * dispatcher, starts a thread running a GameCanvas, starts the menu threads, reads the agent and
 * provider values from bundled text resources, and prepares the splash screen. startApp then shows
 * the shared GameCanvas2. The static tables describe a list of servers, and openUrl hands a link
 * to the platform and then ends the app.
 */
package SeldaTor;

import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameConnection;
import unnamed.MenuController;
import unnamed.PacketDispatcher;
import unnamed.SplashScreen;

public class BiKenVNMidlet extends MIDlet {

	/**
	 * serverPorts, serverFlags and serverOrder each hold seven entries, the same count as this
	 * list.
	 */
	public static String[] serverHosts = {
		"203.0.113.1",
		"203.0.113.2",
		"203.0.113.3",
		"203.0.113.3",
		"203.0.113.4",
		"203.0.113.5",
		"203.0.113.1",
	};

	public static int[] serverPorts = {14444, 14444, 14444, 14444, 14444, 14444, 14444};
	public static byte[] serverFlags = {0, 0, 0, 1, 0, 0, 0};
	public static int[] serverOrder = {0, 1, 2, 3, 4, 5, 0};

	public static byte mode = 1;
	public static int port = 14444;

	public static String pendingUrl = "";
	public static BiKenVNMidlet instance;
	public static String agent;
	public static byte provider = 0;
	public static byte flag = 0;
	
	/**
	 * Reads the resource with a single read into a buffer sized by available(). Any exception,
	 * including the null stream of a missing resource, returns an empty string.
	 */
	private String readResource(String filename){
		InputStream inputStream = this.getClass().getResourceAsStream("/"+filename);
		try {
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			return new String(buffer, "UTF-8");
		} catch (Exception ex) {
			return "";
		} finally {
			try {
				inputStream.close();
			} catch (Exception ex) {
			}
		}
	}
	

	public BiKenVNMidlet() {
		// The canvas must exist before startApp runs, because startApp displays
		// GameCanvas2.current.
		GameCanvas2.current = new GameCanvas2();
		
		GameConnection connector = GameConnection.getInstance();
		// Reuses an existing dispatcher, so the connection's handler is always the one shared
		// instance.
		if (PacketDispatcher.instance == null) {
			PacketDispatcher.instance = new PacketDispatcher();
		}
		connector.handler = PacketDispatcher.instance;
		instance = this;
		
		new Thread(new GameCanvas()).start();
		
		MenuController.getInstance();
		MenuController.startThreads();
		agent = readResource("agent.txt");
		try {
			// trim drops surrounding whitespace such as a trailing newline, so a file holding
			// "3\n" parses as 3.
			provider = Byte.parseByte(readResource("provider.txt").trim());
		} catch (NumberFormatException ex) {
			// No number in the resource: provider keeps 0.
		}
		System.out.println("AGENT: " + agent+", PROVIDER: "+provider);
		SplashScreen.loadConfig();
		GameCanvas.splash = new SplashScreen();
	}

	protected void destroyApp(boolean unconditional) {
	}

	protected void pauseApp() {
	}

	protected void startApp() {
		Display.getDisplay(this).setCurrent(GameCanvas2.current);
	}

	public final void exitGame() {
		GameCanvas.running = false;
		System.gc();
		this.notifyDestroyed();
	}

	/**
	 * An empty url does nothing. On success the MIDlet is destroyed after the request; a
	 * ConnectionNotFoundException skips notifyDestroyed and the app keeps running.
	 */
	public static void openUrl(String url) {
		if (url.equals("")) {
			return;
		}
		try {
			instance.platformRequest(url);
			instance.notifyDestroyed();
		} catch (ConnectionNotFoundException ex) {
			ex.printStackTrace();
		}
	}






}

package mobi.briderix.pw.game.desktop;

import a.client.CClient;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Desktop start: the game with no login handler, so the login screen offers its test logins.
 */
public class DesktopLauncher {
	public static void main (String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Game");
		config.setWindowedMode(800, 480);
		new Lwjgl3Application(new CClient(null, null, null), config);
		// As the Android launcher does on destroy: the process ends with the application.
		System.exit(0);
	}
}

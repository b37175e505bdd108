package a.client;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs the real game once per test JVM, as the desktop start does, in an LWJGL3 window (under
 * Xvfb), and runs test code on its render thread. The game keeps its state in statics, so all
 * tests share this one instance.
 */
public final class GameHarness {

	private static Thread thread = null;
	private static volatile Throwable failure = null;

	public static synchronized void start() throws Exception {
		if (thread == null) {
			thread = new Thread(() -> {
				try {
					Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
					config.setWindowedMode(800, 480);
					new Lwjgl3Application(new CClient(null, null, null), config);
				} catch (Throwable e) {
					failure = e;
				}
			}, "game");
			thread.setDaemon(true);
			thread.start();
		}
		long end = System.currentTimeMillis() + 30000;
		while (Gdx.app == null || CClient.getSelf() == null) {
			if (failure != null) throw new AssertionError("the game did not start", failure);
			if (System.currentTimeMillis() > end) throw new AssertionError("the game did not start in time");
			Thread.sleep(50);
		}
		onRender(() -> null);
	}

	/**
	 * Runs the task on the render thread, after create(), and returns its result.
	 */
	public static <T> T onRender(Callable<T> task) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<T>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(task.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(30, TimeUnit.SECONDS);
	}

	/**
	 * Waits, checking on the render thread, until the condition holds.
	 */
	public static void await(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!onRender(condition)) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}
}

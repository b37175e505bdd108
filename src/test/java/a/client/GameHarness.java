package a.client;

import a.locale.i18n.CLng;
import a.screens.fight.UIFight;
import a.windows.FightResultWindow;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import proto.module.user.ModuleUser.P_ActionType;

import server.GameServer;

/**
 * Runs the real game once per test JVM, as the desktop start does, in an LWJGL3 window (under
 * Xvfb), and runs test code on its render thread. The game keeps its state in statics, so all
 * tests share this one instance, and the one stand-in server it logs in to.
 */
public final class GameHarness {

	/**
	 * The login of the tests' player; the stand-in server makes a fresh user for it.
	 */
	public static final String UID = "11";

	private static Thread thread = null;
	private static Screen startScreen = null;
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
		if (startScreen == null) startScreen = onRender(() -> CClient.getSelf().getScreen());
	}

	/**
	 * The shader of the batch that this screen draws its world with. Call on the render thread.
	 */
	public static ShaderProgram shaderOf(Screen screen) throws Exception {
		Field field = screen.getClass().getDeclaredField("batch");
		field.setAccessible(true);
		return ((SpriteBatch) field.get(screen)).getShader();
	}

	/**
	 * The screen the game showed once create() had run.
	 */
	public static Screen startScreen() {
		return startScreen;
	}

	/**
	 * Starts the game and the stand-in server, and logs in as UID the way the login buttons do,
	 * once; waits for the home screen.
	 */
	public static synchronized void login() throws Exception {
		start();
		if (CClient.getUser() == null) {
			GameServer.main(new String[0]);
			onRender(() -> {
				CClient.connect(UID, "Tester", "");
				return null;
			});
		}
		await("the home screen", () -> CClient.getUser() != null && CClient.getSelf().getScreen() == CClient.getHomeScreen()
				&& CClient.getHomeScreen().getUi() != null);
	}

	/**
	 * Logs in and brings the player to full HP, through the heal hint over the home avatar and its
	 * confirm window as a player does; fails without energy.
	 */
	public static void readyToFight() throws Exception {
		login();
		onRender(() -> {
			if (CClient.getUser().getAvatar().getCurrentHp() < CClient.getUser().getAvatar().getMaxHp()) {
				click(CClient.getHomeScreen().getUi().getHints().getChildren().get(1));
				press(null, "S_OK");
			}
			return null;
		});
		await("full HP", () -> CClient.getUser().getAvatar().getCurrentHp() >= CClient.getUser().getAvatar().getMaxHp());
		if (onRender(() -> CClient.getUser().getEnergy()) <= 0) throw new AssertionError("no energy left to fight");
	}

	/**
	 * Taps these block and hit buttons of the fight screen (UIFight's fields) if they are shown, and
	 * says whether they were. Call on the render thread.
	 */
	public static boolean choose(String... buttons) throws Exception {
		boolean shown = true;
		for (String name : buttons) {
			Field field = UIFight.class.getDeclaredField(name);
			field.setAccessible(true);
			Button button = (Button) field.get(CClient.getFightScreen().getUi());
			shown &= button.getParent().isVisible();
			if (shown) click(button);
		}
		return shown;
	}

	/**
	 * Plays the fight on screen to its result and taps the result window once it asks for a tap,
	 * back to the home screen. Each turn the player blocks the head and hits the body; the peer, if
	 * any, hits the head and blocks nothing.
	 */
	public static void playToResult(PeerClient peer) throws Exception {
		int fight = onRender(() -> CClient.getFightScreen().getFight().getFightId());
		Callable<Actor> result = () -> {
			for (Actor actor : CClient.getStage().getActors()) {
				if (actor instanceof FightResultWindow) return actor;
			}
			return null;
		};
		long end = System.currentTimeMillis() + 180000;
		while (onRender(result) == null) {
			if (System.currentTimeMillis() > end) throw new AssertionError("the fight did not end");
			if (peer != null) peer.step(fight, P_ActionType.AT_TOP);
			onRender(() -> choose("b_block_head", "b_attack_body"));
			Thread.sleep(300);
		}
		await("the tap hint", () -> shown(result.call(), CLng.get("S_TAP_TO_CONTINUE")));
		onRender(() -> {
			click(result.call());
			return null;
		});
		await("the home screen", () -> CClient.getSelf().getScreen() == CClient.getHomeScreen());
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

	/**
	 * The first button under root (the stage root when null) that shows the text of this bundle
	 * key, or null. Call on the render thread.
	 */
	public static Button button(Actor root, String key) {
		String text = CLng.get(key);
		return find(Button.class, root, button -> find(Label.class, button, label -> text.contentEquals(label.getText())) != null);
	}

	/**
	 * The first actor of the type under root (the stage root when null) that passes the test, or
	 * null.
	 */
	public static <T extends Actor> T find(Class<T> type, Actor root, Predicate<T> test) {
		Actor actor = root == null ? CClient.getStage().getRoot() : root;
		if (type.isInstance(actor) && test.test(type.cast(actor))) return type.cast(actor);
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				T found = find(type, child, test);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Presses the button that shows the key's text, as a tap does; fails if it is missing or
	 * disabled. Call on the render thread.
	 */
	public static void press(Actor root, String key) {
		Button button = button(root, key);
		if (button == null) throw new AssertionError("no button " + key);
		if (button.isDisabled()) throw new AssertionError("button " + key + " is disabled");
		button.toggle();
	}

	/**
	 * Taps the actor: a touch down and up at its centre, for actors that listen for clicks. Call on
	 * the render thread.
	 */
	public static void click(Actor actor) {
		Vector2 centre = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		for (InputEvent.Type type : new InputEvent.Type[] { InputEvent.Type.touchDown, InputEvent.Type.touchUp }) {
			InputEvent event = new InputEvent();
			event.setType(type);
			event.setStage(CClient.getStage());
			event.setStageX(centre.x);
			event.setStageY(centre.y);
			actor.fire(event);
		}
	}

	/**
	 * Whether a label with this text under actor is shown, it and every group above it visible.
	 */
	private static boolean shown(Actor actor, String text) {
		if (!actor.isVisible()) return false;
		if (actor instanceof Label) return text.contentEquals(((Label) actor).getText());
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				if (shown(child, text)) return true;
			}
		}
		return false;
	}
}

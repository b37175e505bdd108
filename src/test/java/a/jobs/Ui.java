package a.jobs;

import a.client.CClient;
import a.client.GameHarness;
import a.locale.i18n.CLng;
import a.screens.home.UIHome;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.concurrent.Callable;
import java.util.function.Predicate;

import proto.module.user.ModuleUser.ProtoUser;

/**
 * What the job tests share: the home screen's UI, the logged-in user, and the game's actors found
 * on the stage. The finders run on the render thread.
 */
final class Ui {

	interface Step {
		void run() throws Exception;
	}

	static void run(Step step) throws Exception {
		GameHarness.onRender(() -> {
			step.run();
			return null;
		});
	}

	static <T> T get(Callable<T> value) throws Exception {
		return GameHarness.onRender(value);
	}

	static UIHome home() {
		return CClient.getHomeScreen().getUi();
	}

	static ProtoUser user() throws Exception {
		return get(CClient::getUser);
	}

	/**
	 * The first actor of the type under root (the stage root when null) that passes the test, or
	 * null.
	 */
	static <T extends Actor> T find(Class<T> type, Actor root, Predicate<T> test) {
		return GameHarness.find(type, root, test);
	}

	/**
	 * The newest visible window of the type on the stage (windows that open themselves are added
	 * last).
	 */
	static <T extends Actor> T last(Class<T> type) {
		Actor[] actors = CClient.getStage().getActors().toArray(Actor.class);
		for (int i = actors.length - 1; i >= 0; i--) {
			if (type.isInstance(actors[i]) && actors[i].isVisible()) return type.cast(actors[i]);
		}
		return null;
	}

	/**
	 * Whether some label under root shows the text of the key (or the text itself).
	 */
	static boolean shows(Actor root, String key) {
		return find(Label.class, root, label -> CLng.get(key).contentEquals(label.getText())) != null;
	}
}

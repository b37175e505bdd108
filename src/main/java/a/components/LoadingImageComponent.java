/*
 * Shows a single image that spins while started: start rotates it by -15 degrees every 0.1 s, so
 * one full turn takes 24 steps, or 2.4 s, and stop cancels the task.
 */
package a.components;

import a.ui.GameUI;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Timer;

public class LoadingImageComponent extends Table {

	private Image i_loading = null;

	private Timer.Task w_task;

	public LoadingImageComponent () {

		i_loading = GameUI.getAtlasImage("hit_blocked");
		i_loading.setOrigin(8, 8);
		w_task = new Timer.Task() {
			@Override
			public void run() {

				i_loading.rotateBy(-15);

			}
		};

		add(i_loading);
	}

	public void start() {
		// No delay, repeating every 0.1 s until stop cancels it.
		Timer.schedule(w_task, 0, 0.1f);
	}

	public void stop() {
		w_task.cancel();
	}
}

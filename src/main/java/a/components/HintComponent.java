/*
 * Wraps a content table in a full-stage tween object and anchors it at the bottom-left or
 * bottom-right corner. It adds itself to the stage and shows itself at once. It can hide itself
 * two seconds after showing, and it removes itself from the stage root when hidden.
 */
package a.components;

import a.client.CClient;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Timer;

import mobi.welrolor.sounds.CSounds;

import ui.tween.ATweenObject;

public class HintComponent extends ATweenObject {

	protected Timer.Task hide_task = null;

	public HintComponent(Table content, int pos_y, boolean left, final boolean sounds, final boolean autohide) {

		if (left) {
			add(content).padBottom(pos_y).bottom().left().expand();
		} else {
			add(content).padBottom(pos_y).bottom().right().expand();
		}

		// The x offset is the stage width, made negative for a left hint, so the panel sits one
		// stage-width off the side it is anchored to.
		int x_pos = (int) CClient.getStage().getWidth();

		if (left) {
			x_pos = -x_pos;
		}

		setStartPoint(new Vector2(x_pos, 0));
		setEndPoint(new Vector2(x_pos, 0));
		setPosition(x_pos, 0);
		setFillParent(true);

		CClient.getStage().addActor(this);

		hide_task = new Timer.Task() {

			@Override
			public void run() {
				hide();
				if (sounds) {
					CSounds.playWindow();
				}
			}
		};

		setHideEvent(new EventListener() {

			@Override
			public boolean handle(Event event) {
				// self() is needed because inside the anonymous listener `this` refers to the
				// listener, not the hint.
				CClient.getStage().getRoot().removeActor(self());
				return false;
			}
		});

		setShowEvent(new EventListener() {

			@Override
			public boolean handle(Event event) {

				if (autohide) {
					// The hide timer is scheduled only once the show event fires, and only when
					// autohide was requested.
					Timer.schedule(hide_task, 2f);
				}
				return false;
			}
		});

		show();
		if (sounds) {
			CSounds.playWindow();
		}
	}

	public HintComponent self() {
		return this;
	}
}

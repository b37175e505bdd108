/*
 * A table whose position, alpha and scale are animated through CTweenAccessor. show, hide, drag
 * and the two-argument show queue tweens on a private TweenManager. draw advances that manager by
 * the client frame delta only while the object is visible and an animation is pending. Completion
 * callbacks call the listeners set by setShowEvent and setHideEvent and clear the pending flag.
 * hide also makes the object invisible and moves it back to the start point.
 */
package ui.tween;

import a.client.CClient;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Expo;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Все анимированные объекты должны быть сделаны через этот класс
 */
public class ATweenObject extends Table implements ITweenObject {

	// параметры объекта
	private float alpha = 1f;
	/**
	 * Mirrors the actor scale so the accessor can read one uniform value.
	 */
	private float scale = 1f;

	/**
	 * The alpha and scale that hide animates to. Both default to 1, so by default hide only moves
	 * the object.
	 */
	private float hide_alpha = 1f;
	private float hide_scale = 1f;

	// скорость анимации
	private float speed = 0.25f;

	// точка показа объекта
	private Vector2 show = new Vector2();

	// позиции начала и конца перемещения
	private Vector2 start = new Vector2();
	/**
	 * The point hide moves the object to before it disappears.
	 */
	private Vector2 end = new Vector2();

	// события анимации
	private EventListener show_event = null;
	private EventListener hide_event = null;

	// функция сглаживания перемещения
	private TweenEquation motion = Expo.INOUT;

	// параметры анимации
	private TweenManager manager = null;

	// нужно вызывать анимацию
	private boolean needUpdate = false;

	public ATweenObject() {

		manager = new TweenManager();

		// Every instance registers the accessor again; the engine keeps one accessor per class.
		Tween.registerAccessor(ATweenObject.class, new CTweenAccessor());
	}

	public void update(Batch batch) {
		draw(batch, getAlpha());
	}

	public void dispose() {

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		// нужно запускать анимацию
		if (isVisible() && needUpdate) {
			// The manager is advanced only here, so tweens stall while the object is hidden or
			// nothing is pending.
			getManager().update(CClient.getDeltaTime());
		}

		// The parentAlpha argument is not used; the tweened alpha is passed down instead.
		super.draw(batch, getAlpha());
	}

	@Override
	public float getAlpha() {
		return alpha;
	}

	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	@Override
	public void setStartPoint(Vector2 start) {
		// Stores the given vector itself, not a copy, so later changes to it move the start point.
		this.start = start;
	}

	@Override
	public void setEndPoint(Vector2 end) {
		this.end = end;
	}

	@Override
	public Vector2 getStartPoint() {
		return start;
	}

	@Override
	public Vector2 getEndPoint() {
		return end;
	}

	@Override
	public void setShowEvent(EventListener event) {
		show_event = event;
	}

	@Override
	public void setHideEvent(EventListener event) {
		hide_event = event;
	}

	public void fireShowEvent(Event event) {
		if (show_event != null) {
			show_event.handle(event);
		}

		needUpdate = false;
	}

	public void fireHideEvent(Event event) {
		if (hide_event != null) {
			hide_event.handle(event);
		}

		needUpdate = false;
	}

	@Override
	public void setMotion(TweenEquation motion) {
		this.motion = motion;
	}

	@Override
	public TweenEquation getMotion() {
		return motion;
	}

	public TweenManager getManager() {
		return manager;
	}

	public void setManager(TweenManager manager) {
		this.manager = manager;
	}

	public void drag(Vector2 position) {

		// The drag callback is empty, so this flag stays set until a later show or hide completes.
		needUpdate = true;

		Tween tween = Tween.to(this, CTweenAccessor.POSITION_XY, getSpeed()).target(position.x, position.y).ease(motion);

		tween.start(manager);

		tween.setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {

			}
		});
	}

	public void show(float start_alpha, float end_alpha) {

		needUpdate = true;

		setAlpha(start_alpha);
		setVisible(true);

		// Stops any tween still running on this object, such as an unfinished hide.
		getManager().killTarget(this);

		Tween tween = Tween.to(this, CTweenAccessor.ALPHA, getSpeed()).target(end_alpha).ease(motion);

		tween.start(manager);

		tween.setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				fireShowEvent(new Event());
			}
		});
	}

	@Override
	public void show() {

		needUpdate = true;

		setVisible(true);

		getManager().killTarget(this);

		// Targets x, y, alpha and scale in the accessor's ALL order: the show point, fully opaque,
		// at scale 1.
		Tween tween = Tween.to(this, CTweenAccessor.ALL, getSpeed()).target(show.x, show.y, 1f, 1f).ease(motion);

		tween.start(manager);

		tween.setCallback(new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				fireShowEvent(new Event());
			}
		});
	}

	@Override
	public void hide() {

		needUpdate = true;

		// A hidden object gets no tween, so no hide event fires.
		if (isVisible()) {

			getManager().killTarget(this);

			Tween tween = Tween.to(this, CTweenAccessor.ALL, getSpeed()).target(getEndPoint().x, getEndPoint().y, hide_alpha, hide_scale).ease(motion);

			tween.start(manager);

			tween.setCallback(new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					setVisible(false);

					fireHideEvent(new Event());

					// Snaps back to the start point after the event, ready for the next show.
					setX(getStartPoint().x);
					setY(getStartPoint().y);
				}
			});
		}
	}

	@Override
	public void setShowPoint(Vector2 position) {
		show = position;
	}

	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		this.scale = scale;
	}

	@Override
	public float getScale() {
		return scale;
	}

	@Override
	public void setHideAlpha(float alpha) {
		hide_alpha = alpha;
	}

	@Override
	public void setHideScale(float scale) {
		hide_scale = scale;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}
}

/*
 * An image that flies to a target and pops, as the bandage effect does, but with a start delay and
 * a money sound. start sets alpha to 0, places the image at the start point and, after the delay,
 * tweens it for 0.5 s to the end point. The finish callback calls end, which plays the sound and
 * runs a 0.2 s tween in place, then hides the image, sets ended and calls the end listener with a
 * null event.
 */
package ui.effects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Expo;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import mobi.welrolor.effects.CUIEffects;
import mobi.welrolor.effects.IEffect;
import mobi.welrolor.sounds.CSounds;

import ui.elements.Image;
import ui.tween.CTweenAccessor;

public class CFlyingMoney extends Image implements IEffect {

	private int amount = 0;
	private boolean ended = false;
	private EventListener end_event = null;

	public CFlyingMoney(Drawable drawable, int amount) {
		super(drawable);
		this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
		this.amount = amount;
		// The instance registers itself with CUIEffects as soon as it is built, before start is
		// ever called.
		CUIEffects.add(this);
	}

	public void start(float delay, float start_x, float start_y, float end_x,
			float end_y) {
		this.setAlpha(0f);
		this.setPosition(start_x, start_y);
		// The delay uses the same time unit as the 0.5 duration. Instances started together with
		// delays 0, 0.1 and 0.2 therefore arrive one after another.
		Tween
				.to(this, CTweenAccessor.ALL, 0.5f)
				.delay(delay)
				.target(end_x, end_y, 1f, 1f)
				.ease(Cubic.OUT)
				.start(this.getManager())
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						end();
					}
				});
	}

	public void end() {
		// The sound plays when the image arrives, not when start is called.
		CSounds.playMoney();
		Tween.to(this, CTweenAccessor.ALL, 0.2f)
				.target(this.getX(), this.getY(), 0f, 2.0f).ease(Expo.OUT)
				.start(this.getManager())
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// self() gives the anonymous callback this instance, the same object as
						// CFlyingMoney.this.
						self().setVisible(false);
						self().setEnded(true);
						if (getEndEvent() != null)
							getEndEvent().handle(null);
					}
				});
	}

	@Override
	public void update(Batch batch) {
		this.draw(batch, this.getAlpha());
	}

	@Override
	public void dispose() {

	}

	/**
	 * Returns this, so code inside an anonymous callback, where this means the callback, can reach
	 * the effect.
	 */
	public CFlyingMoney self() {
		return this;
	}

	@Override
	public boolean isEnded() {
		return ended;
	}

	public void setEnded(boolean ended) {
		this.ended = ended;
	}

	public EventListener getEndEvent() {
		return end_event;
	}

	public void setEndEvent(EventListener end_event) {
		this.end_event = end_event;
	}
}

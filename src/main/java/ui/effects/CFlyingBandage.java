/*
 * An image that flies from a start point to an end point and then pops. start sets alpha to 0 and
 * tweens the image for 0.5 s toward the end point, and its finish callback calls end. end runs a
 * 0.2 s tween in place that drives the last two ALL values to 0 and 2, then hides the image, marks
 * it ended and calls the end listener if one is set. The instance passes itself to CUIEffects.add
 * when built and draws itself in update with its own alpha.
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

import ui.elements.Image;
import ui.tween.CTweenAccessor;

public class CFlyingBandage extends Image implements IEffect {

	private boolean ended = false;
	private EventListener end_event = null;

	public CFlyingBandage(Drawable drawable) {
		super(drawable);
		// A centered origin makes the scale change in end pivot on the middle of the image.
		this.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
		CUIEffects.add(this);
	}

	public void start(float start_x, float start_y, float end_x, float end_y) {
		this.setAlpha(0f);
		this.setPosition(start_x, start_y);
		Tween.to(this, CTweenAccessor.ALL, 0.5f)
		.target(end_x, end_y, 1f, 1f)
		.ease(Cubic.OUT).start(this.getManager())
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						end();
					}
				});
	}

	public void end() {
		Tween.to(this, CTweenAccessor.ALL, 0.2f)
				.target(this.getX(), this.getY(), 0f, 2.0f).ease(Expo.OUT)
				.start(this.getManager())
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						CFlyingBandage.this.setVisible(false);
						CFlyingBandage.this.setEnded(true);
						// The listener is handed a null event, so it must not read its event
						// argument.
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

	@Override
	public boolean isEnded() {
		return ended;
	}

	/**
	 * Set only from end's finish callback in this class, after the image is hidden.
	 */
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

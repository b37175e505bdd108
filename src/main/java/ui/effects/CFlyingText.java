/*
 * Animates a text label that flies from a start point to an end point and then fades out, drawing
 * it with its own tween manager and alpha. start sets up the first tween, and its completion calls
 * end. The completion of end hides the label, marks the effect ended and fires the optional end
 * listener with a null event. update advances the tweens by the client delta time and draws the
 * label, so both animations progress only while update is called.
 */
package ui.effects;

import a.client.CClient;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Expo;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.EventListener;

import mobi.welrolor.effects.CUIEffects;
import mobi.welrolor.effects.IEffect;

import ui.elements.CLabel;
import ui.tween.CTweenAccessor;
import ui.tween.ITweenBase;

public class CFlyingText implements IEffect, ITweenBase{
	
	/**
	 * Passed to label.draw as the parent alpha, so it scales the label's own colour alpha.
	 */
	private float alpha = 1.0f;
	private boolean ended = false;
	private TweenManager manager = null;
	private CLabel label = null;
	private EventListener end_event = null;
	//-----------------
	public CFlyingText(CLabel label) {
		this.label = label;
		this.label.setOrigin (this.label.getWidth()/2, this.label.getHeight()/2);
		this.label.layout();
		manager = new TweenManager ();
		// Accessor registration is keyed by class, so doing it in each constructor just replaces
		// the same entry.
		Tween.registerAccessor (CFlyingText.class, new CTweenAccessor());
		CUIEffects.add (this);
	}
	
	public void start (float delay, float start_x, float start_y, float end_x, float end_y) {
		
		// Starts invisible, so nothing shows during the delay before the tween begins.
		setAlpha (0f);
		
		this.label.setPosition (start_x, start_y);
		
		// fly to the target position, then fade out
		Tween.to (this, CTweenAccessor.ALL, 0.8f).delay (delay)
			.target (end_x, end_y, 1, 1)
			.ease (Cubic.OUT)
			.start (getManager())
			.setCallback (new TweenCallback() {
				// Runs when the flight tween completes, which is the default trigger for a tween
				// callback.
				public void onEvent(int type, BaseTween<?> source) {
					end();
				}
			});
	}
	public void end () {
		
			// Keeps the current position and drives the accessor's other two values to zero over
			// two seconds.
			Tween.to (this, CTweenAccessor.ALL, 2f)
			.setCallback (new TweenCallback() {
				public void onEvent(int type, BaseTween<?> source) {
					getLabel().setVisible (false);
					setEnded (true);
					if (getEndEvent() != null)
						getEndEvent().handle (null);
			}}).target (getX(), getY(),0,0).ease (Expo.OUT).start (getManager());
	}
	
	public void update(Batch batch) {
		if (manager != null)
			manager.update (CClient.getDeltaTime());
		if (label != null) {
			// Begins and ends the batch itself, so update must be called while the batch is not
			// already drawing.
			batch.begin();
			label.draw (batch, alpha);
			batch.end();
		}
	}
	public void dispose() {
	}

	@Override
	public float getX() {
		return this.label.getX();
	}

	@Override
	public float getY() {
		return this.label.getY();
	}

	@Override
	public void setX(float x) {
		this.label.setX(x);
	}

	@Override
	public void setY(float y) {
		this.label.setY(y);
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
	public float getScale() {
		return label.getScaleX();
	}

	@Override
	public void setScale(float scale) {
		label.setScale(scale);
	}

	@Override
	public boolean isEnded() {
		return ended;
	}
	
	public TweenManager getManager() {
		return manager;
	}
	public void setManager(TweenManager manager) {
		this.manager = manager;
	}

	public CLabel getLabel() {
		return label;
	}

	public void setLabel(CLabel label) {
		this.label = label;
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

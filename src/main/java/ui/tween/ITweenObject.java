/*
 * Adds to ITweenBase the contract for animated showing and hiding. This covers start, end and show
 * points, a hide alpha and scale, an easing equation, and listeners that are called when show or
 * hide finishes.
 */
package ui.tween;

import aurelienribon.tweenengine.TweenEquation;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;

public interface ITweenObject extends ITweenBase {

	public abstract void setStartPoint(Vector2 start);

	public abstract void setEndPoint(Vector2 end);

	public abstract Vector2 getStartPoint();

	public abstract Vector2 getEndPoint();

	public abstract void setShowEvent(EventListener event);

	public abstract void setHideEvent(EventListener event);

	public abstract void fireShowEvent(Event event);

	public abstract void fireHideEvent(Event event);

	public abstract void setMotion(TweenEquation motion);

	public abstract TweenEquation getMotion();

	public abstract void show();

	public abstract void hide();

	public abstract void setShowPoint(Vector2 position);

	public abstract void setHideAlpha(float alpha);

	public abstract void setHideScale(float scale);
}

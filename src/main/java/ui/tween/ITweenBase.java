/*
 * The minimal property set the tween accessor needs: alpha, x, y and one uniform scale value.
 */
package ui.tween;

public interface ITweenBase {

	public abstract float getAlpha();

	public abstract void setAlpha(float alpha);

	public abstract void setX(float xpos);

	public abstract float getX();

	public abstract void setY(float ypos);

	public abstract float getY();

	public abstract void setScale(float scale);

	public abstract float getScale();

}

/*
 * Reads and writes the tweened properties of an ITweenBase for the tween engine. The property set
 * is chosen by the tween type constants.
 */
package ui.tween;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Класс для анимации различного имущества кадра, таких как размер, прозрачность
 * , позиция и т.д.
 */
public class CTweenAccessor implements TweenAccessor<ITweenBase> {

	public static final int POSITION_X = 1;
	public static final int POSITION_Y = 2;
	public static final int POSITION_XY = 3;
	public static final int ALPHA = 4;
	public static final int SCALE = 5;

	public static final int ALL = 6;

	@Override
	public int getValues(ITweenBase target, int tweenType, float[] returnValues) {

		// Stays -1 for an unknown type; the assert catches this only when assertions are enabled.
		int returnValuesSize = -1;

		switch (tweenType) {
		case POSITION_X:
			returnValues[0] = target.getX();
			returnValuesSize = 1;
			break;

		case POSITION_Y:
			returnValues[0] = target.getY();
			returnValuesSize = 1;
			break;

		case POSITION_XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			returnValuesSize = 2;
			break;

		case ALPHA:
			returnValues[0] = target.getAlpha();
			returnValuesSize = 1;
			break;

		case SCALE:
			returnValues[0] = target.getScale();
			returnValuesSize = 1;
			break;

		case ALL:
			// The order x, y, alpha, scale must match the target arguments used with ALL. For
			// example, target(10, 20, 1, 1) sets x to 10, y to 20, alpha to 1 and scale to 1.
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			returnValues[2] = target.getAlpha();
			returnValues[3] = target.getScale();
			returnValuesSize = 4;
			break;

		default:
			assert false;
			break;
		}

		return returnValuesSize;
	}

	/**
	 * Mirrors getValues: each type writes back exactly the number of values it reported.
	 */
	@Override
	public void setValues(ITweenBase target, int tweenType, float[] newValues) {

		switch (tweenType) {
		case POSITION_X:
			target.setX(newValues[0]);
			break;

		case POSITION_Y:
			target.setY(newValues[0]);
			break;

		case POSITION_XY:
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			break;

		case ALPHA:
			target.setAlpha(newValues[0]);
			break;

		case SCALE:
			// On ATweenObject this sets both actor scale axes and the mirrored scale field.
			target.setScale(newValues[0]);
			break;

		case ALL:
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			target.setAlpha(newValues[2]);
			target.setScale(newValues[3]);
			break;

		default:
			assert false;
			break;
		}
	}
}

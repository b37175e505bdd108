/*
 * Lets the Universal Tween Engine read and write the single float of an ITweenParameter target;
 * the tween type is ignored and exactly one value is exchanged.
 */
package engine.transform;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Доступ tween-движка к параметру объекта
 */
public class CTweenParameterAccessor implements TweenAccessor<ITweenParameter>
{

   @Override
   public int getValues (ITweenParameter target, int tweenType, float[] returnValues)
   {
      returnValues[0] = target.getParameter ();

      return 1;
   }

   @Override
   public void setValues (ITweenParameter target, int tweenType, float[] newValues)
   {
      target.setParameter (newValues[0]);
   }

}

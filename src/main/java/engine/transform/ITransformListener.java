/*
 * Declares a callback that receives transform events, which ATransformObject forwards to its
 * listener.
 */
package engine.transform;

import com.badlogic.gdx.scenes.scene2d.Event;

public interface ITransformListener
{
   public void fireTransformEvent (Event e);
}

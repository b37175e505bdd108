/*
 * Declares a callback that receives an animation event as a scene2d Event.
 */
package engine.animation;

import com.badlogic.gdx.scenes.scene2d.Event;

public interface IAnimationListener
{
   public void fireAnimationEvent (Event e);
}

/*
 * Contract for objects that are updated and drawn into a batch each frame and later released.
 */
package engine.transform;

import com.badlogic.gdx.graphics.g2d.Batch;

public interface IUpdateable
{
   public void update (Batch batch);
   public void dispose ();
}

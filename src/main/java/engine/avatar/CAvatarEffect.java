/*
 * Draws a particle effect attached to a Spine bone. Each update places the effect at the bone's
 * world position plus an integer offset and, if set, overrides the high X scale of every emitter.
 * It then advances the effect by the client's frame delta and draws it into the given batch. This
 * object owns the effect and releases it in dispose. A fight-status type and a temporary flag are
 * stored for callers; nothing in this class reads them.
 */
package engine.avatar;

import a.client.CClient;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Bone;

import engine.transform.IUpdateable;

import proto.module.user.ModuleUser;

public class CAvatarEffect implements IUpdateable
{
   private ModuleUser.P_FightStatus type;

   private int deltaX = 0;
   private int deltaY = 0;

   private boolean temporary = false;

   /**
    * Zero leaves the emitter scales as loaded; any other value is written as the high X scale of
    * every emitter on each update.
    */
   private float scale_change = 0f;

   private Bone parent;
   private ParticleEffect effect;

   public CAvatarEffect (ParticleEffect effect, Bone parent, boolean temporary)
   {
      this.parent = parent;
      this.effect = effect;
      this.temporary = temporary;
   }

   @Override
   public void update (Batch batch)
   {
      // Position is set before the effect is advanced, so particles follow the bone as of its most
      // recent world transform.
      this.effect.setPosition (parent.getWorldX () + deltaX, parent.getWorldY () + deltaY);

      if (this.scale_change != 0f)
      {
         Array<ParticleEmitter> list = this.effect.getEmitters ();
         for (ParticleEmitter particleEmitter : list)
         {
            particleEmitter.getXScale().setHigh(this.scale_change);
         }
      }

      this.effect.update (CClient.getDeltaTime ());
      this.effect.draw (batch);
   }

   @Override
   public void dispose ()
   {
      this.effect.dispose ();
   }

   public ModuleUser.P_FightStatus getType ()
   {
      return type;
   }

   public void setType (ModuleUser.P_FightStatus type)
   {
      this.type = type;
   }

   public int getDeltaX ()
   {
      return deltaX;
   }

   public void setDeltaX (int deltaX)
   {
      this.deltaX = deltaX;
   }

   public int getDeltaY ()
   {
      return deltaY;
   }

   public void setDeltaY (int deltaY)
   {
      this.deltaY = deltaY;
   }

   public boolean isTemporary ()
   {
      return temporary;
   }

   public void setTemporary (boolean temporary)
   {
      this.temporary = temporary;
   }

   public float getScaleChange ()
   {
      return scale_change;
   }

   public void setScaleChange (float scale_change)
   {
      this.scale_change = scale_change;
   }

}

/*
 * Drives one Spine skeleton built from the shared skeleton data in CResources. It plays named
 * animations on track 1, scales and flips the skeleton, and draws it. Callers pick an entry from
 * an AnimEvt array through playAnimation or addAnimation. Each update then advances the skeleton
 * and the animation state by the client's frame delta and renders it. It also counts elapsed time,
 * so a non-looping animation is marked as stopped once its duration has passed. The root bone is
 * kept separately so that update can apply the uniform scale to it.
 */
package engine.animation;

import a.client.CClient;
import a.ui.CResources;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Bone;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

import engine.transform.IUpdateable;

import enums.Direction;

import java.util.Random;

public class CAnimation implements IUpdateable
{
   /**
    * Set by playAnimation; cleared by update once a non-looping animation's duration has elapsed.
    */
   private boolean isPlay;
   private boolean isLoop = false;

   private float scale = 1f;

   /**
    * Seconds since the last playAnimation, advanced by update and compared with the duration of
    * the current track-1 animation.
    */
   private float time = 0.0f;

   private SkeletonRenderer rendered = null;

   private Skeleton skeleton = null;
   private Bone root = null;

   private AnimationState state = null;

   private AnimEvt current_animation = null;

   public CAnimation ()
   {
      this.rendered = new SkeletonRenderer ();

      AnimationStateData stateData = new AnimationStateData (CResources.getSkeletonData ());

      Array<Animation> anim = CResources.getSkeletonData ().getAnimations ();
      int l = anim.size;

      // Sets a 0.13-second crossfade for every ordered pair of animations, including each
      // animation with itself; 5 animations give 25 mixes.
      for (int i = 0; i < l; i++)
      {
         for (int j = 0; j < l; j++)
         {
            stateData.setMix (anim.get (i).getName (), anim.get (j).getName (), 0.13f);
         }
      }

      this.state = new AnimationState (stateData);

      this.skeleton = new Skeleton (CResources.getSkeletonData ());
      this.skeleton.setToSetupPose ();

      // The skeleton is first posed to setup and then copied; root is taken from the copy, which
      // is the skeleton that update scales and draws.
      this.skeleton = new Skeleton (this.skeleton);
      this.root = this.skeleton.getRootBone ();
   }

   @Override
   public void update (Batch batch)
   {
      // Nothing is drawn or advanced until an animation has been set on track 1.
      if (getState ().getCurrent (1) == null || getState ().getCurrent (1).getAnimation () == null) return;

      if (!isLoop ())
      {
         // time is reset only by playAnimation, so for a clip queued with addAnimation this
         // compares against time counted from the last playAnimation.
         if (getState ().getCurrent (1).getAnimation ().getDuration () <= this.time)
         {
            setPlay (false);
         }
      }

      // Scale is reapplied to the root bone on every frame before world transforms are computed.
      this.getRoot ().setScaleX (this.getScale ());
      this.getRoot ().setScaleY (this.getScale ());

      // World transforms are computed and drawn before the state is advanced and applied, so each
      // frame draws the pose applied on the previous call.
      this.getSkeleton ().updateWorldTransform ();
      this.getSkeleton ().update (CClient.getDeltaTime ());

      this.getRendered ().draw (batch, this.getSkeleton ());
      this.getState ().update (CClient.getDeltaTime ());
      this.getState ().apply (this.skeleton);

      this.time += CClient.getDeltaTime ();

   }

   @Override
   public void dispose ()
   {

   }

   public void addAnimation (AnimEvt[] animation, boolean loop)
   {
      Random r = new Random ();
      // Picks one entry at random and queues it on track 1 after the current one with no delay; it
      // changes neither the loop flag nor time.
      AnimEvt _animation = animation[r.nextInt (animation.length)];
      this.getState ().addAnimation (1, _animation.getName (), loop, 0f);

   }

   public void playAnimation (AnimEvt animation, boolean loop)
   {
      // The name is checked against the skeleton data first, so an unknown name throws
      // IllegalArgumentException before the state is touched.
      Animation anim = CResources.getSkeletonData ().findAnimation (animation.getName ());

      if (anim == null) throw new IllegalArgumentException ("Animation not found");

      this.getState ().setAnimation (1, animation.getName (), loop);
      this.setLoop (loop);
      this.setPlay (true);

      // Restarting time ties the stop check in update to this animation.
      this.time = 0.0f;

   }

   public void playAnimation (AnimEvt[] animation, boolean loop, Direction direction, int index)
   {
      AnimEvt _animation;
      // An index of -1 picks a random entry; any other index must lie within the array.
      if (index == -1)
      {
         Random r = new Random ();
         _animation = animation[r.nextInt (animation.length)];

      }
      else
      {
         _animation = animation[index];
      }

      // The chosen entry is stored before playing, so getCurrentAnimation reflects it even if
      // playAnimation then throws.
      this.setCurrentAnimation (_animation);

      this.setDirection (direction);
      this.playAnimation (_animation, loop);
   }

   public void setDirection (Direction direction)
   {
      // RIGHT means unflipped and LEFT means flipped; other directions leave the flip unchanged.
      switch (direction)
      {
         case RIGHT:
            if (this.getSkeleton ().getFlipX ()) this.getSkeleton ().setFlipX (false);
            break;
         case LEFT:
            if (!this.getSkeleton ().getFlipX ()) this.getSkeleton ().setFlipX (true);
            break;
         default:
            break;
      }
   }

   public boolean isPlay ()
   {
      return isPlay;
   }

   public void setPlay (boolean isPlay)
   {
      this.isPlay = isPlay;
   }

   public SkeletonRenderer getRendered ()
   {
      return rendered;
   }

   public void setRendered (SkeletonRenderer rendered)
   {
      this.rendered = rendered;
   }

   public Skeleton getSkeleton ()
   {
      return skeleton;
   }

   public void setSkeleton (Skeleton skeleton)
   {
      this.skeleton = skeleton;
   }

   public Bone getRoot ()
   {
      return root;
   }

   public void setRoot (Bone root)
   {
      this.root = root;
   }

   public float getScale ()
   {
      return scale;
   }

   public void setScale (float scale)
   {
      this.scale = scale;
   }

   public float getTime ()
   {
      return time;
   }

   public void setTime (float time)
   {
      this.time = time;
   }

   public boolean isLoop ()
   {
      return isLoop;
   }

   public void setLoop (boolean isLoop)
   {
      this.isLoop = isLoop;
   }

   public AnimationState getState ()
   {
      return state;
   }

   public void setState (AnimationState state)
   {
      this.state = state;
   }

   public AnimEvt getCurrentAnimation ()
   {
      return current_animation;
   }

   public void setCurrentAnimation (AnimEvt current_animation)
   {
      this.current_animation = current_animation;
   }

}

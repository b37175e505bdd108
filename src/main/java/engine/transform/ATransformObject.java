/*
 * Animates position, scale, alpha, width and height toward target values at per-second speeds,
 * taking one step per update scaled by the client's frame delta. Callers set a target with moveTo
 * or a change method, and these derive a speed as distance over time. A subclass calls update each
 * frame, which steps every property still away from its target and advances timer. Movement is
 * reported through fireTransformEvent to an optional listener: one event when moveTo starts a
 * move, and one when update finds the position reached. The static helpers compute steps and
 * speeds and can also be used on their own.
 */
package engine.transform;

import a.client.CClient;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;

public abstract class ATransformObject implements ITransformListener
{
   // position
   private Vector2 position;
   /**
    * Target point; moveTo stores the caller's vector itself rather than a copy.
    */
   private Vector2 endPosition;

   // scale
   private float scale;
   private float endScale;

   // alpha
   private float alpha;
   private float endAlpha;
   
   // width
   private float width;
   private float endWidth;
   
   // height
   private float height;
   private float endHeight;

   // for update
   private float speed = 0;
   /**
    * Alpha, scale, width and height default to 1 unit per second until a change method derives a
    * speed.
    */
   private float alphaSpeed = 1f;
   private float scaleSpeed = 1f;
   private float widthSpeed = 1f;
   private float heightSpeed = 1f;

   /**
    * Seconds accumulated by update; it is never reset in this class.
    */
   protected float timer = 0f;

   private ITransformListener listener = null;

   /**
    * True from the moveTo that starts a move until the update that finds it finished; this keeps
    * each move to one start event and one finish event.
    */
   private boolean start_move = false;

   public ATransformObject ()
   {
      // Position and target both start at the origin, and alpha and scale start at 1 with matching
      // targets, so nothing animates until a target is set.
      this.position = new Vector2 ();
      this.endPosition = new Vector2 ();

      this.setAlpha (1f);
      this.setEndAlpha (1f);

      this.setScale (1f);
      this.setEndScale (1f);
   }

   @Override
   public void fireTransformEvent (Event e)
   {
      // Without a listener, events are dropped.
      if (this.getListener () != null)
      {
         this.getListener ().fireTransformEvent (e);
      }
   }

   // method update
   protected void update ()
   {
      // The finish event fires on the first update after arrival, not on the step that reaches the
      // target.
      if (this.isMovied ())
      {
         // The last step returns the end vector itself; a copy is kept, so position never shares
         // one object with endPosition or the caller's point.
         this.setPosition (this.getPosition (this.getPosition (), this.getEndPosition (), this.getSpeed ()).cpy ());
      }
      else
      {
         if (this.isStartMove ())
         {
            this.setStartMove (false);

            this.fireTransformEvent (new Event ());
         }
      }

      // Each property steps independently at its own speed, so they can finish on different
      // updates.
      if (this.isScalied ())
      {
         this.setScale (this.getDeltaValue (this.getScale (), this.getEndScale (), this.getScaleSpeed ()));
      }

      if (this.isAlpaChanging ()) this.setAlpha (this.getDeltaValue (this.getAlpha (), this.getEndAlpha (), this.getAlphaSpeed ()));

      if (this.isWidthChanging ()) this.setWidth (this.getDeltaValue (this.getWidth (), this.getEndWidth (), this.getWidthSpeed ()));
      
      if (this.isHeightChanging ()) this.setHeight (this.getDeltaValue (this.getHeight (), this.getEndHeight (), this.getHeightSpeed ()));
      
      // Advanced whether or not anything moved.
      this.timer += CClient.getDeltaTime ();
   }

   public void moveTo (Vector2 point)
   {
      // A start event fires only when no move is in progress; moving again mid-move only replaces
      // the target and fires nothing.
      if (!this.isStartMove ())
      {
         this.setStartMove (true);
         this.fireTransformEvent (new Event ());
      }

      this.setEndPosition (point);
   }

   public void moveTo (Vector2 point, float time)
   {
      if (!this.isStartMove ())
      {
         this.setStartMove (true);
         this.fireTransformEvent (new Event ());
      }

      this.setEndPosition (point);
      // Speed is distance over time from the current position: 100 units in 2 seconds gives 50 per
      // second. A time of 0 with a nonzero distance gives infinite speed, so the next update jumps
      // to the target.
      this.setSpeed (this.getSpeed (this.getPosition ().dst (point), time));
   }

   public void changeAlpha (float alpha, float time)
   {
      this.setEndAlpha (alpha);
      // Speed is the difference over time: going from alpha 1 to 0 over 0.5 seconds gives 2 per
      // second.
      this.setAlphaSpeed (this.getSpeed (this.getAlpha (), alpha, time));
   }

   public void changeScale (float scale, float time)
   {
      this.setEndScale (scale);
      this.setScaleSpeed (this.getSpeed (this.getScale (), scale, time));
   }
   
   public void changeWidth (float width, float time)
   {
      this.setEndWidth (width);
      this.setWidthSpeed (this.getSpeed (this.getWidth (), width, time));
   }
   
   public void changeHeight (float height, float time)
   {
      this.setEndHeight (height);
      this.setHeightSpeed (this.getSpeed (this.getHeight (), height, time));
   }

   /**
    * returns true if widget not in position
    */
    public boolean isMovied ()
    {
       // An exact comparison: only a position equal to the target counts as arrived, which the
       // step helper ensures by returning the target itself.
       return (this.getPosition ().dst (this.getEndPosition ()) != 0);
    }    

    /**
    * returns true if widget not with current scale
    */
    public boolean isScalied ()
    {
       return (this.getScale () != this.getEndScale ());
    }

    /**
    * returns true if widget not with current alpha
    */
    public boolean isAlpaChanging ()
    {
       return (this.getAlpha () != this.getEndAlpha ());
    }
    
    /**
     * returns true if widget not with current width
     */
     public boolean isWidthChanging ()
     {
        return (this.getWidth () != this.getEndWidth ());
     }

     /**
     * returns true if widget not with current height
     */
     public boolean isHeightChanging ()
     {
        return (this.getHeight () != this.getEndHeight ());
     }
    
    
   /**
    * get delta position
    * 
    * @param current_position
    * @param vector
    * @param speed
    * @return next position on the way from current_position to vector
    */
    public static Vector2 getPosition (Vector2 current_position, Vector2 vector, float speed)
    {
       // Moves at most speed times the frame delta along a straight line. Example: from (0,0)
       // toward (10,0) at speed 60 with delta 1/60, the step is 1 and the result is (1,0). Once
       // the target lies within one step, the target vector itself is returned.
       float delta_speed = speed * CClient.getDeltaTime ();
       if (current_position.dst (vector) > delta_speed)
       {
          float dx = vector.x - current_position.x;
          float dy = vector.y - current_position.y;
    
          double angle = Math.atan2 (dy, dx);
    
          float newX = (float) (current_position.x + delta_speed * Math.cos (angle));
          float newY = (float) (current_position.y + delta_speed * Math.sin (angle));
    
          vector = new Vector2 (newX, newY);
       }
    
       return vector;
    } 

   /**
    * get delta value between current and end value
    * 
    * @param current_value
    * @param end_value
    * @param speed
    * @return current_value in delta
    */
    public static float getDeltaValue (float current_value, float end_value, float speed)
    {
       // Example: current 0, end 1, speed 2 and delta 0.1 give a step of 0.2, so the result is
       // 0.2. When the gap is no larger than one step, the value snaps to end and never
       // overshoots.
       if (current_value != end_value)
       {
          float delta_speed = speed * CClient.getDeltaTime ();
    
          if (Math.abs (current_value - end_value) > delta_speed)
          {
             if (current_value > end_value)
             {
                current_value -= delta_speed;
             }
             else
             {
                current_value += delta_speed;
             }
          }
          else
          {
             current_value = end_value;
          }
       }
    
       return current_value;
    }  

   /**
    * get speed
    * 
    * @param delta
    * @param time
    * @return speed value
    */
    public static float getSpeed (float delta, float time)
    {
       // The absolute value makes the speed direction-free; the step helpers take direction from
       // comparing current and end. A nonzero time is needed for a finite speed.
       return Math.abs (delta) / time;
    }
    
    /**
    * get speed between two transform value, dy for example
    * 
    * @param start
    * @param stop
    * @param time
    * @return speed value
    */
    public static float getSpeed (float start, float stop, float time)
    {
       // Example: going from 10 to 4 over 3 seconds gives 2 per second.
       return Math.abs (stop - start) / time;
    }

   // get-set
    public Vector2 getPosition ()
    {
       return position;
    }
    
    public void setPosition (Vector2 position)
    {
       this.position = position;
    }

    public Vector2 getEndPosition ()
    {
       return endPosition;
    }  

    public void setEndPosition (Vector2 endPosition)
    {
       this.endPosition = endPosition;
    } 

    public float getSpeed ()
    {
       return speed;
    }

    public void setSpeed (float speed)
    {
       this.speed = speed;
    }

    public float getAlpha ()
    {
       return alpha;
    }

    public void setAlpha (float alpha)
    {
       this.alpha = alpha;
    }

    public float getEndAlpha ()
    {
       return endAlpha;
    }

    public void setEndAlpha (float endAlpha)
    {
       this.endAlpha = endAlpha;
    }

    public float getScale ()
    {
       return scale;
    }

    public void setScale (float scale)
    {
       this.scale = scale;
    }

    public float getEndScale ()
    {
       return endScale;
    }

    public void setEndScale (float endScale)
    {
       this.endScale = endScale;
    }

    public float getAlphaSpeed ()
    {
       return alphaSpeed;
    }

    public void setAlphaSpeed (float alphaSpeed)
    {
       this.alphaSpeed = alphaSpeed;
    }

    public float getScaleSpeed ()
    {
       return scaleSpeed;
    }

    public void setScaleSpeed (float scaleSpeed)
    {
       this.scaleSpeed = scaleSpeed;
    }
    
    public float getWidth ()
    {
       return width;
    }
    
    public void setWidth (float width)
    {
       this.width = width;
    }
    
    public float getEndWidth ()
    {
       return endWidth;
    }
    
    public void setEndWidth (float endWidth)
    {
       this.endWidth = endWidth;
    }

    public float getWidthSpeed ()
    {
       return widthSpeed;
    }

    public void setWidthSpeed (float widthSpeed)
    {
       this.widthSpeed = widthSpeed;
    }

    public float getHeight ()
    {
       return height;
    }

    public void setHeight (float height)
    {
       this.height = height;
    }

    public float getEndHeight ()
    {
       return endHeight;
    }

    public void setEndHeight (float endHeight)
    {
       this.endHeight = endHeight;
    }

    public float getHeightSpeed ()
    {
       return heightSpeed;
    }

    public void setHeightSpeed (float heightSpeed)
    {
       this.heightSpeed = heightSpeed;
    }

    /**
     * Subclasses release their own resources here.
     */
    public abstract void dispose ();

    public ITransformListener getListener ()
    {
       return listener;
    }

    public void setListener (ITransformListener listener)
    {
       this.listener = listener;
    }

    public boolean isStartMove ()
    {
       return start_move;
    }

    public void setStartMove (boolean start_move)
    {
       this.start_move = start_move;
    }

}

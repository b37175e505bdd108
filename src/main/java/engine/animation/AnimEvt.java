/*
 * Holds one animation entry: its name, the frame at which an event fires, that frame converted to
 * seconds, and an integer translation value. Both constructors set the name; the varargs one also
 * fills the frame, the time and, when given, the translation.
 */
package engine.animation;

public class AnimEvt
{
   private String name = null;
   private int event_frame = 0;
   private float event_time = 0f;
   private int translation = 0;
   
   public AnimEvt (String name)
   {
      this.name = name;
   }
   
   public AnimEvt (String name, Integer ... params)
   {
      this.name = name;
      // At least one parameter is required here; a call with an empty varargs list throws
      // ArrayIndexOutOfBoundsException.
      this.event_frame = params [0];
      // Converts frames to seconds at 30 frames per second, so frame 15 gives 0.5f. A later
      // setEventFrame does not recompute this time.
      this.event_time = (1f / 30f) * params [0];
      
      if (params.length >= 2) this.translation = params[1];
   }

   public String getName ()
   {
      return name;
   }

   public void setName (String name)
   {
      this.name = name;
   }

   public int getEventFrame ()
   {
      return event_frame;
   }

   public void setEventFrame (int event_frame)
   {
      this.event_frame = event_frame;
   }

   public float getEventTime ()
   {
      return event_time;
   }

   public void setEventTime (float event_time)
   {
      this.event_time = event_time;
   }

   public int getTranslation ()
   {
      return translation;
   }

   public void setTranslation (int translation)
   {
      this.translation = translation;
   }

}

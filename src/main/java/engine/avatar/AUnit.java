/*
 * Abstract base holding five equipment slots for a unit: head, body, legs, weapon and shield. Each
 * slot is a CItem that starts as null and is read or replaced through plain getters and setters.
 * The class has no behaviour of its own beyond these slots.
 */
package engine.avatar;

import mobi.welrolor.item.CItem;

public abstract class AUnit
{
   private CItem head = null;
   private CItem body = null;
   private CItem legs = null;
   private CItem weapon = null;
   private CItem shield = null;

   public CItem getHead ()
   {
      return head;
   }

   public void setHead (CItem head)
   {
      this.head = head;
   }

   public CItem getBody ()
   {
      return body;
   }

   public void setBody (CItem body)
   {
      this.body = body;
   }

   public CItem getLegs ()
   {
      return legs;
   }

   public void setLegs (CItem legs)
   {
      this.legs = legs;
   }

   public CItem getWeapon ()
   {
      return weapon;
   }

   public void setWeapon (CItem weapon)
   {
      this.weapon = weapon;
   }

   public CItem getShield ()
   {
      return shield;
   }

   public void setShield (CItem shield)
   {
      this.shield = shield;
   }

}

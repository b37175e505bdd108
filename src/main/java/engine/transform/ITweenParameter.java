/*
 * Exposes one float value that CTweenParameterAccessor reads and writes during tweening.
 */
package engine.transform;

public interface ITweenParameter
{
   public float getParameter ();
   public void setParameter (float parameter);
}

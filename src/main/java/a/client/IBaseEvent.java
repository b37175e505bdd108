/*
 * A parameterless hook, run after create or on login.
 */
package a.client;

public interface IBaseEvent
{
	public void onEvent();
}

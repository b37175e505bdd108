/*
 * Receives analytics events, either timed or with string parameters, and error reports that
 * CClient forwards to it.
 */
package a.api;

import java.util.HashMap;

public interface IStatistics
{
	void logEvent(String event);

	void logEvent(String event, boolean timed);

	void logEvent(String event, HashMap<String, String> params);

	void logEvent(String event, HashMap<String, String> params, boolean timed);

	void endTimeEvent(String event);

	void onError(String aTag, String aText, Throwable aE);
}

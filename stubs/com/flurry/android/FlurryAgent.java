// Stand-in for the Flurry analytics agent (com.flurry.android.FlurryAgent, its static API): it sends nothing and
// writes what it gets to the Android log under the tag FlurryAgent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "onEndSession");
	}

	public static void logEvent(String event) {
		Log.i(TAG, "logEvent " + event);
	}

	public static void logEvent(String event, boolean timed) {
		Log.i(TAG, "logEvent " + event + " timed=" + timed);
	}

	public static void logEvent(String event, Map<String, String> parameters) {
		Log.i(TAG, "logEvent " + event + " " + parameters);
	}

	public static void logEvent(String event, Map<String, String> parameters, boolean timed) {
		Log.i(TAG, "logEvent " + event + " " + parameters + " timed=" + timed);
	}

	/**
	 * No duration is kept here: the timed flag and this call are only logged, whereas Flurry
	 * measures the time between a timed logEvent and endTimedEvent.
	 */
	public static void endTimedEvent(String event) {
		Log.i(TAG, "endTimedEvent " + event);
	}

	public static void onError(String errorId, String message, Throwable exception) {
		Log.i(TAG, "onError " + errorId + " " + message + " " + exception);
	}

	public static void onError(String errorId, String message, String errorClass) {
		Log.i(TAG, "onError " + errorId + " " + message + " " + errorClass);
	}

	public static void setGender(byte gender) {
		Log.i(TAG, "setGender " + gender);
	}
}

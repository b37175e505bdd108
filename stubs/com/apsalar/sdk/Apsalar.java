// Stand-in for the Apsalar analytics SDK (com.apsalar.sdk.Apsalar): it sends nothing and writes what it gets to the
// Android log under the tag Apsalar.
package com.apsalar.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class Apsalar {

	private static final String TAG = "Apsalar";

	public static void setFBAppId(String appId) {
		Log.i(TAG, "setFBAppId " + appId);
	}

	public static void startSession(Context context, String apiKey, String secret) {
		Log.i(TAG, "startSession " + apiKey);
	}

	public static void unregisterApsalarReceiver() {
		Log.i(TAG, "unregisterApsalarReceiver");
	}

	public static void endSession() {
		Log.i(TAG, "endSession");
	}

	public static void event(String event) {
		Log.i(TAG, "event " + event);
	}

	public static void event(String event, JSONObject parameters) {
		Log.i(TAG, "event " + event + " " + parameters);
	}
}

// Stand-in for the Facebook Android SDK 3 session (com.facebook.Session). Opening signs in at once, with no
// login screen, as the user whom Request answers for; when the setting facebook.fail (system property) holds a
// message, the login fails with that message instead.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session active = null;

	private SessionState state;

	public static Session getActiveSession() {
		return active;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, List<String> permissions, StatusCallback callback) {
		return openActiveSession(activity, allowLoginUI, callback);
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		String fail = System.getProperty("facebook.fail");
		active = new Session();
		active.state = fail == null ? SessionState.OPENED : SessionState.CLOSED_LOGIN_FAILED;
		callback.call(active, active.state, fail == null ? null : new Exception(fail));
		return active;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED;
	}

	public void close() {
		state = SessionState.CLOSED;
	}

	// Opening never leaves a login activity running, so no result is ever this session's.
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}

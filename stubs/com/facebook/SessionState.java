// Stand-in for the Facebook Android SDK 3 (com.facebook.SessionState): the states a stand-in Session takes.
package com.facebook;

public enum SessionState {
	OPENED,
	CLOSED_LOGIN_FAILED,
	CLOSED
}

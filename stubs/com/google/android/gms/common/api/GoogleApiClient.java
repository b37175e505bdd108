// Stand-in for Google Play services (com.google.android.gms.common.api.GoogleApiClient). connect() signs in at once,
// with no account picker, as the user that Plus.PeopleApi answers for; when the setting google.fail (system
// property) holds a ConnectionResult error code, it fails with that code instead, and SIGN_IN_REQUIRED (4) then
// comes with a resolution (the account picker), as in Play services.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final GoogleApiClient client;

		public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
			client = new GoogleApiClient(context, callbacks, failed);
		}

		public Builder addApi(Api api) {
			client.apis.add(api);
			return this;
		}

		public GoogleApiClient build() {
			if (client.apis.isEmpty()) {
				throw new IllegalStateException("must call addApi() to add at least one API");
			}
			return client;
		}
	}

	private final Context context;
	private final ConnectionCallbacks callbacks;
	private final OnConnectionFailedListener failed;
	private final List<Api> apis = new ArrayList<Api>();
	private boolean connected = false;

	private GoogleApiClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failed) {
		this.context = context;
		this.callbacks = callbacks;
		this.failed = failed;
	}

	public void connect() {
		String fail = System.getProperty("google.fail");
		if (fail == null) {
			connected = true;
			callbacks.onConnected(null);
		} else {
			int code = Integer.parseInt(fail);
			PendingIntent picker = code != ConnectionResult.SIGN_IN_REQUIRED ? null : PendingIntent.getActivity(context, 0,
					new Intent("com.google.android.gms.common.account.CHOOSE_ACCOUNT"), PendingIntent.FLAG_IMMUTABLE);
			failed.onConnectionFailed(new ConnectionResult(code, picker));
		}
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	// connect() has its answer before it returns, so a client is never seen half-way.
	public boolean isConnecting() {
		return false;
	}
}

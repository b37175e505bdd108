/*
 * Signs the player in with a Google API client that has the Plus API. login records the auth type
 * and connects. onConnected reads the current person and passes an id, display name and avatar URL
 * to the launcher's connect. onConnectionFailed either starts Google's resolution or shows an
 * error and brings back the login buttons.
 */
package mobi.briderix.pw.game.android.ggl;

import a.client.CClient;

import android.content.IntentSender;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import mobi.briderix.pw.game.android.AndroidLauncher;
import mobi.briderix.pw.game.android.AuthType;

public class GglApiLogin implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	/**
	 * Request code of the resolution activity, by which its result is told apart.
	 */
	public final static int RC_SIGN_IN = 9000;

	protected AndroidLauncher context = null;

	protected GoogleApiClient api;

	public GglApiLogin(AndroidLauncher ctx) {
		super();
		context = ctx;

		api = new GoogleApiClient.Builder(ctx, this, this).addApi(Plus.API).build();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Person person = Plus.PeopleApi.getCurrentPerson(api);

		if(person != null){
			// The ggl prefix keeps Google ids apart from the ok-prefixed ids of the OK login;
			// GglLoadFriends gives friend ids the same prefix so they match.
			String uid = "ggl"+person.getId();
			String name = person.getDisplayName();
			String avatar = person.getImage().getUrl();

			Toast.makeText(context, "Добро пожаловать", Toast.LENGTH_LONG).show();
			context.connect(uid,name,avatar);
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// The resolution (account picker, consent) answers in AndroidLauncher.onActivityResult, which connects again.
		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(context, RC_SIGN_IN);
				// Once the resolution has started, the error toast and the login buttons are
				// skipped.
				return;
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}

		Toast.makeText(context, "Google ConnectionFailed ("+result.getErrorCode()+")", Toast.LENGTH_LONG).show();
		CClient.getLoginScreen().showButtons();
	}

	public void login() {
		context.auth_type = AuthType.GOOGLE;
		connect();
	}

	public void logout() {
		if (api.isConnected()) {
			api.disconnect();
		}
	}

	public GoogleApiClient getApi() {
		return api;
	}

	public boolean isConnecting() {
		return api.isConnecting();
	}

	public boolean isConnected() {
		return api.isConnected();
	}

	public void connect() {
		api.connect();
	}

}

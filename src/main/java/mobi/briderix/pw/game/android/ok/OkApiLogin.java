/*
 * Signs the player in through the OK SDK. login records the auth type and asks for authorization.
 * onSuccess fetches the current user on a background thread and, back on the main thread, passes
 * an ok-prefixed uid, a name and a picture to the launcher's connect. Every failure ends in
 * onError, which shows a toast and brings back the login buttons.
 */
package mobi.briderix.pw.game.android.ok;

import a.client.CClient;

import android.os.AsyncTask;
import android.widget.Toast;

import mobi.briderix.pw.game.android.AndroidLauncher;
import mobi.briderix.pw.game.android.AuthType;

import org.json.JSONObject;

import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkTokenRequestListener;

public class OkApiLogin implements OkTokenRequestListener {

	protected final static String APP_ID = "OK_APP_ID";
	protected final static String APP_SECRET = "OK_APP_SECRET";
	protected final static String APP_KEY = "OK_APP_KEY";

	protected AndroidLauncher context = null;

	protected Odnoklassniki api;

	public OkApiLogin(AndroidLauncher ctx) {
		super();
		context = ctx;

		api = Odnoklassniki.createInstance(ctx, APP_ID, APP_SECRET, APP_KEY);
		// Registered at once, so the token results of requestAuthorization come to onSuccess and
		// onError.
		api.setTokenRequestListener(this);
	}

	@Override
	public void onSuccess(String accessToken) {
		// The user's data is a network request, so it is read off the main thread.
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				try {
					return new JSONObject(api.request("users.getCurrentUser", null, "get"));
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject user) {
				if(user != null){
					// optString gives an empty string for a missing key, so a reply without uid
					// still yields the id ok.
					String uid = "ok"+user.optString("uid");
					String name = user.optString("name");
					String avatar = user.optString("pic_1");

					Toast.makeText(context, "Добро пожаловать", Toast.LENGTH_LONG).show();
					context.connect(uid,name,avatar);
				}
				else{
					onError();
				}
			}
		}.execute();
	}

	@Override
	public void onError() {
		Toast.makeText(context, "OK ConnectionFailed", Toast.LENGTH_LONG).show();
		CClient.getLoginScreen().showButtons();
	}

	public void login() {
		context.auth_type = AuthType.OK;
		api.requestAuthorization(context, false);
	}

	public void logout() {
		api.clearTokens(context);
	}

}

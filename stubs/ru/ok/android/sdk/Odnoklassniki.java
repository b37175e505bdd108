// Stand-in for the Odnoklassniki (OK) Android SDK 1.x (ru.ok.android.sdk.Odnoklassniki). requestAuthorization signs
// in at once, with no login screen, as the user that the settings (system properties) odnoklassniki.user and
// odnoklassniki.name name (defaults 1001, Player); when odnoklassniki.fail is set, it reports an error instead.
// request answers users.getCurrentUser for the signed-in user (avatar pic_1 under example.com).
package ru.ok.android.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Odnoklassniki {

	private static Odnoklassniki instance = null;

	private OkTokenRequestListener listener = null;
	private String uid = null;

	public static Odnoklassniki createInstance(Context context, String appId, String appSecret, String appKey) {
		if (instance == null) {
			instance = new Odnoklassniki();
		}
		return instance;
	}

	public void setTokenRequestListener(OkTokenRequestListener listener) {
		this.listener = listener;
	}

	public void requestAuthorization(Context context, boolean oauthOnly, String... permissions) {
		if (System.getProperty("odnoklassniki.fail") != null) {
			uid = null;
			listener.onError();
		} else {
			uid = System.getProperty("odnoklassniki.user", "1001");
			listener.onSuccess("token" + uid);
		}
	}

	public String request(String method, Map<String, String> params, String httpMethod) throws IOException {
		if (uid == null) {
			throw new IOException("no access token");
		}
		if (!"users.getCurrentUser".equals(method)) {
			throw new IOException("method not available here: " + method);
		}
		Map<String, String> user = new HashMap<String, String>();
		user.put("uid", uid);
		user.put("name", System.getProperty("odnoklassniki.name", "Player"));
		user.put("pic_1", "https://example.com/ok/" + uid + ".png");
		return new JSONObject(user).toString();
	}

	public void clearTokens(Context context) {
		uid = null;
	}
}

/*
 * Runs the Facebook login for the launcher. login sets auth_type to FACEBOOK and opens the active
 * session, asking for public_profile and user_friends when none exists yet. Every session state
 * change goes to one status callback. When the session is open, that callback fetches the user's
 * profile, builds a uid prefixed "fb" and a 44-pixel square picture address, and calls connect on
 * the launcher; an error or a missing profile shows a message and the login buttons. The session
 * kept in api is the one FbLoadFriends uses and logout closes.
 */
package mobi.briderix.pw.game.android.fb;

import a.client.CClient;

import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;

import java.util.LinkedList;
import java.util.List;

import mobi.briderix.pw.game.android.AndroidLauncher;
import mobi.briderix.pw.game.android.AuthType;

public class FbApiLogin {

	protected AndroidLauncher context = null;

	protected Session api;
	protected Session.StatusCallback status_callback;

	public FbApiLogin(AndroidLauncher ctx) {
		super();
		context = ctx;

		status_callback = new Session.StatusCallback() {
			@Override
			public void call(Session session, SessionState state, Exception exception) {

				// Each callback replaces the stored session, so getApi returns the latest one for
				// friend loading.
				api = session;

				if(session.isOpened()){
					// Each callback that finds the session open sends its own profile request,
					// each ending in connect.
					Request.newMeRequest(session, new Request.GraphUserCallback() {
						@Override
						public void onCompleted(GraphUser user, Response response) {
							if(user != null){
								String uid = "fb"+user.getId();
								String name = user.getName();
								String avatar = "https://graph.facebook.com/"+user.getId()+"/picture?type=square&width=44&height=44";

								// Gender maps male to 1 and female to 0 for Flurry; any other
								// value, or none, leaves it unset.
								if (user.getProperty("gender") != null) {
									if ( user.getProperty("gender").equals("male")) {
										FlurryAgent.setGender((byte) 1);
									} else if (user.getProperty("gender").equals("female")) {
										FlurryAgent.setGender((byte) 0);
									}
								}


								Toast.makeText(context, "Добро пожаловать", Toast.LENGTH_LONG).show();
								context.connect(uid,name,avatar);
							} else {
								// No profile came back: the login buttons return, as for a failed session.
								Toast.makeText(context, "FB ConnectionFailed", Toast.LENGTH_LONG).show();
								CClient.getLoginScreen().showButtons();
							}
						}
					}).executeAsync();


				}

				// Errors are checked apart from isOpened, so they are reported even when the
				// session is open.
				if (exception != null) {
					exception.printStackTrace();
					Toast.makeText(context, "FB ConnectionFailed ("+exception.getMessage()+")", Toast.LENGTH_LONG).show();
					CClient.getLoginScreen().showButtons();
				}
			}
		};
	}




	public void login() {
		context.auth_type = AuthType.FACEBOOK;
		api = Session.getActiveSession();

		// With no active session a new one is opened with the two permissions; otherwise the
		// existing one is reopened without listing permissions.
		if (api == null) {
			List<String> permissions = new LinkedList<String>();
			permissions.add("public_profile");
			permissions.add("user_friends");
			Session.openActiveSession(context, true, permissions, status_callback);
		} else {
			Session.openActiveSession(context, true, status_callback);
		}
	}

	public void logout() {
		// Closes only the session last stored here; before any login api is null and nothing
		// happens.
		if (api != null) {
			api.close();
		}
	}

	public Session getApi() {
		return api;
	}

}

/*
 * Android entry activity that starts the game client and handles social login, saved sessions and
 * analytics. When created, it builds a CClient with two callbacks, one running checkLogin and one
 * running checkFriends, creates the three login helpers, and hands the client to the libGDX
 * backend. A saved login in the "config" preferences reconnects straight away. Otherwise the login
 * buttons are shown, and a provider helper sets auth_type and calls back into connect once it has
 * a profile. auth_type is shared state: it picks the friend loader and how onActivityResult is
 * handled, and it is reset to NONE after an automatic login.
 */
package mobi.briderix.pw.game.android;

import a.api.ILogin;
import a.api.StatisticEvents;
import a.client.CClient;
import a.client.IBaseEvent;
import a.config.Config;
import a.requests.CRequest;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.apsalar.sdk.Apsalar;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.facebook.Session;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;

import mobi.briderix.pw.game.android.fb.FbApiLogin;
import mobi.briderix.pw.game.android.fb.FbLoadFriends;
import mobi.briderix.pw.game.android.ggl.GglApiLogin;
import mobi.briderix.pw.game.android.ggl.GglLoadFriends;
import mobi.briderix.pw.game.android.ok.OkApiLogin;

import org.json.JSONObject;

public class AndroidLauncher extends AndroidApplication implements ILogin {

	/**
	 * Preferences file holding logged, uid, name, avatar and social; connect writes these keys and
	 * disconnect clears them.
	 */
	public final static String PREFS_NAME = "config";

	/**
	 * Provider of the current login attempt; login helpers set it, and connect saves its name
	 * under "social".
	 */
	public AuthType auth_type = AuthType.NONE;

	protected OkApiLogin okApi = null;
	protected GglApiLogin gApi = null;
	protected FbApiLogin fbApi = null;

	protected CClient client = null;



	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The first callback looks for a saved login and the second loads friends for the current
		// provider.
		client = new CClient(this, new IBaseEvent() {
			@Override
			public void onEvent() {
				checkLogin();
			}
		}, new IBaseEvent() {
			@Override
			public void onEvent() {
				checkFriends();
			}
		});

		okApi = new OkApiLogin(this);
		gApi = new GglApiLogin(this);
		fbApi = new FbApiLogin(this);

		Apsalar.setFBAppId("YOUR_FB_APP_ID");
		Apsalar.startSession(this, Config.APSALAR_KEY, Config.APSALAR_SECRET);


		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// Two samples per pixel ask the GL surface for multisampled anti-aliasing.
		cfg.numSamples = 2;
		initialize(client, cfg);
	}


	/**
	 * Reconnects from saved preferences; if the logged flag is set but uid is missing, nothing is
	 * shown at all.
	 */
	public void checkLogin(){
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		boolean logged = settings.getBoolean("logged", false);

		if(logged){
			String uid = settings.getString("uid",null);
			String name = settings.getString("name","player");
			String avatar = settings.getString("avatar","");
			String social = settings.getString("social", AuthType.NONE.toString());

			if(uid != null){
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("social", social);
				// The social parameter is the saved provider name, or "NONE" when none was stored.
				logEvent(StatisticEvents.get(StatisticEvents.Auto_Login), params);

				CClient.getLoginScreen().showLogin("Вы вошли как "+name);
				CClient.connect(uid, name, avatar);
				// With NONE here, checkFriends loads no friends and onActivityResult ignores
				// successful results for this session.
				auth_type = AuthType.NONE;
			}
		}
		else{
			CClient.getLoginScreen().showButtons();
		}


	}

	/**
	 * Only GOOGLE and FACEBOOK have a friend loader; NONE and OK do nothing.
	 */
	public void checkFriends(){
		switch (auth_type){
			case GOOGLE: {
				new GglLoadFriends(gApi.getApi(), this).execute();
				break;
			}
			case FACEBOOK: {
				new FbLoadFriends(fbApi.getApi(), this).execute();
				break;
			}
			default:
				break;
		}
	}
	/**
	 * Packs the friend ids into a request, with null as the second argument, and sends it through
	 * the client.
	 */
	public void addFriends(List<String> list){
		byte[] data = CRequest.addAppFriends(list, null);
		CClient.sendObject(data);
	}

	/**
	 * Called by a login helper with the profile; saving it with the current auth_type lets the
	 * next start log in without the provider.
	 */
	@Override
	public void connect(String uid,String name,String avatar){
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("logged", true);
		editor.putString("uid", uid);
		editor.putString("name", name);
		editor.putString("avatar", avatar);
		editor.putString("social", auth_type.toString());
		editor.commit();

		Toast.makeText(self(), "Вы вошли как "+name, Toast.LENGTH_LONG).show();
		CClient.connect(uid, name, avatar);
	}

	@Override
	public void disconnect() {
		// Closes all three provider sessions and wipes the saved profile, so the next checkLogin
		// shows the login buttons.
		okApi.logout();
		gApi.logout();
		fbApi.logout();

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putBoolean("logged", false);
		editor.remove("uid");
		editor.remove("name");
		editor.remove("avatar");
		editor.remove("social");
		editor.commit();

	}

	@Override
	public void loginOk() {
		logEvent(StatisticEvents.get(StatisticEvents.Odnoklassniki_Login));
		okApi.login();
	}
	@Override
	public void loginGgl() {
		logEvent(StatisticEvents.get(StatisticEvents.Google_Login));
		gApi.login();
	}
	@Override
	public void loginFb() {
		logEvent(StatisticEvents.get(StatisticEvents.Facebook_Login));
		fbApi.login();
	}
	public AndroidLauncher self(){
		return this;
	}

	@Override
	protected void onDestroy() {
		// Any exception from unregistering is ignored so destruction still goes on.
		try {
			Apsalar.unregisterApsalarReceiver();
		} catch (Exception e) {}

		super.onDestroy();
		System.out.println("DESTROY<<<");
		// Ending the process after destruction means the next launch starts in a new process.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void applyToUpdate() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=mobi.briderix.pw.game.android"));
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();

		FlurryAgent.onStartSession(this, Config.FLURRY_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();

		FlurryAgent.onEndSession(this);
		Apsalar.endSession();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// On success the result goes to the provider named by auth_type; any other result code
		// shows the code in a message and returns to the login buttons.
		if(resultCode == Activity.RESULT_OK){
			switch (auth_type){
				case GOOGLE: {
					// Google connects only if it is neither connecting nor already connected, so
					// repeated results do not start a second connection.
					if ((!gApi.isConnecting()) && (!gApi.isConnected())) {
						gApi.connect();
					}
					break;
				}
				case FACEBOOK:{
					Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
					break;
				}
				default:
					break;
			}
		}
		else{
			Toast.makeText(self(), "Ошибка подключения ("+resultCode+")", Toast.LENGTH_LONG).show();
			CClient.getLoginScreen().showButtons();
		}
	}


	// FLURRY
	@Override
	public void logEvent(String event){
		// Every event goes to both Flurry and Apsalar.
		FlurryAgent.logEvent(event);

		Apsalar.event(event);
	}
	@Override
	public void logEvent(String event, boolean time_track){
		FlurryAgent.logEvent(event, time_track);

		// The time_track flag only reaches Flurry; Apsalar gets the plain event.
		Apsalar.event(event);
	}
	@Override
	public void logEvent(String event, HashMap<String, String> parameters){
		FlurryAgent.logEvent(event, parameters);

		// Apsalar takes parameters as JSON, so the map becomes an object with each key holding its
		// string value.
		JSONObject jo = new JSONObject(parameters);
		Apsalar.event(event, jo);
	}
	@Override
	public void logEvent(String event, HashMap<String, String> parameters, boolean time_track){
		FlurryAgent.logEvent(event, parameters, time_track);

		JSONObject jo = new JSONObject(parameters);
		Apsalar.event(event, jo);
	}
	@Override
	public void endTimeEvent(String event){
		FlurryAgent.endTimedEvent(event);
	}

	@Override
	public void onError(String error, String error_message, Throwable e){
		// With no throwable, the overload taking a string is called with the text "null".
		if(e != null){
			FlurryAgent.onError(error, error_message, e);
		}
		else{
			FlurryAgent.onError(error, error_message, "null");
		}

	}

}

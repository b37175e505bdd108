/*
 * Runs the Android launcher under Robolectric and checks its sign-ins, logout, store link and
 * analytics calls through the ILogin the game client holds. One local Netty server, started by the
 * first setUp and kept for the whole class, decodes every request into a shared queue that
 * awaitRequest drains; its port reaches Config through the server.port system property. Each test
 * builds a fresh activity and hands its client to CClient with a new connector, so requests go out
 * from the launcher under test.
 */
package mobi.briderix.pw.game.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a.api.ILogin;
import a.api.StatisticEvents;
import a.client.CClient;
import a.client.NettyConnector;
import a.client.PeerClient;
import a.config.Config;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import mobi.briderix.pw.game.android.ggl.GglApiLogin;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import proto.module.user.ModuleUser.ProtoMessage;

/**
 * The launcher's jobs under Robolectric, through the launcher as the game core reaches it (its ILogin, onLogin, the
 * static statistics helpers). The sign-ins answer through the stand-ins in stubs/ with their default user 1001
 * "Player" and friends 1002 and 1003; requests go to a local server that speaks the client's codecs.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {

	/**
	 * Shared by all tests and cleared in each setUp, so a test sees only the requests it caused.
	 */
	private static final BlockingQueue<ProtoMessage> requests = new LinkedBlockingQueue<ProtoMessage>();
	private static EventLoopGroup serverGroup = null;
	/**
	 * The property's value before this class set it, restored after all tests; null means it was
	 * unset.
	 */
	private static String previousPort = null;

	private AndroidLauncher launcher;
	private ILogin login;

	@Before
	public void setUp() throws Exception {
		// Started on the first setUp only, so every test reuses the same server and port.
		if (serverGroup == null) {
			serverGroup = new NioEventLoopGroup(1);
			// Binding port 0 takes a free port; the child handler decodes with the client's codecs
			// and puts each message into requests.
			Channel server = new ServerBootstrap().group(serverGroup).channel(NioServerSocketChannel.class)
					.childHandler(PeerClient.codecsInto(requests)).bind("127.0.0.1", 0).sync().channel();
			// Read by Config, which this sandbox has not loaded yet.
			previousPort = System.setProperty("server.port", String.valueOf(((InetSocketAddress) server.localAddress()).getPort()));
		}
		requests.clear();
		// Async tasks run at once on the calling thread, so sign-in work finishes inside the call
		// that starts it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		// setup() drives the activity through create, start and resume.
		launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
		login = launcher.client.getLogin();
		// CClient.create() runs on the GL thread, which Robolectric lacks; of it, the launcher's jobs need these two.
		CClient.setSelf(launcher.client);
		// Set by reflection on CClient's static field, bound to this test's launcher client.
		ReflectionHelpers.setStaticField(CClient.class, "connector", new NettyConnector(launcher.client));
	}

	@After
	public void tearDown() throws Exception {
		// A sign-in connected to the server.
		if (launcher.auth_type != AuthType.NONE) {
			CClient.disconnect();
		}
	}

	@AfterClass
	public static void stopServer() {
		// Puts server.port back as it was before the class ran.
		if (previousPort == null) System.clearProperty("server.port");
		else System.setProperty("server.port", previousPort);
		if (serverGroup != null) {
			serverGroup.shutdownGracefully();
		}
	}

	@Test
	public void onCreateBuildsTheClientWithTheLauncherAsLoginAndStartsAnalytics() {
		assertSame(launcher.client, launcher.getApplicationListener());
		assertSame(launcher, login);
		assertTrue(logs("Apsalar").contains("startSession " + Config.APSALAR_KEY));
		assertTrue(logs("FlurryAgent").contains("onStartSession " + Config.FLURRY_KEY));
	}

	@Test
	public void loginOkSignsInAndConnects() throws Exception {
		login.loginOk();
		// Idles the main looper so any work the sign-in queued there has run before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertLoggedIn("ok1001", "https://example.com/ok/1001.png", "OK");
		// The connection shows as a getVersion request reaching the local server.
		awaitRequest("getVersion");
	}

	@Test
	public void loginGglSignsIn() {
		login.loginGgl();

		assertLoggedIn("ggl1001", "https://example.com/google/1001.png", "GOOGLE");
	}

	@Test
	public void loginFbSignsInAndTellsFlurryTheGender() {
		login.loginFb();

		assertLoggedIn("fb1001", "https://graph.facebook.com/1001/picture?type=square&width=44&height=44", "FACEBOOK");
		// The gender logged here, 1, comes from the profile the Facebook sign-in returned.
		assertTrue(logs("FlurryAgent").contains("setGender 1"));
	}

	@Test
	public void disconnectLogsOutAndForgetsTheLogin() {
		login.loginGgl();
		login.disconnect();

		assertFalse(launcher.gApi.isConnected());
		// After logout the preferences hold a single key, logged, set to false.
		assertEquals(Set.of("logged"), prefs().getAll().keySet());
		assertFalse(prefs().getBoolean("logged", true));
	}

	@Test
	public void checkFriendsAfterFacebookLoginSendsTheirIds() throws Exception {
		login.loginFb();
		// onLogin sends the friends of the current sign-in, their ids carrying the sign-in's
		// prefix, fb here.
		launcher.client.onLogin();

		assertEquals(List.of("fb1002", "fb1003"), awaitRequest("addAppFriends").getArStringsList());
	}

	@Test
	public void checkFriendsAfterGoogleLoginSendsTheirIds() throws Exception {
		login.loginGgl();
		launcher.client.onLogin();

		assertEquals(List.of("ggl1002", "ggl1003"), awaitRequest("addAppFriends").getArStringsList());
	}

	@Test
	public void applyToUpdateOpensTheMarket() {
		login.applyToUpdate();

		// The shadow records the market intent as the next started activity.
		Intent intent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=mobi.briderix.pw.game.android", intent.getDataString());
	}

	@Test
	public void logEventReachesFlurryAndApsalar() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Level", "3");
		// A static helper on CClient that reaches the launcher; each analytics library logs under
		// its own tag.
		CClient.logEvent(StatisticEvents.Level_Up, params);

		assertTrue(logs("FlurryAgent").contains("logEvent Level_Up {Level=3}"));
		// The same parameters appear as a map in one log and as JSON in the other.
		assertTrue(logs("Apsalar").contains("event Level_Up {\"Level\":\"3\"}"));
	}

	@Test
	public void onErrorReachesFlurry() {
		CClient.onError("exec", "boom", new IllegalStateException("boom"));

		assertTrue(logs("FlurryAgent").contains("onError exec boom java.lang.IllegalStateException: boom"));
	}

	@Test
	public void googleSignInFailureStartsItsResolutionAndTheResultConnectsAgain() {
		// Cleared in finally so the forced failure cannot reach later sign-ins.
		System.setProperty("google.fail", String.valueOf(ConnectionResult.SIGN_IN_REQUIRED));
		try {
			login.loginGgl();
		} finally {
			System.clearProperty("google.fail");
		}
		// The failure starts the resolution with the sign-in request code, and nothing is stored
		// as logged in yet.
		assertEquals(GglApiLogin.RC_SIGN_IN, shadowOf(launcher).getLastIntentSenderRequest().requestCode);
		assertFalse(prefs().getBoolean("logged", false));

		// Delivering RESULT_OK for that code connects again, and this time the sign-in completes.
		launcher.onActivityResult(GglApiLogin.RC_SIGN_IN, Activity.RESULT_OK, null);

		assertLoggedIn("ggl1001", "https://example.com/google/1001.png", "GOOGLE");
	}

	/**
	 * Checks the five stored preferences and the welcome toast; every sign-in here is expected to
	 * store the same user name.
	 */
	private void assertLoggedIn(String uid, String avatar, String social) {
		SharedPreferences prefs = prefs();
		assertTrue(prefs.getBoolean("logged", false));
		assertEquals(uid, prefs.getString("uid", null));
		assertEquals("Player", prefs.getString("name", null));
		assertEquals(avatar, prefs.getString("avatar", null));
		assertEquals(social, prefs.getString("social", null));
		assertEquals("Вы вошли как Player", ShadowToast.getTextOfLatestToast());
	}

	private SharedPreferences prefs() {
		return launcher.getSharedPreferences(AndroidLauncher.PREFS_NAME, 0);
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private static ProtoMessage awaitRequest(String method) throws InterruptedException {
		// Each poll waits up to 5 seconds; requests for other methods are skipped, and a 5 second
		// gap with none fails the test.
		for (ProtoMessage request; (request = requests.poll(5, TimeUnit.SECONDS)) != null; ) {
			if (request.getMethod().equals(method)) {
				return request;
			}
		}
		throw new AssertionError("no " + method + " request reached the server");
	}
}

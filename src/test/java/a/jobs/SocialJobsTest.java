/*
 * Exercises the rating window and the friend lists against a live server, in most tests with a
 * second user logged in through PeerClient to be found, listed or befriended. Each step that sends
 * a request is followed by a wait until the loading window is gone, which is how the tests know
 * the reply has been handled. Tests that replace the home screen's TopWindow keep the original and
 * put it back in a finally block.
 */
package a.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a.client.CClient;
import a.client.GameHarness;
import a.client.PeerClient;
import a.components.FriendComponent;
import a.components.PlusButtonComponent;
import a.components.WindowTabComponent;
import a.requests.CRequest;
import a.screens.home.UIHomeWindows;
import a.windows.MessageWindow;
import a.windows.TopWindow;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.google.protobuf.ByteString;

import java.util.Collections;

import org.junit.Test;

import proto.module.user.ModuleUser.ProtoUser;

/**
 * The rating window: the top of the users the server knows, and the friends tab with its search,
 * "+" and "-", and the friends an app login brings.
 */
public class SocialJobsTest {

	private static TopWindow top() {
		return Ui.home().getWindows().getTopWindow();
	}

	private static boolean loading() {
		// Loading counts only while the window exists and is visible; no window means nothing
		// pending.
		return CClient.getLoadingWindow() != null && CClient.getLoadingWindow().isVisible();
	}

	private static void waitForTheReply() throws Exception {
		GameHarness.await("the reply", () -> !loading());
	}

	/** The league button, then the tab with this title. */
	private static void open(String tab) throws Exception {
		Ui.run(() -> Ui.home().getBLeague().toggle());
		waitForTheReply();
		// Tabs are matched by the text their labels show, so tab must be the key of the tab's
		// title.
		Ui.run(() -> GameHarness.click(Ui.find(WindowTabComponent.class, top(), t -> Ui.shows(t, tab))));
		waitForTheReply();
	}

	private static FriendComponent friend(int id) {
		// Searches only under the rating window, so friend rows anywhere else are not found.
		return Ui.find(FriendComponent.class, top(), f -> f.getID() == id);
	}

	private static int login(PeerClient peer) throws Exception {
		// Waits up to 10, in PeerClient's units, for the peer's init message and reads the peer's
		// user id from it.
		return ProtoUser.parseFrom(peer.await("init", 10)).getId();
	}

	@Test
	public void theTopListsEveryKnownUser() throws Exception {
		GameHarness.login();
		try (PeerClient peer = new PeerClient("31", "Ruth")) {
			login(peer);
			open("S_TOP_PLAYERS");
			Ui.run(() -> assertTrue(Ui.shows(top(), "Ruth") && Ui.shows(top(), CClient.getUser().getInfo().getName())));
		}
	}

	@Test
	public void aUserFoundByNameBecomesAFriendAndTheMinusRemovesThem() throws Exception {
		GameHarness.login();
		try (PeerClient peer = new PeerClient("32", "Quentin")) {
			int id = login(peer);
			open("S_FRIENDS");
			Ui.run(() -> {
				// A lower-case prefix of the peer's name, so the search has to match by prefix and
				// ignore case.
				Ui.find(TextField.class, top(), f -> true).setText("quent");
				GameHarness.press(top(), "S_SEARCH");
			});
			waitForTheReply();
			// The search result opens a message window whose "+" sends the friend request.
			Ui.run(() -> Ui.find(PlusButtonComponent.class, Ui.last(MessageWindow.class), b -> true).toggle());
			GameHarness.await("the new friend", () -> friend(id) != null);

			Ui.run(() -> ((Button) friend(id).getChildren().peek()).toggle());           // the "-" ends the row
			GameHarness.await("the friend gone", () -> friend(id) == null);
		}
	}

	@Test
	public void aFriendAddedInTheBandsFriendsWindowIsListedThere() throws Exception {
		GameHarness.login();
		UIHomeWindows windows = Ui.get(() -> Ui.home().getWindows());
		TopWindow opened = Ui.get(() -> windows.getTopWindow());
		try (PeerClient peer = new PeerClient("34", "Olaf")) {
			int id = login(peer);
			Ui.run(() -> {
				windows.setTopWindow(new TopWindow());                  // as before the rating window was first opened
				windows.getFriendsWindow().update();                    // what the band's "+" does
			});
			waitForTheReply();
			Ui.run(() -> {
				Ui.find(TextField.class, windows.getFriendsWindow(), f -> true).setText("olaf");
				GameHarness.press(windows.getFriendsWindow(), "S_SEARCH");
			});
			waitForTheReply();
			Ui.run(() -> Ui.find(PlusButtonComponent.class, Ui.last(MessageWindow.class), b -> true).toggle());
			// The new friend must appear in the band's friends window itself, not only in the
			// rating window.
			GameHarness.await("the new friend", () -> Ui.find(FriendComponent.class, windows.getFriendsWindow(), f -> f.getID() == id) != null);
		} finally {
			Ui.run(() -> windows.setTopWindow(opened));
		}
	}

	@Test
	public void aTopReplyThatDoesNotParseShowsNoRating() throws Exception {
		GameHarness.login();
		UIHomeWindows windows = Ui.get(() -> Ui.home().getWindows());
		TopWindow opened = Ui.get(() -> windows.getTopWindow());
		try {
			Ui.run(() -> {
				windows.setTopWindow(new TopWindow());                  // no lists loaded yet
				windows.getTopWindow().loadTop();
				// The highest listener key is the event id loadTop just registered, since ids rise
				// by one per request; a one-byte reply that does not parse must leave the window
				// hidden.
				CRequest.getListeners().get(Collections.max(CRequest.getListeners().keySet())).onResponse(ByteString.copyFrom(new byte[] { -1 }));
				assertFalse(windows.getTopWindow().isVisible());
			});
			waitForTheReply();                                          // the server's own reply shows it
			// The real reply does show the window, so it is hidden before the original is put
			// back.
			Ui.run(() -> windows.getTopWindow().hide());
		} finally {
			Ui.run(() -> windows.setTopWindow(opened));
		}
	}

	@Test
	public void theFriendsOfAnAppLoginJoinTheFriendsList() throws Exception {
		GameHarness.login();
		try (PeerClient peer = new PeerClient("33", "Pia")) {
			int id = login(peer);
			// what the Android start sends after a Facebook or Google login
			CClient.sendObject(CRequest.addAppFriends(Collections.singletonList("33"), null));
			open("S_FRIENDS");
			GameHarness.await("the app friend", () -> friend(id) != null);
		}
	}
}

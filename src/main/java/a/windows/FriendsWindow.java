/*
 * A full-screen scrolling list of the user's friends, with a name search field and button in the
 * footer. update() builds a "loadFriends" request, and its response is parsed into a user list
 * that init() uses to show the window and rebuild one FriendComponent row per user. The search
 * button sends the typed name. Its response opens a separate MessageWindow listing a
 * UserSearchComponent per user, or a not-found label when the list is empty. Both callbacks call
 * hideLoading after the try block, so the loading screen is also dismissed when parsing fails.
 */
package a.windows;

import a.client.CClient;
import a.components.FriendComponent;
import a.components.UserSearchComponent;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

import proto.module.user.ModuleUser;

import ui.elements.CLabel;
import ui.elements.ScrollWindow;

public class FriendsWindow extends ScrollWindow {

	/**
	 * Holds the friend rows, and is rebuilt on every init call.
	 */
	private Table t_content;
	private TextField tf_name;

	public FriendsWindow() {
		setFullScreen(true);
		getTitle().setText(CLng.get("S_FRIENDS"));

		t_content = new Table();

		tf_name = new TextField("", GameUI.getSkin());
		tf_name.setMessageText(CLng.get("S_SERCH_BY_NAME"));

		Button b_find = new Button(GameUI.getSkin());
		ScrollPane scroll = new ScrollPane(t_content, GameUI.getSkin());

		b_find.add(new CLabel(CLng.get("S_SEARCH"), GameUI.getSkin()));
		b_find.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// CRequest builds the request bytes and registers the response callback. Those
				// bytes are then handed to showLoading after this call.
				byte[] data = CRequest.searchFriends(tf_name.getText(), new RequestEvent() {
					@Override
					public void onResponse(ByteString data) {
						try {
							ModuleUser.ProtoUsersList p_friends = ModuleUser.ProtoUsersList.parseFrom(data);
							final MessageWindow mw = new MessageWindow();
							// These locals shadow the fields of the same names. Search results go
							// into the popup's own table, so the friend list stays as it was.
							Table t_content = new Table();
							ScrollPane scroll = new ScrollPane(t_content, GameUI.getSkin());
							
							t_content.pad(5);
							
							List<ModuleUser.ProtoUser> list = p_friends.getUsersList();
							
							if (list.size() > 0) {
								for (ModuleUser.ProtoUser p_user : list) {
									// Each result row gets the popup, so the row can refer to the
									// window that contains it.
									t_content.add(new UserSearchComponent(p_user, mw)).padBottom(1).fillX().expandX();
									t_content.row();
								}
								mw.getContent().add(scroll).width(300).top().fill().expand();
							} else {
								mw.getContent().add(new CLabel(CLng.get("S_NO_USERS_FOUND"), GameUI.getSkin(), "default", Color.ORANGE)).pad(10);
							}
							
							CClient.getStage().addActor(mw);
							mw.update();
						} catch (InvalidProtocolBufferException e) {
							CClient.onError("CRequest.searchFriends", e.getMessage(), e);
							e.printStackTrace();
						}
						// Sits outside the try, so the loading screen is dismissed whether parsing
						// succeeded or raised InvalidProtocolBufferException.
						CClient.hideLoading();
					}
				});
				CClient.showLoading(data);
			}
		});

		getContent().add(scroll).expand().fillX().top();
		getFooter().add(tf_name).fillY().width(250);
		getFooter().add(b_find).height(30);
	}

	public void update() {
		byte[] data = CRequest.getRequest("loadFriends", null, new RequestEvent() {
			@Override
			public void onResponse(ByteString data) {
				try {
					ModuleUser.ProtoUsersList p_friends = ModuleUser.ProtoUsersList.parseFrom(data);
					init(p_friends);
				} catch (InvalidProtocolBufferException e) {
					CClient.onError("CRequest.loadFriends", e.getMessage(), e);
					e.printStackTrace();
				}
				CClient.hideLoading();
			}
		});
		CClient.showLoading(data);
	}

	public void init(ModuleUser.ProtoUsersList p_list) {
		// The window is shown first, then the old rows are cleared so repeated calls do not pile
		// up duplicates. An empty list leaves the table empty.
		show();
		t_content.clear();

		List<ModuleUser.ProtoUser> list = p_list.getUsersList();

		for (ModuleUser.ProtoUser p_user : list) {
			FriendComponent c_friend = new FriendComponent(p_user);
			t_content.add(c_friend).expandX().fillX();
			t_content.row();
		}
	}

}

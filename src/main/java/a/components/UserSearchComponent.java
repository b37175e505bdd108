/*
 * Shows one user found in a search as a table row: avatar, a name-and-level column, and a plus
 * button. The background colour depends on whether the user is online. Pressing the plus button
 * sends an add-friend request and shows the loading indicator. The response is read as the new
 * friends list, the search window is closed, and the list is handed to the top window.
 */
package a.components;

import a.client.CClient;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;
import a.windows.MessageWindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import proto.module.user.ModuleUser;

public class UserSearchComponent extends Table {

	public UserSearchComponent(final ModuleUser.ProtoUser p_user, final MessageWindow mw) {
		Table t_info = new Table();
		
		Label l_name = new Label(p_user.getInfo().getName(), GameUI.getSkin(), "default", Color.BLACK);
		Label l_level = new Label(CLng.get("S_LEVEL") + " " + p_user.getAvatar().getLevel(), GameUI.getSkin(), "small", Color.BLACK);
		
		PlusButtonComponent b_add = new PlusButtonComponent();
		
		// Online users get the green gradient, and everyone else gets the gray one.
		if (p_user.getOnline()) {
			setBackground(GameUI.get9("green-gradient"));
		}
		else {
			setBackground(GameUI.get9("gray-gradient"));
		}
		
		b_add.addListener(new ChangeListener() {
			@Override 
			public void changed(ChangeEvent event, Actor actor) {
				// The callback runs when the response arrives. It uses the captured p_user and mw,
				// so both must still be valid then.
				byte[] data = CRequest.addFriend(p_user.getId(), new RequestEvent() {
					@Override
					public void onResponse(ByteString data) {
						try {
							ModuleUser.ProtoUsersList p_friends = ModuleUser.ProtoUsersList.parseFrom(data);
							
							mw.hide();
							CClient.getHomeScreen().getUi().getWindows().getTopWindow().init(p_friends);
						} catch (InvalidProtocolBufferException e) {
							CClient.onError("CRequest.addFriend", e.getMessage(), e);
							
							e.printStackTrace();
						}
						
						// The loading indicator is hidden whether the list parsed or the error
						// path ran.
						CClient.hideLoading();
					}
				});
				
				// The loading indicator is given the request bytes that addFriend returned.
				CClient.showLoading(data);
			}
		});
		
		t_info.add(l_name).left();
		t_info.row();
		t_info.add(l_level).left();
		
		// The info column expands, which pushes the plus button to the right edge.
		add(new AvatarImageComponent(p_user.getInfo().getAvatarImage()));
		add(t_info).expand().left().top().padLeft(5);
		add(b_add);
	}
	
}

/*
 * Builds one row of a friends list from a ProtoUser: avatar, league badge, name and level, an
 * online icon, a duel button, rating, an info button and a remove button. The row background is
 * chosen once from the online flag, while setOnline later swaps only the icon. The info button
 * opens the shared player window for this user. Remove sends a request, and its response
 * re-initialises the top window with the returned user list. Duel first checks the local player's
 * HP, then the friend's online flag, and only then sends a duel request.
 */
package a.components;

import a.client.CClient;
import a.league.CLeague;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;
import a.windows.MessageWindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import proto.module.user.ModuleUser;

import ui.elements.CLabel;

public class FriendComponent extends Table {

	private Image i_online = null;
	private Table t_online = null;

	/**
	 * Copy of the user id, exposed through getID. The listeners read user.getId() from the
	 * captured proto, so changing this field with setID does not change which user they act on.
	 */
	private Integer ID;

	public FriendComponent(final ModuleUser.ProtoUser user) {

		ID = user.getId();

		Table t_info = new Table();

		Label l_level = new Label(CLng.get("S_LVL") + String.valueOf(user.getAvatar().getLevel()), GameUI.getSkin(), "small");
		Label l_name = new Label(user.getInfo().getName(), GameUI.getSkin());
		Label l_rating = new Label(String.valueOf(user.getLeague().getRating()), GameUI.getSkin(), "bold", Color.DARK_GRAY);

		Table t_rating = new Table();
		Table t_image = new Table();
		Image i_league = GameUI.getAtlasImage(CLeague.getIco(user.getLeague().getCurrent()));
		t_image.add(i_league);
		// The negative left pad equal to the league icon's width draws the division image over the
		// league icon instead of beside it.
		t_image.add(GameUI.getAtlasImage(CLeague.getDivision(user.getLeague().getCurrent()))).padLeft(-i_league.getWidth());

		Button b_info = new Button();
		Button b_delete = new Button(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
		Button b_duel = new Button(GameUI.getSkin());

		t_online = new Table();
		// Starts with the online icon and replaces it when the user is offline, so only one icon
		// ends up in t_online.
		i_online = GameUI.getAtlasImage("online-ico");
		// The background is set only here. setOnline does not repaint it, so a later status change
		// leaves the old gradient.
		if (!user.getOnline()) {
			i_online = GameUI.getAtlasImage("offline-ico");
			setBackground(GameUI.get9("gray-gradient"));
		} else {
			setBackground(GameUI.get9("green-gradient"));
		}

		t_rating.setBackground(GameUI.get9("yellow-gradient"));

		l_level.setColor(Color.BLACK);
		l_name.setColor(Color.BLACK);
		l_rating.setColor(Color.BLACK);
		l_rating.setAlignment(Align.right);

		b_info.setStyle(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
		b_delete.add(GameUI.getAtlasImage("minus-button"));
		b_duel.add(GameUI.getAtlasImage("duel-ico")).padTop(-10).padBottom(-10);
		b_duel.add(new CLabel(CLng.get("S_DUEL"), GameUI.getSkin()));

		b_info.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				CClient.getHomeScreen().getUi().getWindows().getPlayerWindow().init(user);
				CClient.getHomeScreen().getUi().getWindows().getPlayerWindow().show();

			}
		});

		b_delete.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				// The response is parsed as the updated friends list. The request bytes are handed
				// to showLoading rather than sendObject.
				byte[] data = CRequest.removeFriend(user.getId(), new RequestEvent() {

					@Override
					public void onResponse(ByteString data) {

						try {
							ModuleUser.ProtoUsersList p_friends = ModuleUser.ProtoUsersList.parseFrom(data);

							CClient.getHomeScreen().getUi().getWindows().getTopWindow().init(p_friends);

						} catch (InvalidProtocolBufferException e) {

							CClient.onError("CRequest.removeFriend", e.getMessage(), e);

							e.printStackTrace();

						}

						// Placed after the try/catch so the loading state is cleared even when
						// parsing fails.
						CClient.hideLoading();

					}
				});
				CClient.showLoading(data);

			}
		});

		b_duel.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				// Full HP is required before anything else is checked. A player with low HP gets
				// the HP warning even when the friend is offline.
				if (CClient.getUser().getAvatar().getCurrentHp() < CClient.getUser().getAvatar().getMaxHp()) {

					MessageWindow mw = new MessageWindow();

					CLabel l_desc = new CLabel(CLng.get("S_HP_IS_LOW_DESC"), GameUI.getSkin());
					l_desc.setWrap(true);

					mw.getContent().add(new CLabel(CLng.get("S_HP_IS_LOW"), GameUI.getSkin(), "default", Color.ORANGE)).pad(5);
					mw.getContent().row();
					mw.getContent().add(l_desc).pad(5).fill().width(250);

					mw.update();

					CClient.getStage().addActor(mw);

				} else
				if (!user.getOnline()) {

					MessageWindow mw = new MessageWindow();

					CLabel l_desc = new CLabel(CLng.get("S_DUEL_ONLINE_DESC"), GameUI.getSkin());
					l_desc.setWrap(true);

					mw.getContent().add(new CLabel(CLng.get("S_USER_IS_OFFLINE"), GameUI.getSkin(), "default", Color.ORANGE)).pad(5);
					mw.getContent().row();
					mw.getContent().add(l_desc).pad(5).fill().width(250);

					mw.update();

					CClient.getStage().addActor(mw);

				} else {

					// No response handler is passed. The waiting window is shown right after
					// sending, without waiting for any reply.
					byte[] data = CRequest.duelRequest(user.getId(), null);

					CClient.sendObject(data);

					CClient.getHomeScreen().getUi().getWindows().getDuelWaitingWindow().show();
				}

			}
		});

		t_rating.add(l_rating).padLeft(10).expand().fill();
		t_rating.add(GameUI.getAtlasImage("reputation-ico")).padLeft(10).left();

		b_info.add(GameUI.getAtlasImage("info_button"));
		t_online.add(i_online);

		t_info.add(l_name).left();
		t_info.row();
		t_info.add(l_level).left();

		pad(5);
		add(new AvatarImageComponent(user.getInfo().getAvatarImage())).padRight(5);
		add(t_image).padRight(5);
		add(t_info);
		// expandX gives all spare width to the online-icon cell, which pushes the duel, rating,
		// info and remove cells to the right edge.
		add(t_online).expandX().left().padLeft(10);
		add(b_duel).padRight(5).height(35);
		add(t_rating).padRight(5).width(100);
		add(b_info).padRight(5);
		add(b_delete).padRight(5);
	}

	/**
	 * Swaps only the icon inside t_online. Because the parameter is a boxed Boolean, passing null
	 * throws a NullPointerException when it is unboxed in the if.
	 */
	public void setOnline(Boolean online) {
		t_online.clear();

		if (online) {
			i_online = GameUI.getAtlasImage("online-ico");
		} else {
			i_online = GameUI.getAtlasImage("offline-ico");	
		}
		t_online.add(i_online);
	}

	public Integer getID() {
		return ID;
	}

	public void setID(Integer iD) {
		ID = iD;
	}
}

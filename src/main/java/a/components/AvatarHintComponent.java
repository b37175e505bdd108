/*
 * Shows a floating hint over the player's avatar, with a bandage button and a heal button that
 * each appear only when they apply. update() chooses visibility from the logged-in user's hp and
 * injured flag and records which avatar to follow, and draw() keeps the hint above that avatar's
 * head. A bandage click sends its request at once, while a heal click asks for confirmation first.
 * Both replace the client's user with the returned record and show a result window, or open the
 * matching shop when none are left.
 */
package a.components;

import a.client.CClient;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;
import a.windows.ConfirmWindow;
import a.windows.MessageWindow;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import engine.avatar.CAvatar;

import proto.module.user.ModuleUser;

import ui.elements.CLabel;

public class AvatarHintComponent extends Table {
	/**
	 * The avatar to follow; until update() sets it, draw() renders nothing.
	 */
	private CAvatar avatar = null;
	private Table t_bandage = new Table();
	private Table t_heal = new Table();

	public AvatarHintComponent() {
		t_bandage.setBackground(GameUI.getAtlasImage("quest_bg").getDrawable());
		t_heal.setBackground(GameUI.getAtlasImage("quest_bg").getDrawable());

		t_bandage.add(GameUI.getAtlasImage("bandage-ico")).expand().top().padTop(5);
		t_heal.add(GameUI.getAtlasImage("aidpack-ico")).expand().top().padTop(5);

		t_bandage.setTouchable(Touchable.enabled);
		t_heal.setTouchable(Touchable.enabled);

		t_bandage.addListener(new ClickListener() {
			public void clicked (InputEvent e, float x, float y) {
				// The bandage count comes from the client's cached user; with none left, the
				// bandage shop opens and no request is sent.
				if (CClient.getUser().getBandages() > 0) {
			  	byte[] data = CRequest.getRequest("bandageUser", null, new RequestEvent() {
						@Override
						public void onResponse(ByteString data) {
							try {
								// The response is the full updated user, which replaces the client
								// user and the band entry before the stats panel is refreshed.
								ModuleUser.ProtoUser p_user = ModuleUser.ProtoUser.parseFrom(data);
								CClient.setUser(p_user);
								CClient.getBand().updateUser(p_user);
								CClient.getHomeScreen().getUi().updateUserStats();

								MessageWindow mw = new MessageWindow();
								CLabel l_desc = new CLabel(CLng.get("S_BANDAGED_DESC"), GameUI.getSkin());
								mw.getContent().add(new CLabel(CLng.get("S_BANDAGED"), GameUI.getSkin(), "default", Color.GREEN)).pad(5);
								mw.getContent().row();
								mw.getContent().add(l_desc).pad(5).fill();

								mw.update();
								CClient.getStage().addActor(mw);
							} catch (InvalidProtocolBufferException e) {
								CClient.onError("CRequest(bandageUser)", e.getMessage(), e);
								e.printStackTrace();
							}
						}
					});
					CClient.sendObject(data);
				} else {
					CClient.getHomeScreen().getUi().getWindows().getBandageShopWindow().show();	
				}
			}
		});
		t_heal.addListener(new ClickListener() {
			public void clicked (InputEvent e, float x, float y) {
				// With potions available, a confirm window opens; the heal request is sent only
				// from its change listener.
				if (CClient.getUser().getHpPotions() > 0) {
					ConfirmWindow mw = new ConfirmWindow(null, "S_CONFIRM_USE_POTION", GameUI.getAtlasImage("aidpack-ico"));
					mw.update(new ChangeListener() {
							@Override
							public void changed(ChangeEvent e, Actor actor) {
								byte[] data = CRequest.getRequest("healUser", null, new RequestEvent() {
									@Override
									public void onResponse(ByteString data) {
										try {
											ModuleUser.ProtoUser p_user = ModuleUser.ProtoUser.parseFrom(data);
											CClient.setUser(p_user);
											CClient.getBand().updateUser(p_user);
											CClient.getHomeScreen().getUi().updateUserStats();

											MessageWindow mw = new MessageWindow();
											CLabel l_desc = new CLabel(CLng.get("S_HEALED_DESC"), GameUI.getSkin());
											mw.getContent().add(new CLabel(CLng.get("S_HEALED"), GameUI.getSkin(), "default", Color.GREEN)).pad(5);
											mw.getContent().row();
											mw.getContent().add(l_desc).pad(5).fill();

											mw.update();
											CClient.getStage().addActor(mw);
										} catch (InvalidProtocolBufferException e) {
											CClient.onError("CRequest(healUser)", e.getMessage(), e);
											e.printStackTrace();
										}
									}
								});
								CClient.sendObject(data);
							}
					});
					CClient.getStage().addActor(mw);
				} else {
					CClient.getHomeScreen().getUi().getWindows().getPotionShopWindow().show();	
				}
			}
		});

		add(t_bandage);
		add(t_heal);

		setWidth(70);
		setHeight(50);
	}
	public void update(CAvatar avatar) {
		this.avatar = avatar;
		// Heal is offered only while the user's current hp is below max.
		if (CClient.getUser().getAvatar().getCurrentHp() < CClient.getUser().getAvatar().getMaxHp()) {
			t_heal.setVisible(true);
		} else {
			t_heal.setVisible(false);
		}
		// Injury overrides heal: an injured user sees only the bandage, even when hp is below max.
		if (CClient.getUser().getAvatar().getInjured()) {
			t_bandage.setVisible(true);
			t_heal.setVisible(false);
		} else {
			t_bandage.setVisible(false);
		}
	}
	public void draw(Batch batch, float parentAlpha) {
		if (avatar != null) {
			// The position is set after drawing, so each frame draws at the position computed on
			// the frame before.
			super.draw(batch, parentAlpha);

			// Keep the hint above the avatar's head in screen space
			setX(avatar.getHeadBone().getWorldX() - 30 - CClient.getGameCamera().getX() + CClient.getStage().getWidth() / 2);
			setY(avatar.getHeadBone().getWorldY() + 40 - CClient.getGameCamera().getY() + CClient.getStage().getHeight() / 2);
		}
	}
}

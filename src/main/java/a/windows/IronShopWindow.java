/*
 * Sells iron in packs of 1, 3 and 5 through three side-by-side tiles, each priced at
 * Config.IRON_COST times its pack count. Clicking a tile checks the cached user's money. If there
 * is too little, a warning window opens; otherwise a confirmation window opens. Accepting it sends
 * a buyIron request and shows a loading overlay. The reply carries the server's new money and iron
 * values. They are written into a rebuilt user record, the home screen stats are refreshed, a
 * success message is shown, and this window closes.
 */
package a.windows;

import a.client.CClient;
import a.components.ResourceComponent;
import a.config.Config;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import proto.module.user.ModuleUser.ProtoBuyResources;
import proto.module.user.ModuleUser.ProtoUser;

import ui.elements.CLabel;
import ui.elements.Window;

public class IronShopWindow extends Window {
	
	/**
	 * One tile per pack size, each built with a label key, an atlas image name and its total
	 * price.
	 */
	private ResourceComponent iron_1,
							  iron_3,
							  iron_5;
	
	public IronShopWindow() {
		getTitle().setText(CLng.get("S_RESOURCE_SHOP"));
		
		iron_1 = new ResourceComponent("S_IRON_1", "blueprint-1", Config.IRON_COST * 1);
		iron_3 = new ResourceComponent("S_IRON_3", "blueprint-3", Config.IRON_COST * 3);
		iron_5 = new ResourceComponent("S_IRON_5", "blueprint-5", Config.IRON_COST * 5);
		
		// The three listeners follow identical steps and differ only in pack count and icon name,
		// so a change to one usually needs the same change in the other two.
		iron_1.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				// The cost is recomputed here rather than read from the tile, so it must stay
				// equal to the price passed to the constructor above, or the tile would show one
				// price while the check uses another.
				int money = Config.IRON_COST * 1;
				// A balance equal to the cost passes: with 30 money and a cost of 30 the
				// confirmation opens.
				if(!check(money)) {
					MessageWindow mw = new MessageWindow();
					CLabel l_text = new CLabel(CLng.get("S_NOT_ENOUGHT_MONEY"),
							GameUI.getSkin(), "default", Color.ORANGE);
					l_text.setAlignment(Align.center);
					mw.getContent().add(l_text).pad(5f).width(250f).fillX();
					mw.update();
					CClient.getStage().addActor(mw);
				} else {
					ConfirmWindow mw = new ConfirmWindow(null, "S_CONFIRM_BUY_IRON", GameUI.getAtlasImage("blueprint-1"));
					// Nothing is sent until the player accepts the confirmation, because the
					// request is built inside this accept listener.
					mw.update(new ChangeListener() {
						public void changed(ChangeEvent event, Actor actor) {
							// The pack count goes to the request, and the returned bytes are
							// passed to showLoading; the reply arrives later in onResponse.
							byte[] data = CRequest.buyIron(1, new RequestEvent() {
								@Override
								public void onResponse(ByteString data) {
									try {
										ProtoBuyResources p_buy = ProtoBuyResources.parseFrom(data);
										// The record is rebuilt from the cached user with the
										// server's money and iron copied in. The reply's amount
										// replaces the iron value instead of being added to it, so
										// the server's totals become the client's.
										ProtoUser.Builder p_user = ProtoUser.newBuilder(CClient.getUser());
										p_user.setMoney(p_buy.getMoney());
										p_user.setIron(p_buy.getAmount());
										CClient.setUser(p_user.build());
										CClient.getHomeScreen().getUi().updateMoney();
										CClient.getHomeScreen().getUi().updateUserStats();
										
										MessageWindow mw = new MessageWindow();
										CLabel l_desc = new CLabel(CLng.get("S_BUYED_SUCCESFUL"),
												GameUI.getSkin());
										mw.getContent().add(new CLabel(CLng.get("S_BUYED"), GameUI.getSkin(), "default", Color.GREEN)).pad(5f);
										mw.getContent().row();
										mw.getContent().add(l_desc).pad(5f).fill();
										mw.update();
										CClient.getStage().addActor(mw);
										// The shop closes only after a reply parses; on a parse
										// error it stays open and the error goes to onError.
										hide();
									} catch (InvalidProtocolBufferException e) {
										CClient.onError("CRequest.buyIron", e.getMessage(), e);
										e.printStackTrace();
									}
									// Because it sits outside the try, the overlay started by
									// showLoading is removed after both success and a parse
									// failure.
									CClient.hideLoading();
								}
							});
							CClient.showLoading(data);
						}
					});
					CClient.getStage().addActor(mw);
				}
			}
		});

		iron_3.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				int money = Config.IRON_COST * 3;
				if(!check(money)) {
					MessageWindow mw = new MessageWindow();
					CLabel l_text = new CLabel(CLng.get("S_NOT_ENOUGHT_MONEY"),
							GameUI.getSkin(), "default", Color.ORANGE);
					l_text.setAlignment(Align.center);
					mw.getContent().add(l_text).pad(5f).width(250f).fillX();
					mw.update();
					CClient.getStage().addActor(mw);
				} else {
					ConfirmWindow mw = new ConfirmWindow(null, "S_CONFIRM_BUY_IRON", GameUI.getAtlasImage("blueprint-3"));
					mw.update(new ChangeListener() {
						public void changed(ChangeEvent event, Actor actor) {
							byte[] data = CRequest.buyIron(3, new RequestEvent() {
								@Override
								public void onResponse(ByteString data) {
									try {
										ProtoBuyResources p_buy = ProtoBuyResources.parseFrom(data);
										ProtoUser.Builder p_user = ProtoUser.newBuilder(CClient.getUser());
										p_user.setMoney(p_buy.getMoney());
										p_user.setIron(p_buy.getAmount());
										CClient.setUser(p_user.build());
										CClient.getHomeScreen().getUi().updateMoney();
										CClient.getHomeScreen().getUi().updateUserStats();
										
										MessageWindow mw = new MessageWindow();
										CLabel l_desc = new CLabel(CLng.get("S_BUYED_SUCCESFUL"),
												GameUI.getSkin());
										mw.getContent().add(new CLabel(CLng.get("S_BUYED"), GameUI.getSkin(), "default", Color.GREEN)).pad(5f);
										mw.getContent().row();
										mw.getContent().add(l_desc).pad(5f).fill();
										mw.update();
										CClient.getStage().addActor(mw);
										hide();
									} catch (InvalidProtocolBufferException e) {
										CClient.onError("CRequest.buyIron", e.getMessage(), e);
										e.printStackTrace();
									}
									CClient.hideLoading();
								}
							});
							CClient.showLoading(data);
						}
					});
					CClient.getStage().addActor(mw);
				}
			}
		});
		
		iron_5.addListener(new ChangeListener() {
			public void changed(ChangeEvent event, Actor actor) {
				int money = Config.IRON_COST * 5;
				if(!check(money)) {
					MessageWindow mw = new MessageWindow();
					CLabel l_text = new CLabel(CLng.get("S_NOT_ENOUGHT_MONEY"),
							GameUI.getSkin(), "default", Color.ORANGE);
					l_text.setAlignment(Align.center);
					mw.getContent().add(l_text).pad(5f).width(250f).fillX();
					mw.update();
					CClient.getStage().addActor(mw);
				} else {
					ConfirmWindow mw = new ConfirmWindow(null, "S_CONFIRM_BUY_IRON", GameUI.getAtlasImage("blueprint-5"));
					mw.update(new ChangeListener() {
						public void changed(ChangeEvent event, Actor actor) {
							byte[] data = CRequest.buyIron(5, new RequestEvent() {
								@Override
								public void onResponse(ByteString data) {
									try {
										ProtoBuyResources p_buy = ProtoBuyResources.parseFrom(data);
										ProtoUser.Builder p_user = ProtoUser.newBuilder(CClient.getUser());
										p_user.setMoney(p_buy.getMoney());
										p_user.setIron(p_buy.getAmount());
										CClient.setUser(p_user.build());
										CClient.getHomeScreen().getUi().updateMoney();
										CClient.getHomeScreen().getUi().updateUserStats();
										
										MessageWindow mw = new MessageWindow();
										CLabel l_desc = new CLabel(CLng.get("S_BUYED_SUCCESFUL"),
												GameUI.getSkin());
										mw.getContent().add(new CLabel(CLng.get("S_BUYED"), GameUI.getSkin(), "default", Color.GREEN)).pad(5f);
										mw.getContent().row();
										mw.getContent().add(l_desc).pad(5f).fill();
										mw.update();
										CClient.getStage().addActor(mw);
										hide();
									} catch (InvalidProtocolBufferException e) {
										CClient.onError("CRequest.buyIron", e.getMessage(), e);
										e.printStackTrace();
									}
									CClient.hideLoading();
								}
							});
							CClient.showLoading(data);
						}
					});
					CClient.getStage().addActor(mw);
				}
			}
		});
		
		getContent().add(iron_1).fill().width(130f).padRight(5f);
		getContent().add(iron_3).fill().width(130f).padRight(5f);
		getContent().add(iron_5).fill().width(130f);
	}
	
	/**
	 * Reads only the client's copy of the user; no request is made, so this is a local pre-check
	 * before the purchase is sent.
	 */
	private boolean check(int money) {
		return CClient.getUser().getMoney() >= money;
	}
}

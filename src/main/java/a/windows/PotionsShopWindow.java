/*
 * Shop window that sells healing potions in packs of 1, 3 and 5, each priced at Config.POTION_COST
 * times the pack size. Clicking a pack first checks the cached user's money locally. If the money
 * is short, only a message window opens. Otherwise a ConfirmWindow opens, and its listener sends
 * CRequest.buyPotion with the pack size and shows the loading overlay with the returned request
 * bytes. The response is parsed as ProtoBuyResources and written into a rebuilt copy of the cached
 * user, the home screen stats are refreshed, a success message is shown and the shop hides itself.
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

import proto.module.user.ModuleUser;

import ui.elements.CLabel;
import ui.elements.Window;

public class PotionsShopWindow extends Window {

	/**
	 * The three purchase tiles are created in the constructor, get their click listeners there,
	 * and are added side by side to the content at the end of it.
	 */
	private ResourceComponent potion_1 = null,
							  potion_3 = null,
							  potion_5 = null;

	public PotionsShopWindow() {

		this.getTitle().setText(CLng.get("S_HEAL_SHOP"));

		// The third argument is the pack price; with a POTION_COST of 10 the tiles receive 10, 30
		// and 50.
		this.potion_1 = new ResourceComponent("S_HEAL_1", "aidpack-1", Config.POTION_COST * 1);
		this.potion_3 = new ResourceComponent("S_HEAL_3", "aidpack-3", Config.POTION_COST * 3);
		this.potion_5 = new ResourceComponent("S_HEAL_5", "aidpack-5", Config.POTION_COST * 5);

		this.potion_1.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor){
				final int money = Config.POTION_COST * 1;
				if(!check(money)){
					MessageWindow mw = new MessageWindow();
					CLabel l_text = new CLabel(CLng.get("S_NOT_ENOUGHT_MONEY"), GameUI.getSkin(), "default", Color.ORANGE);
					l_text.setAlignment(Align.center);
					mw.getContent().add(l_text).pad(5).width(250).fillX();
					mw.update();
					CClient.getStage().addActor(mw);
				}
				else {
					// No request is sent here; the purchase only starts from the confirm listener
					// passed to update.
					ConfirmWindow mw = new ConfirmWindow(null, "S_CONFIRM_BUY_POTION", GameUI.getAtlasImage("aidpack-1"));
					mw.update(new ChangeListener() {
						@Override
						public void changed (ChangeEvent event, Actor actor){

							// buyPotion returns the request bytes used by showLoading, and
							// onResponse runs later when the reply arrives.
							byte[] data = CRequest.buyPotion(1, new RequestEvent() {
								@Override
								public void onResponse(ByteString data) {
									try {
										// Money and potion amount from the reply are set as they
										// are, so they replace the cached values as new totals
										// rather than being added to them.
										ModuleUser.ProtoBuyResources p_buy = ModuleUser.ProtoBuyResources.parseFrom(data);

										// Building from the cached user keeps every other field,
										// and setUser swaps in the whole rebuilt object before the
										// UI reads it back in the two update calls.
										ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(CClient.getUser());
										p_user.setMoney(p_buy.getMoney());
										p_user.setHpPotions(p_buy.getAmount());
										CClient.setUser(p_user.build());
										CClient.getHomeScreen().getUi().updateMoney();
										CClient.getHomeScreen().getUi().updateUserStats();

										MessageWindow mw = new MessageWindow();
										CLabel l_desc = new CLabel(CLng.get("S_BUYED_SUCCESFUL"), GameUI.getSkin());
										mw.getContent().add(new CLabel(CLng.get("S_BUYED"), GameUI.getSkin(), "default", Color.GREEN)).pad(5);
										mw.getContent().row();
										mw.getContent().add(l_desc).pad(5).fill();
										mw.update();
										CClient.getStage().addActor(mw);

										// The qualified this is needed because a plain this inside
										// the anonymous RequestEvent would refer to the callback,
										// not the shop window.
										PotionsShopWindow.this.hide();

									} catch (InvalidProtocolBufferException e) {
										// If parsing fails, the cached user is left unchanged and
										// the shop stays open.
										CClient.onError("CRequest.buyPotion", e.getMessage(), e);
										e.printStackTrace();
									}

									// This runs after both the success path and a parse failure,
									// so the overlay opened by showLoading is closed either way.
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

		// This is the same flow as the single pack, with a price of 3 × POTION_COST, the aidpack-3
		// image and a count of 3 sent to the server.
		this.potion_3.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor){

				final int money = Config.POTION_COST * 3;
				if(!check(money)){
					MessageWindow mw = new MessageWindow();
					CLabel l_text = new CLabel(CLng.get("S_NOT_ENOUGHT_MONEY"), GameUI.getSkin(), "default", Color.ORANGE);
					l_text.setAlignment(Align.center);
					mw.getContent().add(l_text).pad(5).width(250).fillX();
					mw.update();
					CClient.getStage().addActor(mw);
				}
				else {
					ConfirmWindow mw = new ConfirmWindow(null, "S_CONFIRM_BUY_POTION", GameUI.getAtlasImage("aidpack-3"));
					mw.update(new ChangeListener() {
						@Override
						public void changed (ChangeEvent event, Actor actor){

							byte[] data = CRequest.buyPotion(3, new RequestEvent() {
								@Override
								public void onResponse(ByteString data) {
									try {
										ModuleUser.ProtoBuyResources p_buy = ModuleUser.ProtoBuyResources.parseFrom(data);

										ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(CClient.getUser());
										p_user.setMoney(p_buy.getMoney());
										p_user.setHpPotions(p_buy.getAmount());
										CClient.setUser(p_user.build());
										CClient.getHomeScreen().getUi().updateMoney();
										CClient.getHomeScreen().getUi().updateUserStats();

										MessageWindow mw = new MessageWindow();
										CLabel l_desc = new CLabel(CLng.get("S_BUYED_SUCCESFUL"), GameUI.getSkin());
										mw.getContent().add(new CLabel(CLng.get("S_BUYED"), GameUI.getSkin(), "default", Color.GREEN)).pad(5);
										mw.getContent().row();
										mw.getContent().add(l_desc).pad(5).fill();
										mw.update();
										CClient.getStage().addActor(mw);

										PotionsShopWindow.this.hide();

									} catch (InvalidProtocolBufferException e) {
										CClient.onError("CRequest.buyPotion", e.getMessage(), e);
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

		// This is the same flow again for the five-pack, with the price, image and request count
		// all using 5.
		this.potion_5.addListener(new ChangeListener() {
			@Override
			public void changed (ChangeEvent event, Actor actor){

				final int money = Config.POTION_COST * 5;
				if(!check(money)){
					MessageWindow mw = new MessageWindow();
					CLabel l_text = new CLabel(CLng.get("S_NOT_ENOUGHT_MONEY"), GameUI.getSkin(), "default", Color.ORANGE);
					l_text.setAlignment(Align.center);
					mw.getContent().add(l_text).pad(5).width(250).fillX();
					mw.update();
					CClient.getStage().addActor(mw);
				}
				else {
					ConfirmWindow mw = new ConfirmWindow(null, "S_CONFIRM_BUY_POTION", GameUI.getAtlasImage("aidpack-5"));
					mw.update(new ChangeListener() {
						@Override
						public void changed (ChangeEvent event, Actor actor){

							byte[] data = CRequest.buyPotion(5, new RequestEvent() {
								@Override
								public void onResponse(ByteString data) {
									try {
										ModuleUser.ProtoBuyResources p_buy = ModuleUser.ProtoBuyResources.parseFrom(data);

										ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(CClient.getUser());
										p_user.setMoney(p_buy.getMoney());
										p_user.setHpPotions(p_buy.getAmount());
										CClient.setUser(p_user.build());
										CClient.getHomeScreen().getUi().updateMoney();
										CClient.getHomeScreen().getUi().updateUserStats();

										MessageWindow mw = new MessageWindow();
										CLabel l_desc = new CLabel(CLng.get("S_BUYED_SUCCESFUL"), GameUI.getSkin());
										mw.getContent().add(new CLabel(CLng.get("S_BUYED"), GameUI.getSkin(), "default", Color.GREEN)).pad(5);
										mw.getContent().row();
										mw.getContent().add(l_desc).pad(5).fill();
										mw.update();
										CClient.getStage().addActor(mw);

										PotionsShopWindow.this.hide();

									} catch (InvalidProtocolBufferException e) {
										CClient.onError("CRequest.buyPotion", e.getMessage(), e);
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

		// Each tile is 130 wide with 5 of right padding between tiles; the last tile has no
		// padding.
		this.getContent().add(this.potion_1).fill().width(130).padRight(5);
		this.getContent().add(this.potion_3).fill().width(130).padRight(5);
		this.getContent().add(this.potion_5).fill().width(130);
	}

	/**
	 * The check is inclusive, so a balance of 30 against a cost of 30 returns true and the
	 * purchase may go ahead.
	 */
	private boolean check(int money) {
		return CClient.getUser().getMoney() >= money;
	}
}

/*
 * Energy shop offering packs of 1, 3 or 5 energy, each priced at Config.ENERGY_COST times the pack
 * size. A click on a pack checks the locally cached money; too little opens a message, enough
 * opens a ConfirmWindow whose confirm listener builds the buyEnergy request with a response
 * callback and hands it to CClient.showLoading. The callback parses ProtoBuyResources, writes the
 * returned money and energy into a rebuilt copy of the cached user, refreshes the home screen
 * figures, shows a success message and hides the shop. The three pack listeners run the same flow
 * and differ only in the pack size.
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

public class EnergyShopWindow extends Window
{

	/**
	 * Price shown on each tile is size times ENERGY_COST; with a cost of 10, item_3 would show 30.
	 */
	private ResourceComponent	item_1;
	private ResourceComponent	item_3;
	private ResourceComponent	item_5;

	public EnergyShopWindow()
	{
		getTitle().setText(CLng.get("S_ENERGY_SHOP"));

		item_1 = new ResourceComponent("S_ENERGY_1", "energy-1", Config.ENERGY_COST * 1);
		item_3 = new ResourceComponent("S_ENERGY_3", "energy-1", Config.ENERGY_COST * 3);
		item_5 = new ResourceComponent("S_ENERGY_5", "energy-1", Config.ENERGY_COST * 5);

		item_1.addListener(new ChangeListener()
		{

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				// Recomputed here rather than read from the tile, so it must match the multiplier
				// given to item_1 in the constructor.
				int money = Config.ENERGY_COST * 1;
				// check() passes when money equals the price: 30 money buys a pack costing 30.
				if (!check(money))
				{
					MessageWindow mw = new MessageWindow();
					CLabel l_text = new CLabel(CLng.get("S_NOT_ENOUGHT_MONEY"), GameUI.getSkin(), "default", Color.ORANGE);
					l_text.setAlignment(Align.center);
					mw.getContent().add(l_text).pad(5).width(250).fillX();
					mw.update();

					CClient.getStage().addActor(mw);
				}
				else
				{
					ConfirmWindow mw = new ConfirmWindow(null, "S_CONFIRM_BUY_ENERGY", GameUI.getAtlasImage("energy-1"));
					// Nothing is requested on the tile click itself; the purchase starts only from
					// the listener given to the confirm window.
					mw.update(new ChangeListener()
					{
						@Override
						public void changed(ChangeEvent event, Actor actor)
						{
							// The pack size 1 goes to the server; the RequestEvent runs when the
							// response arrives, and the bytes go to showLoading, not sendObject.
							byte[] data = CRequest.buyEnergy(1, new RequestEvent()
							{

								@Override
								public void onResponse(ByteString data)
								{
									try
									{
										ModuleUser.ProtoBuyResources p_buy = ModuleUser.ProtoBuyResources.parseFrom(data);
										// Protobuf messages are immutable, so the cached user is
										// copied into a builder, the two fields changed and the
										// rebuilt message stored; every other field keeps its
										// value.
										ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(CClient.getUser());
										p_user.setMoney(p_buy.getMoney());
										// The returned amount replaces the energy value outright
										// instead of being added to the old one.
										p_user.setEnergy(p_buy.getAmount());

										CClient.setUser(p_user.build());

										// Refreshed only after setUser so the home UI reads the
										// new money and energy.
										CClient.getHomeScreen().getUi().updateMoney();
										CClient.getHomeScreen().getUi().updateUserStats();

										MessageWindow mw = new MessageWindow();
										CLabel l_desc = new CLabel(CLng.get("S_BUYED_SUCCESFUL"), GameUI.getSkin());
										mw.getContent().add(new CLabel(CLng.get("S_BUYED"), GameUI.getSkin(), "default", Color.GREEN)).pad(5);
										mw.getContent().row();
										mw.getContent().add(l_desc).pad(5).fill();
										mw.update();

										CClient.getStage().addActor(mw);
										// Qualified with the class name because `this` here is the
										// RequestEvent, two anonymous classes deep.
										EnergyShopWindow.this.hide();
									}
									catch (InvalidProtocolBufferException e)
									{
										// On a parse failure the cached user stays unchanged and
										// the shop stays open.
										CClient.onError("CRequest.buyEnergy", e.getMessage(), e);
										e.printStackTrace();
									}

									// Placed after the try so the loading indicator is removed on
									// success and on a parse failure alike.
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

		// Same flow as item_1, with pack size 3 in both the price and the request.
		item_3.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				int money = Config.ENERGY_COST * 3;
				if (!check(money))
				{
					MessageWindow mw = new MessageWindow();
					CLabel l_text = new CLabel(CLng.get("S_NOT_ENOUGHT_MONEY"), GameUI.getSkin(), "default", Color.ORANGE);
					l_text.setAlignment(Align.center);
					mw.getContent().add(l_text).pad(5).width(250).fillX();
					mw.update();

					CClient.getStage().addActor(mw);
				}
				else
				{
					ConfirmWindow mw = new ConfirmWindow(null, "S_CONFIRM_BUY_ENERGY", GameUI.getAtlasImage("energy-1"));
					mw.update(new ChangeListener()
					{
						@Override
						public void changed(ChangeEvent event, Actor actor)
						{
							byte[] data = CRequest.buyEnergy(3, new RequestEvent()
							{

								@Override
								public void onResponse(ByteString data)
								{
									try
									{
										ModuleUser.ProtoBuyResources p_buy = ModuleUser.ProtoBuyResources.parseFrom(data);
										ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(CClient.getUser());
										p_user.setMoney(p_buy.getMoney());
										p_user.setEnergy(p_buy.getAmount());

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
										EnergyShopWindow.this.hide();
									}
									catch (InvalidProtocolBufferException e)
									{
										CClient.onError("CRequest.buyEnergy", e.getMessage(), e);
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

		// Same flow as item_1, with pack size 5 in both the price and the request.
		item_5.addListener(new ChangeListener()
		{
			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				int money = Config.ENERGY_COST * 5;
				if (!check(money))
				{
					MessageWindow mw = new MessageWindow();
					CLabel l_text = new CLabel(CLng.get("S_NOT_ENOUGHT_MONEY"), GameUI.getSkin(), "default", Color.ORANGE);
					l_text.setAlignment(Align.center);
					mw.getContent().add(l_text).pad(5).width(250).fillX();
					mw.update();

					CClient.getStage().addActor(mw);
				}
				else
				{
					ConfirmWindow mw = new ConfirmWindow(null, "S_CONFIRM_BUY_ENERGY", GameUI.getAtlasImage("energy-1"));
					mw.update(new ChangeListener()
					{
						@Override
						public void changed(ChangeEvent event, Actor actor)
						{
							byte[] data = CRequest.buyEnergy(5, new RequestEvent()
							{

								@Override
								public void onResponse(ByteString data)
								{
									try
									{
										ModuleUser.ProtoBuyResources p_buy = ModuleUser.ProtoBuyResources.parseFrom(data);
										ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(CClient.getUser());
										p_user.setMoney(p_buy.getMoney());
										p_user.setEnergy(p_buy.getAmount());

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
										EnergyShopWindow.this.hide();
									}
									catch (InvalidProtocolBufferException e)
									{
										CClient.onError("CRequest.buyEnergy", e.getMessage(), e);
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

		// All three tiles sit in one row at 130 wide each, with 5 between neighbours.
		getContent().add(item_1).fill().width(130).padRight(5);
		getContent().add(item_3).fill().width(130).padRight(5);
		getContent().add(item_5).fill().width(130);
	}

	/**
	 * Compares against the cached user only; the server response later sets the real balance.
	 */
	private boolean check(int money)
	{
		return CClient.getUser().getMoney() >= money;
	}
}

/*
 * Presents the shop's entry menu of five section tiles, each opening the item list for one item
 * type. init first makes sure shop data is cached, fetching it with a getShop request when absent,
 * because the list window builds its rows from that cache. A tile click configures and shows the
 * list window, resets the info panel to its help text, and logs which section was chosen. Closing
 * ends the timed Open_Shop event and logs Close_Shop.
 */
package a.windows;

import a.api.StatisticEvents;
import a.client.CClient;
import a.components.SectionComponent;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import enums.ItemType;

import java.util.HashMap;

import proto.module.user.ModuleUser.ProtoShop;

import ui.elements.Window;

public class ItemsShopWindow extends Window {

	public ItemsShopWindow() {
		clear();
		add(getRoot()).expand().fill();
		
		getTitle().setText(CLng.get("S_SHOP"));
		
		SectionComponent c_weapon = new SectionComponent("S_SHOP_WEAPON", "shop_weapon");
		SectionComponent c_head = new SectionComponent("S_SHOP_HELM", "shop_helm");
		SectionComponent c_foot = new SectionComponent("S_SHOP_LEGS", "shop_leg");
		SectionComponent c_body = new SectionComponent("S_SHOP_BODY", "shop_body");
		SectionComponent c_shield = new SectionComponent("S_SHOP_SHIELD", "shop_shield");
		
		// Each listener keeps the same order. setType comes before init because init filters by
		// the stored type. show follows and also shows the info panel. initBaseItem(null) then
		// puts the shop help text there.
		c_weapon.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().setType(ItemType.IT_WEAPON);
				CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().init();
				CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().show();
				CClient.getHomeScreen().getUi().getWindows().getItemInfoWindow().initBaseItem(null);
				
				// A fresh parameter map is built per click; its Type value names the chosen
				// section for the Select_Shop event.
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("Type", "Weapon");
				CClient.logEvent(StatisticEvents.Select_Shop, params);
			}
		});
		
		c_head.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().setType(ItemType.IT_HEAD);
				CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().init();
				CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().show();
				CClient.getHomeScreen().getUi().getWindows().getItemInfoWindow().initBaseItem(null);
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("Type", "Heads");
				CClient.logEvent(StatisticEvents.Select_Shop, params);
			}
		});
		
		c_foot.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().setType(ItemType.IT_LEGS);
				CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().init();
				CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().show();
				CClient.getHomeScreen().getUi().getWindows().getItemInfoWindow().initBaseItem(null);
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("Type", "Foots");
				CClient.logEvent(StatisticEvents.Select_Shop, params);
			}
			
		});
		
		c_body.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().setType(ItemType.IT_BODY);
				CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().init();
				CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().show();
				CClient.getHomeScreen().getUi().getWindows().getItemInfoWindow().initBaseItem(null);
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("Type", "Body");
				CClient.logEvent(StatisticEvents.Select_Shop, params);
			}
			
		});
		
		c_shield.addListener(new ChangeListener() {
			
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().setType(ItemType.IT_SHIELD);
				CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().init();
				CClient.getHomeScreen().getUi().getWindows().getItemsListWindow().show();
				CClient.getHomeScreen().getUi().getWindows().getItemInfoWindow().initBaseItem(null);
				
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("Type", "Shields");
				CClient.logEvent(StatisticEvents.Select_Shop, params);
			}
		});
		
		// The tiles form two rows: three in the first and two in the second, each 150 wide.
		getContent().add(c_weapon).fill().width(150f).padRight(5f);
		getContent().add(c_head).fill().width(150f).padRight(5f);
		getContent().add(c_foot).fill().width(150f);
		getContent().row();
		getContent().add(c_body).fill().width(150f).padRight(5f);
		getContent().add(c_shield).fill().width(150f);
	}
	
	public void init() {
		// A request is made only while no shop is cached; once setShop has stored one, later calls
		// show the window at once.
		if(CClient.getShop() != null) {
			show();
		} else {
			// The returned bytes go to showLoading, and the reply arrives later in onResponse.
			byte[] data = CRequest.getRequest("getShop", null, new RequestEvent() {
				
				@Override
				public void onResponse(ByteString data) {
					try {
						// The shop is cached before show, so a section click can then have the
						// list window read it.
						CClient.setShop(ProtoShop.parseFrom(data));
						show();
					} catch (InvalidProtocolBufferException e) {
						CClient.onError("CRequest.getShop", e.getMessage(), e);
						e.printStackTrace();
					}
					// hideLoading runs after the try, so it happens whether or not parsing
					// succeeded; the window shows only with a shop.
					CClient.hideLoading();
				}
			});
			CClient.showLoading(data);
		}
	}
	
	@Override
	public void hide() {
		super.hide();
		// Runs on every hide, so each close logs Close_Shop once, after the base class has hidden
		// the window.
		CClient.endTimeEvent(StatisticEvents.Open_Shop);
		CClient.logEvent(StatisticEvents.Close_Shop);
	}
}

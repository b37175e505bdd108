/*
 * Lists the shop's items of one type in a scrolling table aligned right, 65% of the stage width,
 * beside the 35% item info panel. setType stores the type and picks the title. init then rebuilds
 * the header and rows from the cached shop. show and hide also show and hide the info panel, so
 * the two move together.
 */
package a.windows;

import a.client.CClient;
import a.components.MoneyComponent;
import a.components.PreviewShopItemComponent;
import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane.ScrollPaneStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import enums.ItemType;

import java.util.ArrayList;
import java.util.List;

import proto.module.user.ModuleUser.ProtoBaseItem;

import ui.elements.Window;

public class ItemsListWindow extends Window {

	/**
	 * Defaults to IT_NONE, so calling init before any setType lists only items of that type.
	 */
	private ItemType type = ItemType.IT_NONE;
	
	private Table t_items;
	
	public ItemsListWindow() {
		getTitle().setText(CLng.get("S_SHOP"));
		
		t_items = new Table();
		float width = CClient.getStage().getWidth() * 0.65f;
		ScrollPane scroll = new ScrollPane(t_items, GameUI.getSkin());

		setX(Gdx.graphics.getWidth() + 10);
		// The list starts 10 pixels past the right screen edge, both as its x and as its start
		// point.
		setStartPoint(new Vector2(Gdx.graphics.getWidth() + 10, 0f));
		clear();
		getRoot().clear();
		getRoot().add(getHeader()).expandX().fill();
		getRoot().row();
		getRoot().add(getContent()).expand().fill();
		getRoot().row();
		getRoot().add(getFooter()).expandX().fill();
		add(getRoot()).expand().fill().right().width(width);
		setFillParent(true);
		setTouchable(Touchable.enabled);
		scroll.setFadeScrollBars(false);
		scroll.setStyle(new ScrollPaneStyle(null, null, null, null, GameUI.getAtlasImage("separator").getDrawable()));
		
		getContent().add(scroll).expand().fill();
	}
	
	public void init() {
		getHeader().clear();
		MoneyComponent c_money = new MoneyComponent();
		c_money.setMoney(CClient.getUser().getMoney());
		getHeader().add(c_money).expand();
		getHeader().add(getClose());
		
		t_items.clear();
		// Reads the cached shop without fetching it, so the shop must already be loaded when init
		// runs.
		List<ProtoBaseItem> list = CClient.getShop().getItemsList();
		// One list instance is shared by every row component and grows as rows are added, so after
		// the loop each component holds all rows of this listing.
		List<PreviewShopItemComponent> c_list = new ArrayList<PreviewShopItemComponent>();
		for(ProtoBaseItem item : list) {
			// Types are matched by enum name; Enum.valueOf throws IllegalArgumentException if the
			// proto type's name has no ItemType constant.
			if(ItemType.valueOf(item.getType().toString()) == type) {
				PreviewShopItemComponent c_item = new PreviewShopItemComponent(item, c_list);
				c_list.add(c_item);
				t_items.add(c_item).expandX().fillX().padBottom(1f);
				t_items.row();
			}
		}
	}
	
	@Override
	public void show() {
		super.show();
		CClient.getHomeScreen().getUi().getWindows().getItemInfoWindow().show();
	}
	
	@Override
	public void hide() {
		super.hide();
		CClient.getHomeScreen().getUi().getWindows().getItemInfoWindow().hide();
	}
	
	public void setType(ItemType type) {
		// Only the title changes here; rows are not rebuilt until init runs. Both weapon types
		// share one title, and any other type keeps the previous title.
		this.type = type;
		
		switch (type) {
		case IT_HEAD:
			getTitle().setText(CLng.get("S_SHOP_HELM"));
			break;
		case IT_BODY:
			getTitle().setText(CLng.get("S_SHOP_BODY"));
			break;
		case IT_LEGS:
			getTitle().setText(CLng.get("S_SHOP_LEGS"));
			break;
		case IT_WEAPON:
		case IT_TWO_HANDED_WEAPON:
			getTitle().setText(CLng.get("S_SHOP_WEAPON"));
			break;
		case IT_SHIELD:
			getTitle().setText(CLng.get("S_SHOP_SHIELD"));
			break;

		default:
			break;
		}
	}
}

/*
 * Shows details of one shop or inventory item in a full-parent panel aligned to the left, 35% of
 * the stage width. The root is rebuilt as content above footer. The content holds either a detail
 * component for the given item or a help hint when the item is null. The shop help and the item
 * help use different texts.
 */
package a.windows;

import a.client.CClient;
import a.components.DetailInventoryItemComponent;
import a.components.DetailShopItemComponent;
import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import proto.module.user.ModuleUser.ProtoBaseItem;
import proto.module.user.ModuleUser.ProtoItem;

import ui.elements.Window;

public class ItemInfoWindow extends Window {

	public ItemInfoWindow() {
		final float width = CClient.getStage().getWidth() * 0.35f;
		// The end point lies 10 pixels past the left screen edge, at minus the screen width.
		setEndPoint(new Vector2(-Gdx.graphics.getWidth() - 10, 0f));
		
		clear();
		getRoot().clear();
		getRoot().add(getContent()).expand().fill();
		getRoot().row();
		getRoot().add(getFooter()).expandX().fill();
		add(getRoot()).expand().fill().left().width(width);
		setFillParent(true);
		// childrenOnly lets touches on empty space outside the panel pass to actors below, while
		// the panel's children still get them.
		setTouchable(Touchable.childrenOnly);
	}

	public void initBaseItem(ProtoBaseItem item) {
		if(item != null) {
			getContent().clear();
			
			DetailShopItemComponent c_item = new DetailShopItemComponent(item);
			getContent().add(c_item).expand().fill();
		} else {
			setHelp();
		}
	}
	
	public void initItem(ProtoItem item) {
		if(item != null) {
			getContent().clear();
			
			DetailInventoryItemComponent c_item = new DetailInventoryItemComponent(item);
			getContent().add(c_item).expand().fill();
		} else {
			setItemHelp();
		}
	}
	
	/**
	 * The width is recomputed from the current stage and the label is 30 narrower: a 1280-wide
	 * stage gives a 448 panel and a 418 label.
	 */
	private void setHelp() {
		final float width = CClient.getStage().getWidth() * 0.35f;
		Image i_help = GameUI.getAtlasImage("quest_progress");
		Label l_help = new Label(CLng.get("S_SHOP_HELP"), GameUI.getSkin());
		l_help.setWrap(true);
		l_help.setAlignment(Align.center);
		l_help.setColor(Color.BLACK);
		
		getContent().clear();
		getContent().add(i_help).pad(10f);
		getContent().row();
		getContent().add(l_help).width(width - 30f);
	}
	
	private void setItemHelp() {
		final float width = CClient.getStage().getWidth() * 0.35f;
		Image i_help = GameUI.getAtlasImage("quest_progress");
		Label l_help = new Label(CLng.get("S_ITEM_HELP"), GameUI.getSkin());
		l_help.setWrap(true);
		l_help.setAlignment(Align.center);
		l_help.setColor(Color.BLACK);
		
		getContent().clear();
		getContent().add(i_help).pad(10f);
		getContent().row();
		getContent().add(l_help).width(width - 30f);
	}
}

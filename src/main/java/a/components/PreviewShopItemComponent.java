/*
 * Builds one selectable shop row for a base item, showing its image, name, level, cost and an info
 * icon. Clicking the row restyles every row in the shared c_list, marking only the one whose id
 * matches this row's as checked, and opens the base item in the item info window.
 */
package a.components;

import a.client.CClient;
import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.List;

import proto.module.user.ModuleUser;

import ui.elements.CLabel;
import ui.elements.MoneySmall;

public class PreviewShopItemComponent extends Button {

    /**
     * Set from the base item id and compared against each sibling's id when any row in c_list is
     * clicked.
     */
    private int item_id = 0;

    public PreviewShopItemComponent(final ModuleUser.ProtoBaseItem item, final List<PreviewShopItemComponent> c_list) {
        item_id = item.getId();

        String s_name = CLng.get(item.getName());
        Image i_image = GameUI.getAtlasImage("items/" + item.getFolder() + item.getImage());
        Image i_info = GameUI.getAtlasImage("info_button");

        MoneySmall c_money = new MoneySmall();

        CLabel l_name = new CLabel(s_name, GameUI.getSkin());
        CLabel l_level = new CLabel(CLng.get("S_LEVEL") + " " + item.getLevel(), GameUI.getSkin());

        Table t_image = new Table();
        Table t_content = new Table();

        this.setStyle(GameUI.getSkin().get("preview-item", ButtonStyle.class));
        // Cost is drawn by MoneySmall under the level label rather than as plain text.
        c_money.setMoney(item.getCost());

        t_image.setBackground(GameUI.getAtlasImage("white_splash").getDrawable());
        t_image.add(i_image);

        t_content.add(l_name).left();
        t_content.row();
        t_content.add(l_level).left();
        t_content.row();
        t_content.add(c_money).left().padTop(15);

        this.add(t_image).padRight(5);
        this.add(t_content).expand().left().top();
        // The info icon is a plain image with no listener of its own.
        this.add(i_info).top();
        
        // An item above the avatar's level gets an orange level label; it is still listed and
        // selectable.
        if (item.getLevel() > CClient.getUser().getAvatar().getLevel())
        	l_level.setColor(Color.ORANGE);
        
        this.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				for (PreviewShopItemComponent c_item : c_list) {
					if (c_item.getItemId() != getItemId())
						c_item.setStyle(GameUI.getSkin().get("preview-item", ButtonStyle.class));
					else
						c_item.setStyle(GameUI.getSkin().get("preview-item-checked", ButtonStyle.class));
				}
				
				// initBaseItem is used because a shop entry carries only base item data, with no
				// per-copy fields such as durability or equipped state.
				CClient.getHomeScreen().getUi().getWindows().getItemInfoWindow().initBaseItem(item);
			}
		});
    }

    public int getItemId() {
        return item_id;
    }

    public void setItemId(int item_id) {
        this.item_id = item_id;
    }

}

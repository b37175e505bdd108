/*
 * An equipment panel that slides in from beyond the right screen edge and takes 65% of the stage
 * width. It lists the user's inventory items of one ItemType. init(type) sets the title for that
 * type, copies and sorts the inventory, and adds a PreviewInventoryItemComponent for each matching
 * item. Every component receives the same shared list of components. show() and hide() also show
 * and hide the item info window so the two panels move together.
 */
package a.windows;

import a.client.CClient;
import a.components.PreviewInventoryItemComponent;
import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import enums.ItemType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import proto.module.user.ModuleUser;

import ui.elements.Window;

public class InventoryWindow extends Window {

	private ItemType type = ItemType.IT_NONE;
	private Table t_items;

	public InventoryWindow() {
		getTitle().setText(CLng.get("S_EQUIP"));

		t_items = new Table();

		// Panel width as a share of the stage width. For example, a 1280 px stage gives 832 px.
		float width = CClient.getStage().getWidth() * 0.65f;
		ScrollPane scroll = new ScrollPane(t_items, GameUI.getSkin());

		// Both the position and the start point are 10 px past the right screen edge, so the panel
		// begins off-screen.
		setX(Gdx.graphics.getWidth() + 10);
		setStartPoint(new Vector2(Gdx.graphics.getWidth() + 10, 0));

		// Removes the layout the base window built, then rebuilds the root with header, content
		// and footer and right-aligns it inside this full-parent table.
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
		// The style arguments are background, horizontal bar, horizontal knob, vertical bar and
		// vertical knob. Only the vertical knob is set, using the separator image, and
		// setFadeScrollBars(false) keeps it visible.
		scroll.setStyle(new ScrollPane.ScrollPaneStyle(null, null, null, null, GameUI.getAtlasImage("separator").getDrawable()));

		getContent().add(scroll).expand().fillX().top();
	}

	public void init(ItemType type) {
		setType(type);
		t_items.clear();
		final List<ModuleUser.ProtoItem> list = CClient.getUser().getInventory().getItemsList();
		// Copied because the list returned by a protobuf getter cannot be modified, and it must be
		// sorted.
		final List<ModuleUser.ProtoItem> i_list = new ArrayList<ModuleUser.ProtoItem>(list);
		final List<PreviewInventoryItemComponent> c_list = new ArrayList<PreviewInventoryItemComponent>();
		// Orders by base item level, lowest first, with worn items after the others of their level.
		Collections.sort(i_list, new Comparator<ModuleUser.ProtoItem>() {
			@Override
			public int compare(ModuleUser.ProtoItem o1, ModuleUser.ProtoItem o2) {
				// Lower level gives -1 and higher level gives 1. Equal levels use Boolean.compare,
				// which puts false before true, so unequipped items come first. For example,
				// levels 3 vs 5 give -1, and two level-5 items, unequipped vs equipped, give -1.
				int i = 1;
				
				if (o1.getBaseItem().getLevel() <= o2.getBaseItem().getLevel()) {
					
					if (o1.getBaseItem().getLevel() == o2.getBaseItem().getLevel()) {
						i = Boolean.compare(o1.getEquipped(), o2.getEquipped());
					} else {
						i = -1;
					}
				}
				
				return i;
			}
		});
		
		for (ModuleUser.ProtoItem item : i_list) {
			// Matches on the constant name. Enum.valueOf throws IllegalArgumentException when
			// ItemType has no constant with the proto type's name.
			if (ItemType.valueOf(item.getType().toString()) == type) {
				// Each component gets c_list, which by the end of the loop holds every component
				// built in this call.
				PreviewInventoryItemComponent c_item = new PreviewInventoryItemComponent(item, c_list);
				c_list.add(c_item);
				t_items.add(c_item).expandX().fillX().padBottom(1);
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
		this.type = type;

		// Both weapon types share one title. Types that reach default keep whatever title was set
		// last, starting from S_EQUIP in the constructor.
		switch (type) {
		case IT_BODY:
			getTitle().setText(CLng.get("S_SHOP_BODY"));
			break;
		case IT_HEAD:
			getTitle().setText(CLng.get("S_SHOP_HELM"));
			break;
		case IT_LEGS:
			getTitle().setText(CLng.get("S_SHOP_LEGS"));
			break;
		case IT_TWO_HANDED_WEAPON:
		case IT_WEAPON:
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

/*
 * An 80 by 80 equipment slot button that shows either an empty cell with a plus sign and the slot
 * name, or an item picture above its durability or a broken notice. init can be called again to
 * switch items.
 */
package ui.elements;

import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import mobi.welrolor.item.CItem;

public class EquipCell extends Button {
	
	private CLabel text = null;
	private com.badlogic.gdx.scenes.scene2d.ui.Image image = null;
	private Texture texture = null;
	private String cell_name = null;
	
	public EquipCell (String text, CItem item) {
		this.cell_name = text;
		init (item);
	}
	
	public void init (CItem item) {
		// Children are cleared so init can be called again with another item; the item picture
		// loaded by the last init goes with them.
		clearChildren();
		// This cell made the texture for its previous item, so it is freed here; atlas sprites are
		// not freed.
		if (texture != null) texture.dispose();
		texture = null;
		if (item == null) {
			setStyle (GameUI.getSkin().get ("white", Button.ButtonStyle.class));
			text = new CLabel (cell_name, GameUI.getSkin().get ("default", Label.LabelStyle.class));
			image = new com.badlogic.gdx.scenes.scene2d.ui.Image (GameUI.getAtlas().createSprite ("plus_button"));
			// Negative pads pull the plus sign into the top left corner.
			add (image).top().left().padLeft (-10).padTop (-10).expand();
			row();
			add (text).bottom();
			setWidth (80);
			setHeight (80);
		}else{
			setStyle (GameUI.getSkin().get ("default", Button.ButtonStyle.class));
			if (item.getCurrentDurability() > 0)
				text = new CLabel (item.getCurrentDurability() + "/" + item.getDurability(), GameUI.getSkin());
			else {
				text = new CLabel (CLng.get ("S_ITEM_BROKEN"), GameUI.getSkin());
				text.setColor (Color.RED);
				// Broken text is red and drawn without an outline.
				text.STROKE = false;
			}
			texture = new Texture(Gdx.files.internal ("data/items/" + item.getImage() + ".png"));
			image = new com.badlogic.gdx.scenes.scene2d.ui.Image (texture);
			add (image).expand();
			row();
			add (text).bottom();
			setWidth (80);
			setHeight (80);
		}
	}
	
	public void setImage (com.badlogic.gdx.scenes.scene2d.ui.Image image) {
		// Copies the drawable into the existing image widget, so the table layout is kept.
		this.image.setDrawable (image.getDrawable());
	}
}

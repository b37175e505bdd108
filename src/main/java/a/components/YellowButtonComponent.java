/*
 * Draws a button in the skin's "default" style with an atlas image above a localized caption
 * padded by text_pad_top. disable() switches its look between the gray style and the default
 * style.
 */
package a.components;

import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ui.elements.CLabel;

public class YellowButtonComponent extends Button {

	private Image i_image;
	private CLabel l_text;
	
	public YellowButtonComponent(String text, String image, int text_pad_top) {
		i_image = GameUI.getAtlasImage(image);
		l_text = new CLabel(CLng.get(text), GameUI.getSkin());
		
		setStyle(GameUI.getSkin().get("default", ButtonStyle.class));
		
		add(i_image);
		row();
		add(l_text).padTop(text_pad_top);
	}

	public Image getImage() {
		return i_image;
	}

	/**
	 * Only the stored field is replaced, and the table cells are left as they are.
	 */
	public void setImage(Image i_image) {
		this.i_image = i_image;
	}

	public CLabel getText() {
		return l_text;
	}

	public void setText(CLabel l_text) {
		this.l_text = l_text;
	}
	
	/**
	 * Passing true applies the skin's "gray" button style and passing false restores "default".
	 * Only the style is changed here.
	 */
	public void disable(boolean value) {
		if (value) setStyle(GameUI.getSkin().get("gray", ButtonStyle.class));
		else setStyle(GameUI.getSkin().get("default", ButtonStyle.class));
	}
	
}

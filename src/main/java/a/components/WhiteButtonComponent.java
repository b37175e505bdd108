/*
 * Draws a button in the skin's "white" style that stacks an atlas icon above an optional localized
 * black caption. A small alert image sits above the icon and starts hidden; showNotice toggles it.
 */
package a.components;

import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class WhiteButtonComponent extends Button {

	private Image i_notice;
	
	public WhiteButtonComponent(String text, String image, int text_pad_top) {
		i_notice = GameUI.getAtlasImage("alert_ico");
		
		Image i_image = GameUI.getAtlasImage(image);
		Label l_text = null;
		// A null text means no label and no caption row. In that case text_pad_top is unused.
		if (text != null) {
			l_text = new Label(CLng.get(text), GameUI.getSkin());
			l_text.setColor(Color.BLACK);
		}
		
		setStyle(GameUI.getSkin().get("white", ButtonStyle.class));
		
		// The negative bottom padding pulls the alert image down over the icon instead of leaving
		// it in a separate row of its own.
		add(i_notice).padBottom(-16).left();
		row();
		add(i_image);
		
		if (text != null) {
			row();
			add(l_text).padTop(text_pad_top);
		}
		
		i_notice.setZIndex(10);
		i_notice.setVisible(false);
	}
	
	public void showNotice(boolean show) {
		i_notice.setVisible(show);
	}
	
}

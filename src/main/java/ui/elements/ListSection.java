/*
 * A touchable list entry: a picture on a white splash, then an expanding gap, then a label on a
 * brown background, all inside a blue panel, or a gray one for menus.
 */
package ui.elements;

import a.ui.GameUI;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class ListSection extends Table {

	public ListSection (String text, com.badlogic.gdx.scenes.scene2d.ui.Image img, boolean is_menu) {
		setTouchable (Touchable.enabled);
		
		Table table = new Table ();
		table.setBackground (GameUI.get9 ("blue_bg"));
		
		if (is_menu)
			table.setBackground (GameUI.get9 ("gray_bg"));
		
		Table pic = new Table ();
		pic.setBackground (GameUI.getAtlasImage ("white_splash").getDrawable());
		pic.add (img);
		
		Table lab = new Table ();
		lab.setBackground (GameUI.get9 ("label_brown"));
		lab.add (new Label (text, GameUI.getSkin()));
		
		table.add (pic)
			.padBottom (5);
		table.row();
		// This empty expanding cell pushes the label to the bottom.
		table.add()
			.expand();
		table.row();
		// Negative pads let the label strip reach 15 units past each side.
		table.add (lab)
			.expandX()
			.fill()
			.padLeft (-15)
			.padRight (-15)
			.center()
			;
		
		add (table)
			.expand()
			.fill()
			;
	}
}

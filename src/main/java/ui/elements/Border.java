/*
 * A table whose background is the atlas image named border.
 */
package ui.elements;

import a.ui.GameUI;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class Border extends Table {
	public Border () {
		setBackground (GameUI.getAtlasImage ("border").getDrawable());
	}
}

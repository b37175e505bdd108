/*
 * A single-row table showing a left-aligned label on a black background with optional icons at
 * each end, plus empty tables before and after them for callers to fill.
 */
package ui.elements;

import a.ui.GameUI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;

public class ImageLabel extends Table {

	private Label label = null;
	private com.badlogic.gdx.scenes.scene2d.ui.Image left_icon = null;
	private com.badlogic.gdx.scenes.scene2d.ui.Image right_icon = null;
	private Table left_button = null;
	private Table right_button = null;
	
	public ImageLabel (String label, String left_ico, String right_ico) {
		this.label = new CLabel (label, GameUI.getSkin());
		this.label.setAlignment (Align.left);
		
		this.left_button = new Table ();
		this.right_button = new Table ();
		
		float pad_left = 0;
		float pad_right = 0;
		// Label padding equals each icon's width; for example, a left icon 24 wide pads the label
		// by 24 on the left.
		if (left_ico != null) {
			left_icon = GameUI.getAtlasImage (left_ico);
			pad_left = left_icon.getWidth();
			}
		if (right_ico != null) {
			right_icon = GameUI.getAtlasImage (right_ico);
			pad_right = right_icon.getWidth();
		}
		
		Table table = new Table ();
		table.setBackground (GameUI.get9 ("label_black"));
		
		// The label's padding keeps its text clear of the icons that the negative cell pads below
		// pull over the background.
		table.add (this.label)
		.padLeft (pad_left)
		.padRight (pad_right)
		.fill().expand();
		
		Table temp = new Table();
		
		temp.add (left_icon);
		
		add (left_button);
		add (temp);
		
		// negative pads let the icons overlap the label background
		add (table)
		.padRight (-pad_right)
		.height (20f)
		.fill().expand()
		.padLeft (-pad_left)
		;
		
		add (right_icon);
		add (right_button);
		// A z-index above the child count moves the holder table to the end, so the left icon is
		// drawn over the background.
		if (left_icon != null)
			left_icon.getParent().setZIndex (5);
	}
	
	public void setText (String text) {
		label.setText (text);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		super.draw(batch, parentAlpha);
	}

	public Table getLeftButton() {
		return left_button;
	}

	public void setLeftButton(Table left_button) {
		// Only replaces the field; the table already placed in the row stays.
		this.left_button = left_button;
	}

	public Table getRightButton() {
		return right_button;
	}

	public void setRightButton(Table right_button) {
		this.right_button = right_button;
	}
}

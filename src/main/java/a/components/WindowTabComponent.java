/*
 * Shows a clickable tab that wraps one label and draws it as active or inactive. Every state
 * change goes through update(), which switches the nine-patch background and the label's stroke
 * and colour.
 */
package a.components;

import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import ui.elements.CLabel;

public class WindowTabComponent extends Table {
	private boolean active = false;
	private CLabel label;
	
	public WindowTabComponent(CLabel label) {
		this.label = label;
		
		setTouchable(Touchable.enabled);
		
		add(this.label);
		
		update();
	}
	
	public void switchActive() {
		active = !active;
		
		update();
	}
	
	public void setActive(boolean active) {
		this.active = active;
		
		update();
	}
	
	/**
	 * An active tab gets the "tab-active" background with dark gray unstroked text. An inactive
	 * tab gets "tab-inactive" with white stroked text.
	 */
	public void update() {
		if (active) {
			setBackground(GameUI.get9("tab-active"));
			label.STROKE = false;
			label.setColor(Color.DARK_GRAY);
		}
		else {
			setBackground(GameUI.get9("tab-inactive"));
			label.STROKE = true;
			label.setColor(Color.WHITE);
		}
	}
	
}

/*
 * Button that swaps between two styles to show an on or off state kept in its own toggled flag.
 */
package ui.elements;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class SwitchButton extends Button {
	private boolean toggled = false;
	private ButtonStyle unchecked_style = null;
	private ButtonStyle checked_style = null;
	public SwitchButton(ButtonStyle style) {
		super(style);
		this.unchecked_style = style;
	}
	public void setCheckedStyle (ButtonStyle style) {
		this.checked_style = style;
	}
	
	/**
	 * Does nothing until a checked style is set; base Button.toggle is not called, so only this
	 * class's flag and style change.
	 */
	@Override
	public void toggle () {
		if (checked_style != null) {
			setToggled(!toggled);
			if (isToggled()) {
				setStyle(checked_style);
			}
			else {
				setStyle(unchecked_style);
			}
		}
	}
	
	/**
	 * Always resets to the unchecked style, even if no checked style was ever set.
	 */
	public void uncheck () {
		setToggled(false);
		setStyle(unchecked_style);
	}
	
	public void check () {
		setToggled(true);
		// The flag is set even without a checked style, so isToggled can be true while the style
		// stays the same.
		if (checked_style != null)
		setStyle(checked_style);
	}

	public boolean isToggled() {
		return toggled;
	}
	public void setToggled(boolean toggled) {
		this.toggled = toggled;
	}
	
}

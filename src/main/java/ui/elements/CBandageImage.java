/*
 * An icon that blinks by tweening its alpha.
 */
package ui.elements;

import a.ui.GameUI;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Sine;

import ui.tween.CTweenAccessor;

public class CBandageImage extends Image {
	
	public CBandageImage () {
		super (GameUI.getAtlasImage ("bandage_ico").getDrawable());
	}
	
	public void blink () {
		setAlpha (1f);
		
		// Killing earlier tweens lets a repeated blink restart. Six 0.2 second plays alternate
		// from 1 to 0.2 and back, ending at 1.
		getManager().killAll();
		Tween.to (this, CTweenAccessor.ALPHA, 0.2f)
			.target (0.2f)
			.ease (Sine.INOUT)
			.repeatYoyo (5, 0f)
			.start (getManager());
	}
}

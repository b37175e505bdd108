/*
 * A clickable image that, on its first click, plays the button sound and animates the image away,
 * then hides it.
 */
package ui.elements;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Expo;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import mobi.welrolor.objects.CInteractiveObject;
import mobi.welrolor.sounds.CSounds;

import ui.tween.CTweenAccessor;

public class CFreeExp extends CInteractiveObject {
	
	public CFreeExp (Drawable img) {
		super (img);
		
		// A centre origin makes any scale change from the tween happen about the image's middle.
		getImage().setOrigin (getImage().getWidth() / 2, getImage().getHeight() / 2);
		
		getClickArea().addListener (new ClickListener () {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				
				CSounds.playButton();
				
				// Hiding the click area stops further clicks from starting the tween again.
				getClickArea().setVisible (false);
				
				// Keeps the position and sets the accessor's other two values to 0 and 2 over 0.4
				// seconds; the image's own draw advances this tween.
				Tween.to (getImage(), CTweenAccessor.ALL, 0.4f)
					.setCallback (new TweenCallback () {
						public void onEvent(int type, BaseTween<?> source) {
							getImage().setVisible (false);
						}}
					).target (getImage().getX(), getImage().getY(), 0, 2)
					.ease (Expo.OUT)
					.start (getImage().getManager());
				
			}
		});
		
		
	}
	
}

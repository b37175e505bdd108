/*
 * Shows a one-shot image burst: a Table uses the atlas image as its background and holds a second
 * copy of that image, and the table stays hidden until show runs. show plays an optional sound,
 * reveals the table, tweens the inner image for one second and then fires the given callback.
 * reset restores the image's scale and alpha and hides the table again, which lets the next show
 * pass its guard.
 */
package ui.effects;

import a.ui.GameUI;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Expo;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

import mobi.welrolor.sounds.CSounds;

import ui.elements.Image;
import ui.tween.ATweenObject;
import ui.tween.CTweenAccessor;

public class BoomImage extends ATweenObject {
	private Image i_effect = null;
	private Table t_content = null;
	private TweenCallback callback = null;
	private boolean sound = false;

	@SuppressWarnings("rawtypes")
	public BoomImage(String image, boolean sound, TweenCallback callback) {
		super();
		i_effect = new Image(GameUI.getAtlasImage(image).getDrawable());
		// A centered origin makes any scale change the tween applies pivot on the middle of the
		// image, not its corner.
		i_effect.setOrigin(i_effect.getWidth() / 2, i_effect.getHeight() / 2);
		t_content = new Table();

		t_content.setBackground(GameUI.getAtlasImage(image).getDrawable());
		t_content.add(i_effect);

		this.sound = sound;
		this.callback = callback;
		// A null callback is replaced by a no-op, so show always gives the tween a real handler.
		if (this.callback == null) {
			this.callback = new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
				}
			};
		}
		this.add(t_content);
		t_content.setVisible(false);
	}

	@Override
	public void dispose() {
		super.dispose();
		t_content.clear();
		i_effect.clear();
	}

	@Override
	public void show() {
		// While the table is visible, a repeat call neither replays the sound nor starts a second
		// tween on the same image.
		if (!t_content.isVisible()) {
			if (sound) {
				CSounds.playBlock();
			}
			t_content.setVisible(true);
			Tween.to(i_effect, CTweenAccessor.ALL, 1f)
					.target(0, 0, 0, 1.5f).ease(Expo.OUT).start(i_effect.getManager()).setCallback(callback);
		}
	}

	@Override
	public void reset() {
		i_effect.setScale(1f);
		i_effect.setAlpha(1f);
		t_content.setVisible(false);
	}

}

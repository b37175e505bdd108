/*
 * An image actor with its own alpha and tween manager, so tweens made with CTweenAccessor can
 * animate it.
 */
package ui.elements;

import a.client.CClient;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Scaling;

import ui.tween.CTweenAccessor;
import ui.tween.ITweenBase;

public class Image extends com.badlogic.gdx.scenes.scene2d.ui.Image implements ITweenBase {

	private float alpha = 1f;
	private TweenManager manager = null;
	
	public Image() {
		super();
		init();
	}
	
	public Image(Texture texture) {
		super (texture);
		init();
	}

	public Image(NinePatch patch) {
		super(patch);
		init();
	}

	public Image(TextureRegion region) {
		super(region);
		init();
	}

	public Image(Drawable drawable) {
		super(drawable);
		init();
	}

	public Image(Drawable drawable, Scaling scaling) {
		super(drawable, scaling);
		init();
	}

	private void init () {
		manager = new TweenManager ();
		// Registration is per class, so each new image repeats the same entry.
		Tween.registerAccessor (Image.class, new CTweenAccessor());
	}
	
	@Override
	public void setDrawable (Drawable drawable) {
		super.setDrawable (drawable);
	}
	
	@Override
	public void draw (Batch batch, float parentAlpha) {

		// super.draw sets the batch colour, so the colour is saved and restored to leave later
		// drawing unaffected.
		float c = batch.getPackedColor();

		// own alpha is used instead of the parent's
		super.draw (batch, alpha);
		
		batch.setPackedColor (c);
		// Tweens advance once per draw, so they pause while the image is not drawn, for example
		// when it is hidden.
		if (getManager() != null)
			getManager().update (CClient.getDeltaTime());
	}
	
	@Override
	public float getAlpha() {
		return alpha;
	}

	@Override
	public void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	public float getScale() {
		// Only the X scale is reported; a different Y scale is not reflected.
		return super.getScaleX();
	}
	
	public TweenManager getManager() {
		return manager;
	}

	public void setManager(TweenManager manager) {
		this.manager = manager;
	}
}

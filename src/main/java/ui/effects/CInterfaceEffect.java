/*
 * Draws a sprite each frame at the position, scale and alpha held by the transform object after
 * advancing it.
 */
package ui.effects;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;

import engine.transform.ATransformObject;
import engine.transform.IUpdateable;

public class CInterfaceEffect extends ATransformObject implements IUpdateable {

	private Sprite sprite = null;
	
	public CInterfaceEffect (Sprite sprite) {
		setSprite (sprite);
	}

	@Override
	public void update (Batch batch) {
			// Advances the transform first so the sprite uses this frame's values.
			update();
			
			getSprite().setPosition (getPosition().x, getPosition().y);
			getSprite().setScale (getScale());
			getSprite().draw (batch, getAlpha());
	}

	@Override
	public void dispose () {
		getSprite().getTexture().dispose();
		// After dispose the sprite is null, so update must not be called again.
		setSprite (null);
	}

	public Sprite getSprite() {
		return sprite;
	}
	public void setSprite(Sprite sprite) {
		this.sprite = sprite;
	}
}

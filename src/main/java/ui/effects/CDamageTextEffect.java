/*
 * Floating text for any string, with a per-instance color, a rise of 40 units, Elastic.OUT easing
 * and speed 0.8. The font is static and shared by every instance, and it stays loaded until
 * disposeText frees it.
 */
package ui.effects;

import aurelienribon.tweenengine.equations.Elastic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;

import engine.transform.IUpdateable;

import ui.tween.ATweenObject;

@SuppressWarnings("rawtypes")
public class CDamageTextEffect extends ATweenObject implements IUpdateable {

	/**
	 * Whichever runs first on a null font, the constructor (Nearest) or init (Linear), decides the
	 * filter, because neither reloads a font that is already loaded.
	 */
	private static BitmapFont text = null;
	private String string = null;
	private Color text_color = null;

	public CDamageTextEffect(String string, float x, float y) {
		if (text == null) {
			text = new BitmapFont(Gdx.files.internal("data/damage.fnt"));

			text.getRegion().getTexture()
					.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		}
		this.string = string;
		text_color = new Color(1, 1, 1, 1);
		Vector2 v = new Vector2(x, y + 40);
		this.setPosition(x, y);
		this.setEndPoint(v);

		this.setMotion(Elastic.OUT);
		this.setSpeed(0.8f);
	}

	public static void init() {
		if (text == null) {
			text = new BitmapFont(Gdx.files.internal("data/damage.fnt"));

			text.getRegion().getTexture()
					.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

	@Override
	public void update(Batch batch) {
		super.update(batch);
		// The font is shared, so each instance sets its own color right before drawing instead of
		// inheriting the last color used.
		text.setColor(this.getTextColor());
		text.draw(batch, this.getString(), this.getX()
				- new GlyphLayout(text, string).width / 2, this.getY());
	}

	@Override
	public void dispose() {
	}

	/**
	 * Needs a loaded font: called while text is null, it throws a NullPointerException.
	 */
	public static void disposeText() {
		text.dispose();
		// The next effect or init loads the font again.
		text = null;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	public Color getTextColor() {
		return text_color;
	}

	public void setTextColor(Color text_color) {
		this.text_color = text_color;
	}
}

/*
 * Floating number text. Each instance holds an integer, starts at the given point and is aimed at
 * a point 60 units above it with Expo.OUT easing at speed 1. Each update draws the number centered
 * on the current x, using one font that all instances share and that the first construction loads.
 */
package ui.effects;

import aurelienribon.tweenengine.equations.Expo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.math.Vector2;

import engine.transform.IUpdateable;

import ui.tween.ATweenObject;

@SuppressWarnings("rawtypes")
public class CApTextEffect extends ATweenObject implements IUpdateable {

	private static BitmapFont font = null;
	private int ap = 0;

	public CApTextEffect(int ap, float x, float y) {
		if (font == null) {
			font = new BitmapFont(Gdx.files.internal("data/ap.fnt"));

			font.getRegion().getTexture()
					.setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
		}
		this.ap = ap;
		Vector2 v = new Vector2(x, y + 60);
		this.setPosition(x, y);
		this.setEndPoint(v);

		this.setMotion(Expo.OUT);
		this.setSpeed(1.0f);
	}

	@Override
	public void update(Batch batch) {
		super.update(batch);
		// The text is centered by starting at x minus half its measured width: a 30-wide number at
		// x = 100 is drawn from 85.
		font.draw(batch, String.valueOf(this.getAp()), this.getX() - new GlyphLayout(font, String.valueOf(this.getAp())).width / 2, this.getY());
	}

	public int getAp() {
		return ap;
	}

	public void setAp(int ap) {
		this.ap = ap;
	}
}

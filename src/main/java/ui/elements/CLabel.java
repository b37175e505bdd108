package ui.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class CLabel extends Label {

	/**
	 * By default this is the shared Color.BLACK instance; draw changes its alpha and then puts the
	 * old value back.
	 */
	public Color STROKE_COLOR = Color.BLACK;
	public boolean STROKE = true;
	
	public CLabel (CharSequence text, Label.LabelStyle style) {
		super (text, style);
	}
	
	public CLabel(CharSequence text, Skin skin) {
		super(text, skin);
	}

	public CLabel(CharSequence text, Skin skin, String styleName) {
		super(text, skin, styleName);
	}

	public CLabel(CharSequence text, Skin skin, String fontName, Color color) {
		super(text, skin, fontName, color);
	}

	public CLabel(CharSequence text, Skin skin, String fontName, String colorName) {
		super(text, skin, fontName, colorName);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// When STROKE is off, only the plain text is drawn.
		if (STROKE) {
			// draw a slightly offset copy of the text as an outline
			float a = STROKE_COLOR.a;
			// The outline takes the parent alpha, so it fades together with the text.
			STROKE_COLOR.a = parentAlpha;
			getBitmapFontCache().setColors (STROKE_COLOR);
			// The outline copy is shifted 0.5 left and 0.7 down, and the cache is moved back
			// before the main text is drawn on top.
			getBitmapFontCache().setPosition (getX() - 0.5f, getY() - 0.7f);
			getBitmapFontCache().draw (batch);
			getBitmapFontCache().setPosition (getX(), getY());
			STROKE_COLOR.a = a;
		}
		super.draw(batch, parentAlpha);
	}
}

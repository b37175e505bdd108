/*
 * Draws a horizontal bar whose fill animates toward a target value, with an optional icon, a
 * centered number label and an optional separator marker. setCurrent clamps the target and starts
 * a tween that moves parameter. draw advances the tween manager by the frame's delta and paints
 * the nine-patch layers from parameter. It then updates the label and draws the table children a
 * second time so they sit on top of the bars.
 */
package ui.elements;

import a.client.CClient;
import a.ui.GameUI;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Cubic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.utils.Align;

import engine.transform.CTweenParameterAccessor;
import engine.transform.ITweenParameter;

import enums.Direction;

public class ProgressBar extends Table implements ITweenParameter{
	// backgrounds
	public NinePatchDrawable container = null;
	/**
	 * Drawn under the fill; null skips it. The public container field above is the frame drawn
	 * over the fill.
	 */
	public NinePatchDrawable background = null;
	private NinePatchDrawable line = null;
	
	private Image icon = null;
	
	// === separator v progress bare
	private Image separator = null;
		
	private CLabel label = null;
	/**
	 * Height of every drawn layer, all placed 3 units above the table's y whatever the table's own
	 * height.
	 */
	public int HEIGHT = 20;
	/**
	 * When true the label keeps text set through getLabel; SHOW_MAX still overwrites it with
	 * value/max.
	 */
	public boolean CUSTOM_TEXT = false;
	public boolean SHOW_MAX = false;
	
	private int max = 100;
	private int current = 0;
	private Direction direction;
	private TweenManager manager = null;
	/**
	 * Animated value that the tween writes; the fill and the label follow it, not current.
	 */
	private float parameter = 0;
	private float duration = 0.5f;
	
	// === separator value
	private float separatorValue = 0;
	
	private TweenEquation motion = Cubic.OUT;

	/**
	 * The icon may be null, but getCellHeight then cannot be used. For LEFT the icon comes before
	 * the label, otherwise after it.
	 */
	public ProgressBar(String background, Image icon, Direction direction) {
		this.container = GameUI.get9("progress_empty");
		this.line = GameUI.get9(background);
		this.icon = icon;
		this.direction = direction;
		label = new CLabel("100", GameUI.getSkin());
		label.setAlignment(Align.center);
		switch (this.direction) {
			case LEFT:
				// PROGRESS LINE IS ON LEFT SIDE
				if (icon != null) add(icon).padLeft(2f);
				add(label).expand().left().fill().padLeft(5f).padRight(5f);
			break;
			default:
				// PROGRESS LINE IS ON RIGHT SIDE
				add(label).expand().right().fill().padLeft(5f).padRight(5f);
				if (icon != null) add(icon).left().padLeft(1f);
			break;
		}
		// Registers the accessor for this class so Tween.to on this bar can read and write
		// parameter through the ITweenParameter methods.
		Tween.registerAccessor(ProgressBar.class, new CTweenParameterAccessor());
	    manager = new TweenManager();
	}

	/**
	 * Requires a non-null icon.
	 */
	public float getCellHeight() {
		return this.icon.getHeight();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// ---- keep update
		manager.update(CClient.getDeltaTime());
		// === show
		if (getCurrent() <= 0) {
			// A target of zero or below is forced to zero, which retargets the tween, and only the
			// empty layers are drawn, with no fill.
			setCurrent(0);
			if (background != null) background.draw(batch, this.getX(), this.getY() + 3, getWidth(), HEIGHT);
			if (container != null) container.draw(batch, this.getX(), this.getY() + 3, getWidth(), HEIGHT);
		}
		else {
			// === target size...
			float delta = 100.0f / getMax() * getParameter();
			// Fill width is width times parameter/max; for max 200, parameter 50 and width 100,
			// delta is 25 and lw is 25.
			float lw = this.getWidth() * (delta / 100f);
			
			
			// LEFT anchors the fill at the left edge; any other direction anchors it at the right
			// edge, starting at x + width - lw.
			switch (getDirection()) {
				case LEFT:
					// === background
					if (background != null) background.draw(batch, this.getX(), this.getY() + 3, getWidth(), HEIGHT);
					// === progress
					line.draw(batch, this.getX(), this.getY() + 3, lw, HEIGHT);
					// === end header
					if (container != null) container.draw(batch, this.getX(), this.getY() + 3, getWidth(), HEIGHT);
					// === separator is drawn over the container
					if (separator != null) {
						// The separator uses the same scale as the fill; with max 200 and value
						// 100 it sits at the middle.
						float s_delta = 100.0f / getMax() * getSeparatorValue();
						float sw = this.getWidth() * (s_delta / 100f);
						separator.setPosition(this.getX()+sw, this.getY() + 3);
						separator.draw(batch, parentAlpha);
					}
					break;
				default:
					// === begin header
					if (background != null) background.draw(batch, this.getX(), this.getY() + 3, getWidth(), HEIGHT);
					// === progress
					line.draw(batch, this.getWidth() - lw + this.getX(), this.getY() + 3, lw, HEIGHT);
					// === end header
					if (container != null) container.draw(batch, this.getX(), this.getY() + 3, getWidth(), HEIGHT);
					// === separator is drawn over the container
					if (separator != null) {
						// Mirrored: the offset is measured from the right edge.
						float s_delta = 100.0f / getMax() * getSeparatorValue();
						float sw = this.getWidth() * (s_delta / 100f);
						separator.setPosition(this.getX()+(this.getWidth()-sw), this.getY() + 3);
						separator.draw(batch, parentAlpha);
					}
				break;
			}
		}	
		
		// ---------- TEXT
		if (CUSTOM_TEXT == false) {
			label.setText(String.valueOf((int)getParameter()));
		}
		// Checked after CUSTOM_TEXT, so it wins even over custom text.
		if (SHOW_MAX) {
			label.setText(String.valueOf((int)getParameter())+"/"+getMax());
		}
		// The second draw puts the label and icon over the bar layers painted above.
		super.draw(batch, parentAlpha);
		
	}
	
	public int getMax() {
		return max;
	}

	/**
	 * Changing max does not restart the tween; the next draw simply rescales the fill.
	 */
	public void setMax(int max) {
		this.max = max;
	}

	public int getCurrent() {
		return current;
	}

	/**
	 * Clamps only above max; a negative value is stored and later forced to zero by draw. The
	 * tween advances only from draw, so the bar animates only while it is drawn.
	 */
	public void setCurrent(int current) {
		this.current = current;
		if (current > getMax()) this.current = getMax();
		// === uskutocnit TWEEN
		Tween.to(this, 2, getDuration())
		.target(this.current)
		.ease(getMotion())
		.start(manager);
	}

	public Direction getDirection() {
		return direction;
	}

	public void setDirection(Direction direction) {
		this.direction = direction;
	}
	
	@Override
	public float getParameter() {
		return this.parameter;
	}
	@Override
	public void setParameter(float f) {
		this.parameter = f;
	}
	
	public TweenEquation getMotion() {
		return motion;
	}

	public void setMotion(TweenEquation motion) {
		this.motion = motion;
	}

	public float getDuration() {
		return duration;
	}

	public void setDuration(float duration) {
		this.duration = duration;
	}
	
	public void setHideText(boolean hide_text) {
		label.setVisible(!hide_text);
	}
	
	public CLabel getLabel() {
		return label;
	}

	public Image getSeparator() {
		return separator;
	}

	public void setSeparator(Image separator) {
		this.separator = separator;
	}

	public float getSeparatorValue() {
		return separatorValue;
	}

	public void setSeparatorValue(float separatorValue) {
		this.separatorValue = separatorValue;
	}

	
	

}

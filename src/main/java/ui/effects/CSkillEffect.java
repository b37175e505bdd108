/*
 * Shows a skill's atlas icon rising 40 units from a start point at a linear pace, with the hide
 * alpha set to zero.
 */
package ui.effects;

import a.ui.GameUI;

import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import engine.transform.IUpdateable;

import enums.Skill;

import ui.tween.ATweenObject;

public class CSkillEffect extends ATweenObject implements IUpdateable {

	private Image img = null;
	
	public CSkillEffect (Skill skill, float start_x, float start_y) {
		
		Vector2 end = new Vector2 (start_x, 40f + start_y);
		
		setPosition (start_x, start_y);
		setEndPoint (end);
		setMotion (Linear.INOUT);
		setHideAlpha (0f);
		setSpeed (1.5f);
		
		// The atlas name is skills/ followed by the skill's toString in lower case.
		img = GameUI.getAtlasImage ("skills/" + skill.toString().toLowerCase());
	}
	
	@Override
	public void update(Batch batch) {
		// Image.draw changes the batch colour to apply the alpha, so the colour is saved here and
		// restored after drawing.
		float c = batch.getPackedColor();
		
		img.setPosition (getX() - img.getWidth()/2, getY());
		img.draw (batch, getAlpha());
		
		batch.setPackedColor (c);
		
		super.update (batch);
	}

	@Override
	public void dispose() {
		super.dispose();
		img = null;
	}
}

/*
 * Moves an image 40 units up from a start point with an elastic ease and keeps it centred on the
 * tweened position while drawing it. When hidden, it stays visible for two more seconds through a
 * timer task.
 */
package ui.effects;

import aurelienribon.tweenengine.equations.Elastic;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Timer;

import engine.transform.IUpdateable;

import ui.tween.ATweenObject;

public class CImageEffect extends ATweenObject implements IUpdateable {
	
	private Image i_image = null;
	private Timer.Task h_task = null;
	

	public CImageEffect (Image image, float start_x, float start_y) {

		i_image = image;
		Vector2 end = new Vector2 (start_x, 40f + start_y);
		
		// A copy of end, so the start and end points do not share one vector.
		setStartPoint (new Vector2 (end));
		setPosition (start_x, start_y);
		setEndPoint (end);
		setMotion (Elastic.OUT);
		setSpeed (0.8f);
		
		// keep the image visible for a while after hiding, then hide it
		setHideEvent (new EventListener() {
			@Override
			public boolean handle(Event event) {
				
				// h_task is read when the listener runs, which is after the constructor has
				// assigned it below.
				setVisible (true);
				Timer.schedule (h_task, 2f);
				
				return false;
			}
		});
		
		h_task = new Timer.Task() {
			
			@Override
			public void run() {
				setVisible (false);
			}
		};
	}

	@Override
	public void hide () {
		super.hide();
	}
	
	@Override
	public void update (Batch batch) {

		// Centres the image on the tweened point; it is always drawn at full alpha.
		i_image.setPosition (getX() - i_image.getWidth()/2, 
							 getY() - i_image.getHeight()/2);
		i_image.draw (batch, 1f);
		
		super.update (batch);
	}

	@Override
	public void dispose () {
		i_image = null;
	}
}

/*
 * Keeps a bounded list of point pairs, each giving the two edges of a trail at one moment, and
 * draws them as a strip of quads whose alpha rises toward the newest end. addPoint grows or
 * shrinks the list. update ends the sprite batch, draws with its shape renderer in game camera
 * coordinates, and then begins the batch again.
 */
package ui.effects;

import a.client.CClient;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.CShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import engine.transform.IUpdateable;

import java.util.LinkedList;
import java.util.List;

public class CTrailEffect implements IUpdateable {

	private int maxLength = 12;
	private float endAlpha = 0f;
	private List <Vector2[]> points = null;
	private CShapeRenderer rendered = null;

	/**
	 * Конструктор
	 * 
	 * @param length размер рисунка(количество точек)
	 * @param alpha значение прозрачности
	 */
	public CTrailEffect (int length, float alpha) {
		maxLength = length;
		endAlpha = alpha;
		points = new LinkedList <Vector2[]>();
		rendered = new CShapeRenderer();
	}
	
	/**
	 * Добавляет новую координату
	 * 
	 * @param point массив координат
	 */
	public void addPoint (Vector2 [] point) {
		int size = getPoints().size();
		if (size == 0) {
			getPoints().add (point);
		} else {
			Vector2 [] previousPoint = getPoints().get (size - 1);
			// Only a move of the second point by more than 5 units extends the trail; a 3 unit
			// move, for example, drops the oldest pair instead, so a resting trail shrinks by one
			// pair per call.
			if (previousPoint [1].dst (point [1]) > 5) {
				if (previousPoint [0].dst (point [0]) < 15) {
					// A first point within 15 units of the previous one is snapped onto it and
					// shares the same vector.
					point [0] = previousPoint [0];
				}

				getPoints().add (point);
				
				// With maxLength 12, for example, the thirteenth pair pushes out the oldest.
				if (getPoints().size() > getMaxLength()) {
					getPoints().remove (0);
				}
			} else 
				if (getPoints().size() > 0)
					getPoints().remove (0);
		}
	}

	@Override
	public void update (Batch batch) {
		List <Vector2[]> list = getPoints();
		int size = list.size();
		float alpha = 0.2f;
		// For example, endAlpha 0.6 and 6 pairs give a step of 0.1, so the four quads get alpha
		// 0.2, 0.3, 0.4 and 0.5.
		float delta_alpha = getEndAlpha() / size;
		
		if (size > 2) {
			// The caller's batch must be drawing on entry; it is ended for the shape renderer and
			// begun again afterwards.
			batch.flush();
			batch.end();

			Gdx.gl.glEnable (GL20.GL_BLEND_DST_ALPHA);
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			
			getRenderer().setProjectionMatrix(CClient.getGameCamera().getCamera().combined);
			getRenderer().begin(ShapeRenderer.ShapeType.Filled);
			
			for (int i=0; i<size; i++) {
				if (i > 1) {
					Vector2 [] p1 = list.get (i - 1);
					Vector2 [] p2 = list.get (i);
					getRenderer().setColor (1, 1, 1, alpha);
					getRenderer().filledPoly (p1[0].x, p1[0].y, p1[1].x, p1[1].y, p2[1].x, p2[1].y, p2[0].x, p2[0].y);
					alpha += delta_alpha;
				}
			}
			
			getRenderer().end();
			batch.begin();
		}
	}

	@Override
	public void dispose() {
		getRenderer().dispose();
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public List<Vector2[]> getPoints() {
		return points;
	}

	public void setPoints(List<Vector2[]> points) {
		this.points = points;
	}

	public CShapeRenderer getRenderer() {
		return rendered;
	}

	public void setRendered(CShapeRenderer rendered) {
		this.rendered = rendered;
	}

	public float getEndAlpha() {
		return endAlpha;
	}

	public void setEndAlpha(float endAlpha) {
		this.endAlpha = endAlpha;
	}
}

package com.badlogic.gdx.graphics.glutils;

/**
 * ShapeRenderer that can fill a four-cornered polygon, as the trail effect draws its segments.
 */
public class CShapeRenderer extends ShapeRenderer
{
	/**
	 * Fills the quad with corners given in order around its edge, as two triangles.
	 */
	public void filledPoly(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4)
	{
		triangle(x1, y1, x2, y2, x3, y3);
		triangle(x1, y1, x3, y3, x4, y4);
	}
}

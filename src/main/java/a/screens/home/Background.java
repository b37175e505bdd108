package a.screens.home;

import a.ui.CResources;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.g2d.Batch;

import engine.transform.IUpdateable;

/**
 * The home scene behind the UI, drawn with the game camera. It takes its place in the home
 * screen's input chain after the stage. The texture belongs to CResources, which disposes it.
 */
public class Background extends InputAdapter implements IUpdateable
{
	@Override
	public void update(Batch batch)
	{
		batch.draw(CResources.getHomeBackground(), 0, 0);
	}

	@Override
	public void dispose()
	{
	}
}

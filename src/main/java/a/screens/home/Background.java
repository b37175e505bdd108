package a.screens.home;

import a.config.Config;
import a.ui.CResources;

import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

import engine.transform.IUpdateable;

/**
 * The home scene behind the UI, drawn with the game camera and centred on the virtual screen, so a
 * camera moved to an avatar still looks at it. It takes its place in the home screen's input chain
 * after the stage. The texture belongs to CResources, which disposes it.
 */
public class Background extends InputAdapter implements IUpdateable
{
	@Override
	public void update(Batch batch)
	{
		Texture texture = CResources.getHomeBackground();
		batch.draw(texture, (Config.VIRTUAL_WIDTH - texture.getWidth()) / 2, (Config.VIRTUAL_HEIGHT - texture.getHeight()) / 2);
	}

	@Override
	public void dispose()
	{
	}
}

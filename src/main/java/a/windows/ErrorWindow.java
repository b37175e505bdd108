/*
 * Error dialog showing the given message with an OK button and, when asked for, a version update
 * button. The constructor builds the title and message rows, installs a hide listener that removes
 * the window and switches to the login screen, adds the window to the stage and calls update().
 * update() adds the button row, puts t_content into the window and shows it.
 */
package a.windows;

import a.client.CClient;
import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import ui.elements.CLabel;
import ui.elements.Window;

public class ErrorWindow extends Window
{
	/**
	 * Set only from the constructor; decides whether update() adds the version update button.
	 */
	private boolean	update	= false;
	private Table	t_content;

	public ErrorWindow(String message, boolean update)
	{
		this.update = update;

		CLabel l_error = new CLabel(CLng.get("S_ERROR"), GameUI.getSkin(), "default", Color.ORANGE);
		CLabel l_error_desc = new CLabel(message, GameUI.getSkin());
		l_error_desc.setWrap(true);

		t_content = new Table();
		t_content.pad(5);
		t_content.setBackground(GameUI.get9("craft-result-bg"));

		clear();

		setHideEvent(new EventListener()
		{

			@Override
			public boolean handle(Event event)
			{
				clear();
				// self() stands for the window because `this` here is the anonymous listener.
				CClient.getStage().getRoot().removeActor(self());
				CClient.getSelf().setScreen(CClient.getLoginScreen());

				return false;
			}
		});
		t_content.add(l_error);
		t_content.row();
		t_content.add(l_error_desc).fill().width(200).pad(5);

		CClient.getStage().addActor(this);
		update();
	}

	@Override
	public Table getContent()
	{
		return t_content;
	}

	public ErrorWindow self()
	{
		return this;
	}

	public void update()
	{
		Table t_buttons = new Table();

		Button b_close = new Button(GameUI.getSkin());
		b_close.add(new CLabel(CLng.get("S_OK"), GameUI.getSkin()));
		b_close.addListener(new ChangeListener()
		{

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				hide();
			}
		});

		Button b_update = new Button(GameUI.getSkin());
		b_update.add(new CLabel(CLng.get("S_VERSION_UPDATE"), GameUI.getSkin()));
		b_update.addListener(new ChangeListener()
		{

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				// With no login object the update button does nothing.
				if (CClient.getSelf().getLogin() != null)
					CClient.getSelf().getLogin().applyToUpdate();
			}
		});

		// With update true the row reads update then OK; with false only OK appears.
		if (update)
			t_buttons.add(b_update).height(40).width(100).fillX().pad(5);

		t_buttons.add(b_close).height(40).width(100).fillX().pad(5);

		t_content.row();
		t_content.add(t_buttons);

		// t_content goes into the window only after its last row is added, then the window is
		// shown.
		add(t_content);

		show();
	}
}

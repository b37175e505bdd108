/*
 * Shows a lost-connection notice with an OK button and, once the window is hidden through its hide
 * listener, sends the player back to the login screen. The constructor fills t_content with a
 * title and a wrapped description, installs the hide listener, puts the window on the stage and
 * calls update(), which appends the OK button, puts t_content into the window and shows it. The
 * hide listener reconnects automatically only when a login ID is stored; otherwise it leaves the
 * login buttons for the user.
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

public class DisconnectWindow extends Window
{
	/**
	 * Holds every row of this dialog and is returned by getContent() in place of the base window's
	 * content.
	 */
	private Table		t_content;

	public DisconnectWindow()
	{
		CLabel l_disconnect = new CLabel(CLng.get("S_DISCONNECT"), GameUI.getSkin(), "default", Color.ORANGE);
		CLabel l_disconnect_desc = new CLabel(CLng.get("S_DISCONNECT_DESC"), GameUI.getSkin());
		l_disconnect_desc.setWrap(true);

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
				// self() is used here because inside this anonymous listener `this` is the
				// listener, not the window.
				CClient.getStage().getRoot().removeActor(self());
				CClient.getSelf().setScreen(CClient.getLoginScreen());

				// With a stored login ID the client reconnects with the stored ID, name and avatar
				// and hides the login buttons; with null it shows them so the user can log in by
				// hand.
				if (CClient.getLoginID() != null)
				{
					CClient.connect(CClient.getLoginID(), CClient.getLoginName(), CClient.getLoginAvatar());
					CClient.getLoginScreen().hideButtons();
				}
				else
				{
					CClient.getLoginScreen().showButtons();
				}

				return false;
			}
		});
		t_content.add(l_disconnect);
		t_content.row();
		t_content.add(l_disconnect_desc).fill().width(200).pad(5);

		CClient.getStage().addActor(this);
		// Must follow the label rows, since update() adds the OK button as the last row and only
		// then adds t_content to the window and shows it.
		update();
	}

	@Override
	public Table getContent()
	{
		return t_content;
	}

	/**
	 * Lets anonymous listeners reach the enclosing window.
	 */
	public DisconnectWindow self()
	{
		return this;
	}

	public void update()
	{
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

		t_content.row();
		t_content.add(b_close).height(40).width(100).fillX().pad(5);

		add(t_content);

		show();
	}
}

/*
 * Shown while waiting for the other player to answer a duel request: a rotating icon, a Cancel
 * button and a ten-second automatic cancel. Two timer tasks are created once in the constructor,
 * scheduled in show() and cancelled in hide(), so they run only while the window is shown. Both
 * the button and the countdown send a cancelDuelRequest request and then hide the window.
 */
package a.windows;

import a.client.CClient;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.ui.GameUI;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Timer;

import ui.elements.CLabel;
import ui.elements.Window;

public class DuelWaitingWindow extends Window
{
	private Image		i_loading	= null;
	/**
	 * Seconds left before the automatic cancel; show() resets it to 10.
	 */
	private int			timer		= 10;
	private Table		t_content;
	private Timer.Task	w_task;
	private Timer.Task	c_task;

	public DuelWaitingWindow()
	{
		i_loading = GameUI.getAtlasImage("hit_blocked");
		// Rotation pivots around local point (8, 8) of the icon.
		i_loading.setOrigin(8, 8);

		t_content = new Table();
		t_content.pad(5);
		t_content.setBackground(GameUI.get9("craft-result-bg"));

		clear();

		Table t_waiting = new Table();
		Button b_cancel = new Button(GameUI.getSkin());

		b_cancel.add(new CLabel(CLng.get("S_CANCEL"), GameUI.getSkin()));
		b_cancel.addListener(new ChangeListener()
		{

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				byte[] data = CRequest.getRequest("cancelDuelRequest", null, null);
				CClient.sendObject(data);
				hide();
			}
		});

		t_waiting.add(i_loading).padRight(10);
		t_waiting.add(new CLabel(CLng.get("S_WAITING_DUEL"), GameUI.getSkin()));

		t_content.pad(5);
		t_content.add(t_waiting).pad(10);
		t_content.row();
		t_content.add(b_cancel).height(40).width(150);

		add(t_content);

		w_task = new Timer.Task()
		{
			@Override
			public void run()
			{
				// Runs every 0.1 s, so at 15 degrees per tick one full turn takes 24 ticks, or 2.4
				// s.
				i_loading.rotateBy(-15);
			}
		};

		c_task = new Timer.Task()
		{
			@Override
			public void run()
			{
				// The first run fires at once, so timer drops 10 to 9 immediately and hits 0 on
				// the tenth run, about 9 s after show().
				timer--;
				if (timer <= 0)
				{
					byte[] data = CRequest.getRequest("cancelDuelRequest", null, null);
					CClient.sendObject(data);
					hide();
				}
			}
		};
	}

	@Override
	public void show()
	{
		super.show();
		// Reset before scheduling so a reopened window gets the full countdown, not what was left
		// from last time.
		timer = 10;
		Timer.schedule(w_task, 0f, .1f);
		Timer.schedule(c_task, 0f, 1f);
	}

	@Override
	public void hide()
	{
		super.hide();

		// Cancelling both stops the spin and keeps the countdown from sending another cancel
		// request after the window is gone.
		w_task.cancel();
		c_task.cancel();
	}
}

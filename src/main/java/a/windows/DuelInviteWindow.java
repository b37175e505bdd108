/*
 * Presents an incoming duel request from another user with Cancel and Accept buttons. The
 * constructor creates the background table once and puts it into the window; init() clears and
 * rebuilds that table for the given user on each call, then shows the window. Cancel sends a
 * cancelDuelRequest request and hides. Accept checks the local avatar's HP first: only at full HP
 * does it send duelAccept with the inviter's ID; otherwise it opens a low-HP message and leaves
 * the invite open.
 */
package a.windows;

import a.client.CClient;
import a.components.AvatarImageComponent;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import proto.module.user.ModuleUser;

import ui.elements.CLabel;
import ui.elements.Window;

public class DuelInviteWindow extends Window
{

	/**
	 * Built once in the constructor and refilled by each init() call.
	 */
	private Table	t_content;

	public DuelInviteWindow()
	{
		t_content = new Table();
		t_content.pad(5);
		t_content.setBackground(GameUI.get9("craft-result-bg"));

		clear();
		add(t_content);
	}

	/**
	 * p_user is the inviting user; its name, level, avatar image and ID fill the dialog.
	 */
	public void init(ModuleUser.ProtoUser p_user)
	{
		// Clearing first keeps a second init() from stacking a second copy of the rows under the
		// first.
		t_content.clear();

		Table t_user = new Table();
		Table t_user_info = new Table();
		Table t_buttons = new Table();

		CLabel l_name = new CLabel(p_user.getInfo().getName(), GameUI.getSkin());
		CLabel l_level = new CLabel(CLng.get("S_LEVEL") + " " + p_user.getAvatar().getLevel(), GameUI.getSkin(), "small", Color.WHITE);
		Button b_cancel = new Button(GameUI.getSkin().get("red", Button.ButtonStyle.class));
		Button b_accept = new Button(GameUI.getSkin().get("green", Button.ButtonStyle.class));

		b_cancel.add(new CLabel(CLng.get("S_CANCEL"), GameUI.getSkin()));
		b_accept.add(new CLabel(CLng.get("S_ACCEPT"), GameUI.getSkin()));

		b_cancel.addListener(new ChangeListener()
		{

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{
				// Both name arguments beyond the request name are null; the request carries no
				// user ID, unlike duelAccept.
				byte[] data = CRequest.getRequest("cancelDuelRequest", null, null);
				CClient.sendObject(data);
				hide();
			}
		});

		b_accept.addListener(new ChangeListener()
		{

			@Override
			public void changed(ChangeEvent event, Actor actor)
			{

				// Accepting needs current HP to equal max HP: with 80 of 100 the warning opens and
				// nothing is sent; with 100 of 100 the accept goes out.
				if (CClient.getUser().getAvatar().getCurrentHp() < CClient.getUser().getAvatar().getMaxHp())
				{
					MessageWindow mw = new MessageWindow();
					CLabel l_desc = new CLabel(CLng.get("S_HP_IS_LOW_DESC"), GameUI.getSkin());
					l_desc.setWrap(true);
					mw.getContent().add(new CLabel(CLng.get("S_HP_IS_LOW"), GameUI.getSkin(), "default", Color.ORANGE)).pad(5);
					mw.getContent().row();
					mw.getContent().add(l_desc).pad(5).fill().width(250);
					mw.update();

					// The warning is added to the stage on top, and this window is not hidden, so
					// the player can still cancel or retry.
					CClient.getStage().addActor(mw);
				}
				else
				{
					// The inviter's ID tells the server which request is accepted; the window
					// hides right after sending without waiting for a reply.
					byte[] data = CRequest.duelAccept(p_user.getId(), null);
					CClient.sendObject(data);
					hide();
				}
			}
		});

		t_user_info.add(l_name).left();
		t_user_info.row();
		t_user_info.add(l_level).left();

		t_user.add(new AvatarImageComponent(p_user.getInfo().getAvatarImage())).padRight(5);
		t_user.add(t_user_info).left().top().expand();

		t_buttons.add(b_cancel).height(40).width(100).padRight(2);
		t_buttons.add(b_accept).height(40).width(100).padLeft(2);

		// Layout order is title, then the avatar with name and level, then the two buttons side by
		// side.
		t_content.pad(5);
		t_content.add(new CLabel(CLng.get("S_DUEL_REQUEST"), GameUI.getSkin(), "default", Color.ORANGE)).left();
		t_content.row();
		t_content.add(t_user).padTop(5).expand().fill();
		t_content.row();
		t_content.add(t_buttons).padTop(5);

		show();
	}
}

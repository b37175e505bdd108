/*
 * One window is reused for two kinds of group message. info replaces the content with a single
 * wrapped text, and invite replaces it with the inviter's name, a prompt and a green accept
 * button. Both rebuild the content and then call show, and hide also detaches the window from its
 * parent.
 */
package ui.groups;

import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import mobi.welrolor.sounds.CSounds;

import ui.elements.Window;

public class CGroupInfo extends Window {

	public CGroupInfo() {

		getTitle().setText(CLng.get("S_GROUPS"));
	}

	public void info(String message) {

		Label l_info = new Label(CLng.get(message), GameUI.getSkin(), "default", GameUI.GRAY);

		getContent().clear();

		// A wrapped label needs a width before lines can break, so minWidth gives it 300 units of
		// room.
		getContent().add(l_info).minWidth(300).pad(5);

		l_info.setWrap(true);

		show();
	}

	public void invite(int id, String name) {

		Label l_text = new Label(name + " " + CLng.get("S_INVITE_U"), GameUI.getSkin(), "default", GameUI.GRAY);
		Label l_accept = new Label(CLng.get("S_ACCEPT"), GameUI.getSkin());

		Button b_accept = new Button(GameUI.getSkin().get("green", Button.ButtonStyle.class));

		// The title set here is not reset by info, so a later info call keeps the invitation
		// title.
		getTitle().setText(CLng.get("S_GROUP_INVITATION"));

		getContent().clear();

		getContent().add(l_text).minWidth(300).pad(5);
		getContent().row();
		getContent().add(b_accept).height(30).width(80).pad(5);

		l_text.setWrap(true);

		b_accept.add(l_accept);

		b_accept.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CSounds.playButton();

				hide();
			}
		});

		show();
	}

	@Override
	public void hide() {

		super.hide();
		// Runs after super.hide, so the window must still have a parent at this point.
		getParent().removeActor(this);
	}
}

/*
 * A dialog with a gray prompt, a text field and an add button stacked in three rows. Pressing the
 * button plays the click sound and hides the window, and each show empties the field first.
 */
package ui.groups;

import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import mobi.welrolor.sounds.CSounds;

import ui.elements.Window;

public class CAddFriendWindow extends Window {

	private TextField tf_friend = null;

	public CAddFriendWindow() {

		// Kept as a field so show can clear it on every opening.
		tf_friend = new TextField("", GameUI.getSkin());

		Label l_desc = new Label(CLng.get("S_ENTER_FRIEND_ID"), GameUI.getSkin(), "default", GameUI.GRAY);
		Label l_add = new Label(CLng.get("S_ADD_FRIEND"), GameUI.getSkin());

		Button b_add = new Button(GameUI.getSkin());

		getTitle().setText(CLng.get("S_ADD_FRIEND"));

		getContent().add(l_desc).pad(5);
		getContent().row();
		getContent().add(tf_friend);
		getContent().row();
		getContent().add(b_add).height(40);
		b_add.add(l_add);

		b_add.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				CSounds.playButton();
				hide();
			}
		});
	}

	@Override
	public void show() {

		// Clears the previous entry before the window appears again.
		tf_friend.setText("");

		super.show();
	}
}

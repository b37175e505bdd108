/*
 * Builds an invitation window with accept and decline buttons side by side in one row, since no
 * row call separates them; the captions are looked up through CLng.
 */
package ui.groups;

import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import ui.elements.CLabel;
import ui.elements.Window;

public class CGroupInvite extends Window {

	public CGroupInvite() {

		getTitle().setText(CLng.get("S_INVITATION"));

		Button accept = new Button(GameUI.getSkin());
		accept.add(new CLabel(CLng.get("S_ACCEPT"), GameUI.getSkin()));

		Button decline = new Button(GameUI.getSkin());
		decline.add(new CLabel(CLng.get("S_DECLINE"), GameUI.getSkin()));

		getContent().add(accept);
		getContent().add(decline);
	}
}

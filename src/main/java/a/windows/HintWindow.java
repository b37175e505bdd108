/*
 * A hint popup with an optional image beside wrapped text looked up through CLng. It adds itself
 * to the stage and shows on construction. When its hide event fires, it clears its children and
 * removes itself from the stage root. Callers can add footer buttons with their own listeners
 * through addButton.
 */
package a.windows;

import a.client.CClient;
import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import ui.elements.CLabel;
import ui.elements.Window;

public class HintWindow extends Window {

	public HintWindow(String text, Image image) {
		getTitle().setText("");

		Label l_text = new Label(CLng.get(text), GameUI.getSkin());
		l_text.setColor(Color.BLACK);
		l_text.setWrap(true);

		if (image != null)
			getContent().add(image).top();
		// Fixing the label width at 60% of the screen width gives word wrapping a set line length.
		// For example, a 1000 px screen gives 600 px.
		getContent().add(l_text).expand().fill().top().left().width(Gdx.graphics.getWidth() * 0.6f).pad(10);

		CClient.getStage().addActor(this);
		show();

		setHideEvent(new EventListener() {
			@Override
			public boolean handle(Event event) {
				clear();
				// self() is used because inside the anonymous listener, this refers to the
				// listener rather than the window.
				CClient.getStage().getRoot().removeActor(self());
				return false;
			}
		});
	}

	public void addButton(String text, ChangeListener listener) {
		Button b_next = new Button();
		CLabel l_text = new CLabel(CLng.get(text), GameUI.getSkin());

		b_next.setStyle(GameUI.getSkin().get("default", Button.ButtonStyle.class));
		b_next.add(l_text);

		b_next.addListener(listener);
		getFooter().add(b_next).height(40);
	}

	public HintWindow self() {
		return this;
	}

}

/*
 * Single-use message popup: the caller fills the table returned by getContent(), then calls
 * update(), which appends an OK button, adds the table and shows the window. Hiding, whether by
 * the button or otherwise, clears the window and removes it from the stage root through the hide
 * event.
 */
package a.windows;

import a.client.CClient;
import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import mobi.welrolor.sounds.CSounds;

import ui.elements.CLabel;
import ui.elements.Window;

public class MessageWindow extends Window {

    /**
     * Holds the message body; getContent returns this table in place of the content that Window
     * provides.
     */
    private Table t_content = new Table();

    public MessageWindow() {
        t_content.pad(5);
        t_content.setBackground(GameUI.get9("craft-result-bg"));

        clear();

        setHideEvent(new EventListener() {
            @Override
            public boolean handle(Event event) {
                // self() stands in for this, which inside the anonymous listener would refer to
                // the listener.
                self().clear();
                CClient.getStage().getRoot().removeActor(self());
                return false;
            }
        });
    }

    @Override
    public Table getContent() {
        return t_content;
    }

    public MessageWindow self() {
        return this;
    }

    public void update() {
        Button b_close = new Button(GameUI.getSkin());
        b_close.add(new CLabel(CLng.get("S_OK"), GameUI.getSkin()));

        b_close.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
                CSounds.playButton();
            }
        });

        t_content.row();
        t_content.add(b_close).height(40).width(100).fillX().pad(5);

        add(t_content);
        show();
    }

}

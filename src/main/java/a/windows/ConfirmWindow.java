/*
 * Yes/no dialog whose body is its own t_content table, filled in the constructor with an optional
 * localized header, description and image. Callers may add more rows through getContent, then call
 * update with the OK action. Only update adds the Cancel and OK buttons, attaches t_content to the
 * window and shows it.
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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import mobi.welrolor.sounds.CSounds;

import ui.elements.CLabel;
import ui.elements.Window;

public class ConfirmWindow extends Window {

    private Table t_content = new Table();

    /**
     * Each null argument skips its row. header and desc are localization keys, both shown orange
     * and centred in rows 250 wide.
     */
    public ConfirmWindow (String header, String desc, Image img) {
        t_content.pad(5);

        t_content.setBackground(GameUI.get9("craft-result-bg"));

        if (header != null) {
            CLabel l_header = new CLabel(CLng.get(header), GameUI.getSkin(), "default", Color.ORANGE);
            l_header.setAlignment(Align.center);

            t_content.add(l_header).pad(5).width(250).fillX();
            t_content.row();
        }

        if (desc != null) {
            CLabel l_desc = new CLabel(CLng.get(desc), GameUI.getSkin(), "default", Color.ORANGE);
            l_desc.setAlignment(Align.center);

            t_content.add(l_desc).pad(5).width(250).fillX();
            t_content.row();
        }

        if (img != null) {
            t_content.add(img).pad(5);
        }

        // Clears the window's own children; t_content is not attached yet, so the rows built above
        // are kept.
        clear();

        setHideEvent(new EventListener() {
            @Override
            public boolean handle(Event event) {
                clear();
                CClient.getStage().getRoot().removeActor(self());
                return false;
            }
        });
    }

    /**
     * Returns the inner table, so anything callers add goes into the dialog body above the buttons
     * that update adds.
     */
    @Override
    public Table getContent () {
        return t_content;
    }

    public ConfirmWindow self () {
        return this;
    }

    /**
     * Call after the body is complete; each call appends a new button row and shows the window.
     */
    public void update (ChangeListener ok_listener) {
        Button b_close = new Button(GameUI.getSkin());

        b_close.add(new CLabel(CLng.get("S_CANCEL"), GameUI.getSkin()));
        b_close.setStyle(GameUI.getSkin().get("red", Button.ButtonStyle.class));
        b_close.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
                CSounds.playButton();
            }
        });

        Button b_ok = new Button(GameUI.getSkin());

        b_ok.setStyle(GameUI.getSkin().get("green", Button.ButtonStyle.class));
        b_ok.add(new CLabel(CLng.get("S_OK"), GameUI.getSkin()));
        // ok_listener is added before the hiding listener, so it runs first, while the window is
        // still shown.
        b_ok.addListener(ok_listener);
        b_ok.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
                CSounds.playButton();
            }
        });

        Table t_buttons = new Table();

        t_buttons.add(b_close).height(40).width(100).fillX().padRight(5);
        t_buttons.add(b_ok).height(40).width(100).fillX().padLeft(5);

        t_content.row();
        t_content.add(t_buttons).pad(5);

        add(t_content);

        show();
    }
}

/*
 * Result dialog after refining an item. Success shows a green refined message, the item image on a
 * white backdrop and the localized item name; failure shows an orange broken message with the
 * image but no name. The window adds itself to the stage and shows during construction, and on
 * hide it clears and removes itself, so one instance serves one result.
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

import ui.elements.CLabel;
import ui.elements.Window;

public class CraftResultWindow extends Window {

    public CraftResultWindow (boolean result, Image img, String item_name) {

        clear();

        Table t_content = new Table();
        Table t_img     = new Table();
        Button b_close  = new Button(GameUI.getSkin());

        t_content.setBackground(GameUI.get9("craft-result-bg"));
        t_content.pad(5);

        t_img.setBackground(GameUI.getAtlasImage("white_splash").getDrawable());
        t_img.add(img);

        b_close.add(new CLabel(CLng.get("S_OK"), GameUI.getSkin()));

        // OK only hides; the hide event below does the removal.
        b_close.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                hide();
            }
        });

        if (result) {
            t_content.add(new CLabel(CLng.get("S_ITEM_REFINED"), GameUI.getSkin(), "default", Color.GREEN)).padLeft(5).padRight(5);
            t_content.row();
            t_content.add(t_img);

            t_content.row();
            t_content.add(new CLabel(CLng.get(item_name), GameUI.getSkin(), "small", Color.WHITE));
        } else {
            // item_name is not shown in this branch.
            t_content.add(new CLabel(CLng.get("S_ITEM_BROKEN"), GameUI.getSkin(), "default", Color.ORANGE));
            t_content.row();
            t_content.add(t_img);
        }

        t_content.row();
        t_content.add(b_close).height(40).fillX();

        add(t_content).width(150);

        // show
        CClient.getStage().addActor(this);
        show();

        // self() stands in for this, which inside the listener would be the listener. Returning
        // false leaves the event unhandled.
        setHideEvent(new EventListener() {
            @Override
            public boolean handle(Event event) {
                clear();
                CClient.getStage().getRoot().removeActor(self());
                return false;
            }
        });
    }

    public CraftResultWindow self () {
        return this;
    }

}

/*
 * Result dialog after buying an item. On success it shows a green message, the item image on a
 * white backdrop and the localized item name; on failure it shows an orange message only. The OK
 * button optionally sends an equip request for the item before hiding, and hiding removes the
 * window from the stage.
 */
package a.windows;

import a.client.CClient;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import proto.module.user.ModuleUser;

import ui.elements.CLabel;
import ui.elements.Window;

public class BuyResultWindow extends Window {

    public BuyResultWindow (boolean result, Image img, final String item_name, final int item_id) {

        clear();

        Table t_content = new Table();
        Table t_img     = new Table();
        Button b_close  = new Button(GameUI.getSkin());

        t_content.setBackground(GameUI.get9("craft-result-bg"));
        t_content.pad(5);

        t_img.setBackground(GameUI.getAtlasImage("white_splash").getDrawable());
        t_img.add(img);

        b_close.add(new CLabel(CLng.get("S_OK"), GameUI.getSkin()));

        b_close.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // An item_id of 0 sends no equip request; any other id is equipped as soon as OK
                // is pressed. The window hides either way.
                if (item_id != 0) {
                    byte[] data = CRequest.equipItem(item_id, new RequestEvent() {
                        @Override
                        public void onResponse(ByteString data) {

                            try {
                                // The reply is a full user, which replaces the cached one outright
                                // before the band view refreshes.
                                ModuleUser.ProtoUser p_user = ModuleUser.ProtoUser.parseFrom(data);

                                CClient.setUser(p_user);
                                CClient.getBand().update();

                            } catch (InvalidProtocolBufferException e) {
                                CClient.onError("CRequest.equipItem", e.getMessage(), e);
                                e.printStackTrace();
                            }

                            // Runs after success or a parse error, so the loading state ends in
                            // both cases.
                            CClient.hideLoading();
                        }
                    });

                    CClient.showLoading(data);
                }

                // Hides immediately, without waiting for the equip reply.
                hide();
            }
        });

        if (result) {
            CLabel l_text = new CLabel(CLng.get("S_NEW_ITEM_BUYED"), GameUI.getSkin(), "default", Color.GREEN);
            t_content.add(l_text).padLeft(5).padRight(5).fillX();
            t_content.row();
            t_content.add(t_img);

            t_content.row();
            t_content.add(new CLabel(CLng.get(item_name), GameUI.getSkin(), "small", Color.WHITE));
        } else {
            CLabel l_text = new CLabel(CLng.get("S_CANT_BUY_ITEM"), GameUI.getSkin(), "default", Color.ORANGE);
            // This branch leaves out the image and the name, so img and item_name go unused here.
            t_content.add(l_text).padLeft(5).padRight(5);
        }

        t_content.row();
        t_content.add(b_close).height(40).fillX();

        add(t_content).width(150);

        // show
        CClient.getStage().addActor(this);
        // The window is already on the stage, so it appears as soon as the constructor returns;
        // callers need not add it.
        show();

        // On hide, the contents are cleared and the window detaches itself from the stage root.
        // self() is used because this inside the listener refers to the listener.
        setHideEvent(new EventListener() {
            @Override
            public boolean handle(Event event) {
                clear();
                CClient.getStage().getRoot().removeActor(self());
                return false;
            }
        });
    }

    public BuyResultWindow self () {
        return this;
    }
}

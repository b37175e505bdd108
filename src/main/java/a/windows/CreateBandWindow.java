/*
 * Help window for founding a band: five localized help lines, a divider and a green create button.
 * Pressing the button hides the window at once and sends a createBand request with no payload. A
 * non-empty reply carries the new band, which is stored on the client band object and redrawn on
 * the home screen; an empty reply means creation failed. Either way a hint window reports the
 * result and the loading state is cleared.
 */
package a.windows;

import a.client.CClient;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import proto.module.user.ModuleUser;

import ui.elements.Border;
import ui.elements.CLabel;
import ui.elements.Window;

public class CreateBandWindow extends Window {

    public CreateBandWindow () {
        getTitle().setText(CLng.get("S_NEW_BAND"));

        Label l_help1 = new Label(CLng.get("S_BAND_HELP_1"), GameUI.getSkin(), "default", Color.BLACK);
        Label l_help2 = new Label(CLng.get("S_BAND_HELP_2"), GameUI.getSkin(), "default", Color.BLACK);
        Label l_help3 = new Label(CLng.get("S_BAND_HELP_3"), GameUI.getSkin(), "default", Color.BLACK);
        Label l_help4 = new Label(CLng.get("S_BAND_HELP_4"), GameUI.getSkin(), "default", Color.BLACK);
        Label l_help5 = new Label(CLng.get("S_BAND_HELP_5"), GameUI.getSkin(), "default", Color.BLACK);

        // Created without a skin; its look comes entirely from the green style set next.
        Button b_create = new Button();

        b_create.setStyle(GameUI.getSkin().get("green", Button.ButtonStyle.class));
        b_create.add(new CLabel(CLng.get("S_CREATE"), GameUI.getSkin()));

        b_create.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                byte[] data = CRequest.getRequest("createBand", null, new RequestEvent() {
                    @Override
                    public void onResponse(ByteString data) {
                        // An empty reply is the failure signal; a non-empty one must parse as a
                        // ProtoBand.
                        if (data.size() != 0) {
                            try {
                                ModuleUser.ProtoBand band = ModuleUser.ProtoBand.parseFrom(data);

                                CClient.getBand().setBand(band);
                                // Avatars are refreshed after the new band is set, and then the
                                // home screen's band widget is updated.
                                CClient.getBand().updateAvatars();

                                CClient.getHomeScreen().getUi().getBand().update();

                                new HintWindow(CLng.get("S_BAND_CREATED"), null);
                            } catch (InvalidProtocolBufferException e) {
                                CClient.onError("CRequest.createBand", e.getMessage(), e);
                                e.printStackTrace();
                            }
                        } else {
                            // Failure is reported with a hint, not through onError.
                            new HintWindow(CLng.get("S_BAND_NOT_CREATED"), null);
                        }
                        CClient.hideLoading();
                    }
                });

                // The window closes before the request resolves, so the hint windows appear on
                // their own.
                hide();
                CClient.showLoading(data);
            }
        });

        getContent().pad(15);
        getContent().add(l_help1).left();
        getContent().row();
        getContent().add(l_help2).left();
        getContent().row();
        getContent().add(l_help3).left();
        getContent().row();
        getContent().add(l_help4).left();
        getContent().row();
        getContent().add(l_help5).left();

        getContent().row();
        getContent().add(new Border()).fillX().padTop(5).padBottom(5);

        getContent().row();
        // The button is fixed at 100 by 30, below the divider.
        getContent().add(b_create).width(100).height(30);
    }

}

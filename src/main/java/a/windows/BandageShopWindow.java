/*
 * Shop window offering bandage packs of 2, 3 and 5, each priced at that multiple of
 * Config.BANDAGE_COST. A click first compares the price with the cached user's money; if that is
 * short, an orange message window is shown and no request is made. Otherwise a buyBandage request
 * is built with a reply callback and its bytes are passed to CClient.showLoading. The callback
 * later merges the returned money and bandage count into the cached user, refreshes the home
 * screen stats, shows a confirmation and hides the shop. The three listeners repeat the same steps
 * and differ only in pack size.
 */
package a.windows;

import a.client.CClient;
import a.components.ResourceComponent;
import a.config.Config;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import proto.module.user.ModuleUser;

import ui.elements.CLabel;
import ui.elements.Window;

public class BandageShopWindow extends Window {

    /**
     * One clickable entry per pack. The third constructor argument is the displayed price; keep it
     * equal to the multiplier used in the matching listener, or the shown and checked prices
     * differ.
     */
    private ResourceComponent bandage_2;
    private ResourceComponent bandage_3;
    private ResourceComponent bandage_5;

    /**
     * Pre-check against the cached user only: true when money is at least the price, so an exact
     * balance passes (money equal to 2 × BANDAGE_COST allows the 2-pack). The money stored after a
     * purchase comes from the reply, not from this value.
     */
    private boolean check (int money) {
        return CClient.getUser().getMoney() >= money;
    }

    public BandageShopWindow () {
        getTitle().setText(CLng.get("S_BANDAGE_SHOP"));

        bandage_2 = new ResourceComponent("S_BANDAGE_2", "bandage-2", Config.BANDAGE_COST * 2);
        bandage_3 = new ResourceComponent("S_BANDAGE_3", "bandage-3", Config.BANDAGE_COST * 3);
        bandage_5 = new ResourceComponent("S_BANDAGE_5", "bandage-5", Config.BANDAGE_COST * 5);

        bandage_2.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                // Recomputed here rather than read from the component; it feeds only the
                // affordability check, while the request sends the pack size 2.
                int money = Config.BANDAGE_COST * 2;

                if (!check(money)) {
                    // Insufficient funds: a separate message window is added to the stage and the
                    // shop stays open.
                    MessageWindow mw = new MessageWindow();

                    CLabel l_text = new CLabel(CLng.get("S_NOT_ENOUGHT_MONEY"), GameUI.getSkin(), "default", Color.ORANGE);
                    l_text.setAlignment(Align.center);

                    mw.getContent().add(l_text).pad(5).width(250).fillX();
                    mw.update();

                    CClient.getStage().addActor(mw);
                } else {

                    // buyBandage takes the pack size and the reply callback, and returns the
                    // request bytes handed to showLoading below.
                    byte[] data = CRequest.buyBandage(2, new RequestEvent() {
                        @Override
                        public void onResponse(ByteString data) {
                            try {
                                ModuleUser.ProtoBuyResources p_buy = ModuleUser.ProtoBuyResources.parseFrom(data);
                                // Starts from a copy of the cached user so every other field is
                                // kept; only money and bandages are overwritten.
                                ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(CClient.getUser());

                                p_user.setMoney(p_buy.getMoney());
                                // The reply's amount replaces the bandage count rather than being
                                // added to it, so it is taken as the new total.
                                p_user.setBandages(p_buy.getAmount());

                                CClient.setUser(p_user.build());

                                CClient.getHomeScreen().getUi().updateMoney();
                                CClient.getHomeScreen().getUi().updateUserStats();

                                MessageWindow mw = new MessageWindow();

                                CLabel l_desc = new CLabel(CLng.get("S_BUYED_SUCCESFUL"), GameUI.getSkin());

                                mw.getContent().add(new CLabel(CLng.get("S_BUYED"), GameUI.getSkin(), "default", Color.GREEN)).pad(5);
                                mw.getContent().row();
                                mw.getContent().add(l_desc).pad(5).fill();

                                mw.update();

                                CClient.getStage().addActor(mw);

                                // The shop closes only after a parsed reply; on a parse error it
                                // stays open.
                                hide();
                            } catch (InvalidProtocolBufferException e) {
                                // A parse failure is reported through CClient.onError and leaves
                                // the cached user unchanged.
                                CClient.onError("CRequest.buyBandage", e.getMessage(), e);
                                e.printStackTrace();
                            }
                            // Placed outside the try so the loading state is cleared whether
                            // parsing succeeded or failed.
                            CClient.hideLoading();
                        }
                    });

                    // Shows the loading state with the request bytes; the callback above hides it
                    // again.
                    CClient.showLoading(data);
                }
            }
        });

        bandage_3.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Same flow as the 2-pack, with size 3.
                int money = Config.BANDAGE_COST * 3;

                if (!check(money)) {
                    MessageWindow mw = new MessageWindow();

                    CLabel l_text = new CLabel(CLng.get("S_NOT_ENOUGHT_MONEY"), GameUI.getSkin(), "default", Color.ORANGE);
                    l_text.setAlignment(Align.center);

                    mw.getContent().add(l_text).pad(5).width(250).fillX();
                    mw.update();

                    CClient.getStage().addActor(mw);
                } else {
                    // Only the pack size passed here differs from the other listeners; the reply
                    // handling is identical.
                    byte[] data = CRequest.buyBandage(3, new RequestEvent() {
                        @Override
                        public void onResponse(ByteString data) {
                            try {
                                ModuleUser.ProtoBuyResources p_buy = ModuleUser.ProtoBuyResources.parseFrom(data);
                                ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(CClient.getUser());

                                p_user.setMoney(p_buy.getMoney());
                                p_user.setBandages(p_buy.getAmount());

                                CClient.setUser(p_user.build());

                                CClient.getHomeScreen().getUi().updateMoney();
                                CClient.getHomeScreen().getUi().updateUserStats();

                                MessageWindow mw = new MessageWindow();

                                CLabel l_desc = new CLabel(CLng.get("S_BUYED_SUCCESFUL"), GameUI.getSkin());

                                mw.getContent().add(new CLabel(CLng.get("S_BUYED"), GameUI.getSkin(), "default", Color.GREEN)).pad(5);
                                mw.getContent().row();
                                mw.getContent().add(l_desc).pad(5).fill();

                                mw.update();

                                CClient.getStage().addActor(mw);

                                hide();
                            } catch (InvalidProtocolBufferException e) {
                                CClient.onError("CRequest.buyBandage", e.getMessage(), e);
                                e.printStackTrace();
                            }
                            CClient.hideLoading();
                        }
                    });

                    CClient.showLoading(data);
                }
            }
        });

        bandage_5.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Same flow with size 5; the price is 5 × BANDAGE_COST.
                int money = Config.BANDAGE_COST * 5;

                if (!check(money)) {
                    MessageWindow mw = new MessageWindow();

                    CLabel l_text = new CLabel(CLng.get("S_NOT_ENOUGHT_MONEY"), GameUI.getSkin(), "default", Color.ORANGE);
                    l_text.setAlignment(Align.center);

                    mw.getContent().add(l_text).pad(5).width(250).fillX();
                    mw.update();

                    CClient.getStage().addActor(mw);
                } else {
                    byte[] data = CRequest.buyBandage(5, new RequestEvent() {
                        @Override
                        public void onResponse(ByteString data) {
                            try {
                                ModuleUser.ProtoBuyResources p_buy = ModuleUser.ProtoBuyResources.parseFrom(data);
                                ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(CClient.getUser());

                                p_user.setMoney(p_buy.getMoney());
                                p_user.setBandages(p_buy.getAmount());

                                CClient.setUser(p_user.build());

                                CClient.getHomeScreen().getUi().updateMoney();
                                CClient.getHomeScreen().getUi().updateUserStats();

                                MessageWindow mw = new MessageWindow();

                                CLabel l_desc = new CLabel(CLng.get("S_BUYED_SUCCESFUL"), GameUI.getSkin());

                                mw.getContent().add(new CLabel(CLng.get("S_BUYED"), GameUI.getSkin(), "default", Color.GREEN)).pad(5);
                                mw.getContent().row();
                                mw.getContent().add(l_desc).pad(5).fill();

                                mw.update();

                                CClient.getStage().addActor(mw);

                                hide();
                            } catch (InvalidProtocolBufferException e) {
                                CClient.onError("CRequest.buyBandage", e.getMessage(), e);
                                e.printStackTrace();
                            }
                            CClient.hideLoading();
                        }
                    });

                    CClient.showLoading(data);
                }
            }
        });

        // The three packs sit in one row, each 130 wide, with 5 units of right padding between
        // them.
        getContent().add(bandage_2).fill().width(130).padRight(5);
        getContent().add(bandage_3).fill().width(130).padRight(5);
        getContent().add(bandage_5).fill().width(130);
    }
}

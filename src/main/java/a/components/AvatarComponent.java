/*
 * Shows one band member as a clickable portrait with leader and online markers, a level label and
 * hp and experience bars, and keeps the hp bar current by polling the server. The constructor
 * builds the layout and starts a one-second Timer task that requests hp. Each response moves the
 * bar, may float a "+N Hp" text, updates the stored user, and reschedules the task while the bar
 * is below its maximum. update() and updateHp() feed in outside values and restart polling, and
 * dispose() cancels it when the component is dropped.
 */
package a.components;

import a.client.CClient;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Timer;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import engine.avatar.CAvatar;

import mobi.welrolor.effects.CUIEffects;
import mobi.welrolor.sounds.CSounds;

import proto.module.user.ModuleUser;

import ui.effects.CFlyingText;
import ui.elements.CLabel;

public class AvatarComponent extends Table {
    /**
     * Single Timer task instance shared by the constructor, update(), updateHp() and the response
     * handler, which reschedules this same object; dispose() is what stops it.
     */
    private Timer.Task hp_task = null;
    /**
     * Hp change since the last floating text; differences add up across polls until they reach 6.
     */
    private int delta_hp = 0;
    private int uid = 0;
	private CLabel l_level;
    private Table t_online;
    private Table t_leader;
    private ProgressBar pb_hp;
    private ProgressBar pb_exp;
    /**
     * Local copy of the user, rebuilt on each hp response so the click handler passes the latest
     * hp to the equipment and band views.
     */
    private ModuleUser.ProtoUser a_user;

    public AvatarComponent(final ModuleUser.ProtoUser u) {
        this.a_user = u;
        this.uid = u.getId();
        final Table t_level = new Table();
        this.t_online = new Table();
        this.t_leader = new Table();
        // Bar ranges come from max hp and max exp at construction only; later calls change the
        // values, never the ranges.
        this.pb_hp = new ProgressBar(0, u.getAvatar().getMaxHp(), 1f, false, GameUI.getSkin().get("red", ProgressBar.ProgressBarStyle.class));
        this.pb_exp = new ProgressBar(0, u.getAvatar().getMaxExp(), 1f, false, GameUI.getSkin().get("blue", ProgressBar.ProgressBarStyle.class));
        this.pb_hp.setValue(u.getAvatar().getCurrentHp());
        this.pb_exp.setValue(u.getAvatar().getExp());

		this.l_level = new CLabel(CLng.get("S_LVL")+u.getAvatar().getLevel(), GameUI.getSkin(), "small", Color.WHITE);
        t_level.setBackground(GameUI.get9("label_black"));
        t_level.add(l_level);

    	setTouchable(Touchable.enabled);	

        // Negative bottom padding pulls the leader marker (left) and online marker (right) down so
        // they overlap the portrait row below.
        this.add(this.t_leader).padBottom(-15).left();
        this.add(this.t_online).padBottom(-15).right();
        this.row();
        this.add(new AvatarImageComponent(u.getInfo().getAvatarImage())).colspan(2);
    	this.row();
    	this.add(t_level).colspan(2).padTop(-20).left();
    	this.row();
		this.add(this.pb_hp).colspan(2).width(44);
        this.row();
        this.add(this.pb_exp).colspan(2).width(44);

        // Reorders the two marker tables among this table's children so they draw after, and
        // therefore over, earlier children.
        t_online.setZIndex(5);
        t_leader.setZIndex(6);

        setTouchable(Touchable.enabled);

		addListener(new ClickListener() {
            public void clicked (InputEvent e, float x, float y) {
                // Finds this user's avatar by id in the band's avatar map, centres the camera 20
                // px right of and 40 px above it, and locks the camera there before opening the
                // equipment and band views.
                CAvatar avatar = CClient.getBand().getAvatars().get(a_user.getId());
                CClient.getGameCamera().lookAt(avatar.getPosition().x + 20, avatar.getPosition().y+40);
                CClient.getGameCamera().setLock(true);
                CClient.getHomeScreen().getUi().initEquip(a_user);
                CClient.getHomeScreen().getUi().initBand(a_user);
                CSounds.playButton();
            }
        });

        // Polls the server for this user's hp and reschedules itself until the bar is full
        this.hp_task = new Timer.Task() {
            @Override
            public void run() {
                byte[] data = CRequest.getHp(uid, new RequestEvent() {
                    @Override
                    public void onResponse(ByteString data) {
                        try {
                            ModuleUser.ProtoHp p_hp = ModuleUser.ProtoHp.parseFrom(data);

                            // A hp of -1 changes nothing, and because the reschedule below is
                            // skipped, polling stops until update() or updateHp() starts it again.
                            if (p_hp.getHp() != -1) {
                                // Adds the gap between server hp and the bar. For example, a bar
                                // at 40 with the server at 43 gives 3; the next poll at 46 adds 3
                                // more, reaching 6, so "+6 Hp" is shown and the total resets.
                                // Drops subtract, delaying the next text.
                                delta_hp += p_hp.getHp() - (int)pb_hp.getValue();
                                if (delta_hp >= 6) {
                                    CLabel l_hp = new CLabel("+"+delta_hp+" Hp", GameUI.getSkin(), "default", Color.GREEN);
                                    l_hp.STROKE_COLOR = Color.BLACK;
                                    CFlyingText effect = new CFlyingText(l_hp);
                                    CUIEffects.add(effect);

                                    // The text flies from this component's origin in stage
                                    // coordinates to a point 50 px to its right.
                                    effect.start(0, localToStageCoordinates(new Vector2()).x, localToStageCoordinates(new Vector2()).y, localToStageCoordinates(new Vector2()).x + 50, localToStageCoordinates(new Vector2()).y);

                                    delta_hp = 0;
                                }
                                pb_hp.setValue(p_hp.getHp());
                                // For the logged-in user, the global user record also gets the new
                                // hp and injured flag, and the fight button stays disabled while
                                // hp is below max.
                                if (p_hp.getUid() == CClient.getUser().getId()) {
                                    ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(CClient.getUser());
                                    ModuleUser.ProtoAvatar.Builder p_avatar = ModuleUser.ProtoAvatar.newBuilder(p_user.getAvatar());
                                    p_avatar.setCurrentHp(p_hp.getHp());
                                    p_avatar.setInjured(p_hp.getInjured());
                                    p_user.setAvatar(p_avatar);

                                    CClient.setUser(p_user.build());
                                    a_user = p_user.build();

                                    if (p_user.getAvatar().getCurrentHp() < p_user.getAvatar().getMaxHp()) {
                                        CClient.getHomeScreen().getUi().getBFight().disable(true);
                                    } else {
                                        CClient.getHomeScreen().getUi().getBFight().disable(false);
                                    }
                                } else {
                                     // For other members, only hp is written into the local copy;
                                     // their injured flag and the global user are left unchanged.
                                     ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(a_user);
                                    ModuleUser.ProtoAvatar.Builder p_avatar = ModuleUser.ProtoAvatar.newBuilder(p_user.getAvatar());
                                    p_avatar.setCurrentHp(p_hp.getHp());
                                    p_user.setAvatar(p_avatar);

                                    a_user = p_user.build();
                                }
                                // Polling continues once a second only while the bar is below max;
                                // a full bar ends the loop.
                                if (pb_hp.getValue() < pb_hp.getMaxValue()) {
                                    Timer.schedule(hp_task, 1);
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
							CClient.onError("CRequest.getHp", e.getMessage(), e);
							e.printStackTrace();
                        }
                    }
                });
                // The request goes out here; the hp arrives later through onResponse above.
                CClient.sendObject(data);
            }
        };

        Timer.schedule(hp_task, 1);
    }
    /**
     * Refreshes the markers, level and both bars from newer user data; the online table is cleared
     * first so icons don't pile up across calls.
     */
    public void update(final ModuleUser.ProtoUser u) {
        this.t_online.clear();
        if (u.getOnline()) {
        	this.t_online.add(GameUI.getAtlasImage("online-ico"));
        } else {
        	this.t_online.add(GameUI.getAtlasImage("offline-ico"));
        }
        this.l_level.setText(CLng.get("S_LVL")+u.getAvatar().getLevel());
    	this.pb_hp.setValue(u.getAvatar().getCurrentHp());
        this.pb_exp.setValue(u.getAvatar().getExp());
        // Restarts polling after fresh user data; a poll already scheduled is replaced.
        hp_task.cancel();
        Timer.schedule(hp_task, 1);
    }
    /**
     * Sets the hp bar directly and asks for a fresh poll in one second.
     */
    public void updateHp(int hp) {
        this.pb_hp.setValue(hp);
        Timer.schedule(hp_task, 1);
    }
    public void updateExp(int exp) {
        this.pb_exp.setValue(exp);
    }
    /**
     * Clearing first means a call with false removes any rating icon shown earlier.
     */
    public void setLeader(boolean leader) {
        this.t_leader.clear();
        if (leader) {
            this.t_leader.add(GameUI.getAtlasImage("rating-up"));
        }
    }
    /**
     * Stops hp polling; without this call the task keeps requesting hp after the component is
     * gone.
     */
    public void dispose() {
        this.hp_task.cancel();
    }
}

/*
 * Shows the player's energy as a label, a row of Config.MAX_ENERGY cells filled up to the current
 * energy, a countdown and a plus button that opens the energy shop window. The constructor builds
 * the layout from CClient.getUser(), creates one repeating Timer.Task and then calls update().
 * update() rereads energy and energy time from the user, rebuilds the cells and schedules the task
 * only while energy is below the maximum. Each tick lowers the countdown; at zero the task cancels
 * itself and sends a "getEnergy" request, whose response stores the new values in the user and
 * calls update() again. The task must exist before the first update(), because update() cancels it
 * first.
 */
package a.components;

import a.client.CClient;
import a.config.Config;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.requests.RequestEvent;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Timer;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import proto.module.user.ModuleUser;

import ui.elements.CLabel;

public class EnergyComponent extends Table {
    /**
     * One task is reused for every countdown; update() cancels it before scheduling it again, so
     * only one schedule is live at a time.
     */
    private Timer.Task timer = null;

    /**
     * Seconds left until the next energy point, copied from the user in update() and lowered by
     * one on each tick.
     */
    private Integer energy_time;
    private Table t_energy;
    private CLabel l_label, l_timer;
    private PlusButtonComponent b_plus;

    public EnergyComponent() {
        int energy = CClient.getUser().getEnergy();
        energy_time = CClient.getUser().getEnergyTime();

        t_energy = new Table();
        l_label = new CLabel(CLng.get("S_ENERGY") + " " + energy, GameUI.getSkin());
        l_timer = new CLabel("", GameUI.getSkin(), "small", Color.WHITE);
        b_plus = new PlusButtonComponent();

        Table t_content = new Table();

        Image i_ico = GameUI.getAtlasImage("energy-ico");

        // These cells are thrown away by the update() call at the end of the constructor, which
        // clears t_energy and builds them again.
        for(int i = 0; i < Config.MAX_ENERGY; i++) {
            Table t_cell = new Table();

            // Cells with an index below the energy are filled: with energy 3 and a maximum of 5,
            // cells 0 to 2 are filled and cells 3 and 4 are empty.
            if(i < energy) {
                t_cell.setBackground(GameUI.get9("energy-cell"));
            } else {
                t_cell.setBackground(GameUI.get9("energy-cell-empty"));
            }
            t_energy.add(t_cell).height(6).expandX().fillX();
        }

        t_content.setBackground(GameUI.get9("label-black"));
        t_content.add(l_label).padRight(35).expandX().left();

        add(b_plus);
        add(t_content).expandX().fillX();
        // The negative left pad pulls the icon back over the right end of the label box, into the
        // 35 pixels the label leaves free.
        add(i_ico).padLeft(-30);
        row();
        add(l_timer).height(10);
        // The first row holds three cells, so the bar spans the two columns right of the timer.
        add(t_energy).expandX().left().fillX().colspan(2);

        b_plus.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent changeEvent, Actor actor) {
                CClient.getHomeScreen().getUi().getWindows().getEnergyShopWindow().show();
            }
        });

        // Counts down the time until the next energy point, then asks the server for the new energy state
        timer = new Timer.Task() {
            @Override
            public void run() {
                energy_time--;
                // The value is lowered before it is shown, so the first tick shows one second less
                // than the stored time; 125 seconds shows as "02:05".
                l_timer.setText(String.format("%02d:%02d", energy_time / 60, energy_time % 60));

                // A stored time of 0 becomes -1 on the first tick and still takes this branch, so
                // the request goes out after one second.
                if(energy_time <= 0) {
                    // Cancelling before the request stops further ticks from lowering the time
                    // while the response is pending.
                    EnergyComponent.this.timer.cancel();
                    l_timer.setText("");

                    byte[] data = CRequest.getRequest("getEnergy", null, new RequestEvent() {
                        @Override
                        public void onResponse(ByteString data) {
                            try {
                                ModuleUser.ProtoEnergy p_energy = ModuleUser.ProtoEnergy.parseFrom(data);
                                // The builder starts from the current user, so only energy and
                                // energy time change in the stored user.
                                ModuleUser.ProtoUser.Builder p_user = ModuleUser.ProtoUser.newBuilder(CClient.getUser());
                                p_user.setEnergy(p_energy.getEnergy());
                                p_user.setEnergyTime(p_energy.getTime());

                                CClient.setUser(p_user.build());
                                // update() starts the countdown again only if the new energy is
                                // still below the maximum.
                                EnergyComponent.this.update();
                            } catch (InvalidProtocolBufferException e) {
                                // On a parse failure the user is left as it was and update() is
                                // not called, so the countdown stays stopped and the timer label
                                // empty.
                                CClient.onError("CRequest.getEnergy", e.getMessage(), e);
                                e.printStackTrace();
                            }
                        }
                    });

                    CClient.sendObject(data);
                }
            }
        };

        update();
    }

    public void update() {
        // Cancelling first keeps the task from being scheduled a second time when update() runs
        // while a countdown is live.
        timer.cancel();

        l_timer.setText("");

        int energy = CClient.getUser().getEnergy();
        energy_time = CClient.getUser().getEnergyTime();

        l_label.setText(CLng.get("S_ENERGY") + " " + energy);

        // Old cells are removed so the bar always holds exactly Config.MAX_ENERGY cells.
        t_energy.clear();
        for(int i = 0; i < Config.MAX_ENERGY; i++) {
            Table t_cell = new Table();

            if(i < energy) {
                t_cell.setBackground(GameUI.get9("energy-cell"));
            } else {
                t_cell.setBackground(GameUI.get9("energy-cell-empty"));
            }
            t_energy.add(t_cell).height(6).expandX().fillX();
        }

        // At full energy the task stays cancelled, the timer label stays empty and the plus button
        // is disabled.
        if(energy < Config.MAX_ENERGY) {
            // The first tick comes one second after the schedule, so zero falls when the server's
            // time is up.
            Timer.schedule(timer, 1F, 1F);
            b_plus.disabled(false);
        } else {
            b_plus.disabled(true);
        }
    }
}

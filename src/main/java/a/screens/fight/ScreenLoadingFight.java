/*
 * Shows a waiting screen while an opponent is searched for: a spinning icon, a label and a cancel
 * button on the shared stage, over the login background. show builds the widgets and schedules two
 * timer tasks: a one-shot request for a bot fight after WAITING seconds, and a repeating turn of
 * the icon. hide and pause cancel both tasks, and resume schedules them again. The cancel button
 * sends a cancel request through the loading window and logs the player's level. show starts a
 * timed waiting event, which hide ends.
 */
package a.screens.fight;

import a.api.StatisticEvents;
import a.client.CClient;
import a.config.Config;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.ui.CResources;
import a.ui.GameUI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Timer;

import java.util.HashMap;

import mobi.welrolor.objects.CInteractiveObjectsContainer;

import ui.elements.CLabel;

/**
 * Экран поиска поединка!
 */
public class ScreenLoadingFight implements Screen {

    /**
     * Delay in seconds before the bot fight request is sent. resume schedules the task again with
     * the full value, so pausing after 7 seconds and resuming leaves 10 more seconds, not 3.
     */
    private static int WAITING = 10;
    private Table t_loading = null;
    private Label l_loading = null;
    private Image i_loading = null;
    /**
     * Sends the startBotFight request; each schedule makes it run once.
     */
    private Timer.Task task = new Timer.Task() {
        @Override
        public void run() {
            System.out.println("SBF!");
            byte[] data = CRequest.getRequest("startBotFight", null, null);
            CClient.sendObject(data);
        }
    };
    /**
     * Turns the icon by -15 degrees every 0.1 seconds, which is 150 degrees per second, one full
     * turn in 2.4 seconds.
     */
    private Timer.Task w_task = new Timer.Task() {
        @Override
        public void run() {
            i_loading.rotateBy(-15f);
        }
    };

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor( 0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The background is drawn with the stage's own batch before the stage draws, so the
        // widgets cover it.
        CClient.getStage().getBatch().begin();
        CClient.getStage().getBatch().draw(CResources.getLoginBackground(), -30, 0);
        CClient.getStage().getBatch().end();

        CClient.getStage().act(delta);
        CClient.getStage().draw();

        if (Config.DEBUG) {
            CClient.getStage().setDebugAll(true);
        }
    }

    @Override
    public void resize(int width, int height) {
        CClient.getStage().getViewport().update(Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight(), true);
        CClient.getGameCamera().setPosition(CClient.getStage().getCamera().position);

        CClient.getGameCamera().getViewport().update(Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight(), true);
        CClient.getGameCamera().setViewport(CClient.getGameCamera().getViewport().getWorldWidth(), CClient.getGameCamera().getViewport().getWorldHeight());
    }

    @Override
    public void show() {
        CClient.setInFight(true);
        // translate is relative, so the shift of half the virtual size is added to wherever the
        // stage camera already is.
        CClient.getStage().getCamera().translate(Config.VIRTUAL_WIDTH / 2, Config.VIRTUAL_HEIGHT / 2, 0);
        // The stage becomes the input processor so that the cancel button receives touches.
        Gdx.input.setInputProcessor(CClient.getStage());

        t_loading = new Table();
        l_loading = new Label(CLng.get("S_SEARCH_ENEMY"), GameUI.getSkin());
        i_loading = GameUI.getAtlasImage("hit_blocked");
        Button b_cancel = new Button(GameUI.getSkin());
        CLabel l_cancel = new CLabel(CLng.get("S_CANCEL"), GameUI.getSkin());
        // The turns made by w_task pivot on the point 8,8 of the image instead of its corner.
        i_loading.setOrigin(8, 8);

        t_loading.setFillParent(true);

        b_cancel.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                System.out.println("CF!");
                byte[] data = CRequest.getRequest("cancelFight", null, null);
                // The request goes to CClient.showLoading instead of being sent directly, as the
                // bot fight request is.
                CClient.showLoading(data);
                HashMap<String, String> params = new HashMap<>();
                params.put("Level", String.valueOf(CClient.getUser().getAvatar().getLevel()));
                CClient.logEvent(StatisticEvents.B_Fight_Cancel, params);
            }
        });
        b_cancel.add(l_cancel);

        t_loading.add(i_loading);
        t_loading.add(l_loading).padLeft(10);
        t_loading.row();
        // The cancel button spans both columns under the icon and the label, with a fixed size of
        // 100 by 30.
        t_loading.add(b_cancel).colspan(2).width(100).height(30).padTop(15);

        CClient.getStage().addActor(t_loading);
        Timer.schedule(task, WAITING);
        Timer.schedule(w_task, 0, 0.1f);
        HashMap<String, String> params = new HashMap<>();
        params.put("Level", String.valueOf(CClient.getUser().getAvatar().getLevel()));
        // Starts the waiting event that hide closes with endTimeEvent; the Level parameter is the
        // same as the one sent on cancel.
        CClient.logEvent(StatisticEvents.Fight_Waiting, params, true);
    }

    @Override
    public void hide() {
        CClient.getStage().clear();
        CClient.setLoadingWindow(null);
        CInteractiveObjectsContainer.dispose();
        // Cancelling both tasks stops the bot fight request from going out and the icon from
        // turning after the player has left this screen.
        task.cancel();
        w_task.cancel();
        CClient.endTimeEvent(StatisticEvents.Fight_Waiting);
    }

    @Override
    public void pause() {
        // Pause stops the countdown; resume starts it again from the full WAITING.
        task.cancel();
        w_task.cancel();
    }

    @Override
    public void resume() {
        Timer.schedule(task, WAITING);
        Timer.schedule(w_task, 0, 0.1f);
    }

    @Override
    public void dispose() {
        // Only the interactive objects are released here; the stage and the tasks are handled in
        // hide.
        CInteractiveObjectsContainer.dispose();
    }
}

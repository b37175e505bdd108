/*
 * Drives the fight screen: it draws the fight scene through a vignette-shaded sprite batch and
 * passes server fight messages on to the fight model and the fight UI. show creates the batch and
 * the UI, so it must run before init or render. init builds a new CFight from the opening message
 * and fills the skills panel and the avatars. startTurn recentres the camera, sends the fighters
 * back to their places and, when the message asks for it, refreshes the timer, buttons and skills.
 * fightStep plays a turn result and hides the controls, and hide and dispose release the batch and
 * recentre the camera.
 */
package a.screens.fight;

import a.api.StatisticEvents;
import a.client.CClient;
import a.components.FightHintComponent;
import a.config.Config;
import a.fight.CFight;
import a.ui.CResources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import mobi.welrolor.objects.CInteractiveObjectsContainer;
import mobi.welrolor.shaders.CShader;
import mobi.welrolor.sounds.CSounds;

import proto.module.user.ModuleUser;

public class ScreenFight implements Screen {

    /**
     * Created in show and again in resume; render draws the whole scene with it between begin and
     * end.
     */
    private SpriteBatch batch = null;
    /**
     * Null until show sets it, and init and startTurn call through it without a check.
     */
    private UIFight ui = null;
    /**
     * Null until init; render checks for null, but startTurn, fightStep and fightSmile call
     * through getFight without one.
     */
    private CFight fight = null;

    /**
     * Replaces any earlier fight with a new one, then takes the skills and action points from the
     * same opening message.
     */
    public void init(ModuleUser.ProtoFightInit init) {
        fight = new CFight();
        fight.init(init);

        getUi().updateSkills(init.getSkillsList(), init.getAp());
        getUi().updateAvatars(init);
    }

    public void startTurn(ModuleUser.ProtoFightStartTurn step) {
        getFight().getFightStep().startTurn();
        // The last turn's hits left the camera on a fighter and pushed the fighters aside; both go
        // back.
        centreCamera();
        getFight().toPlaces();
        // Обновялем интерфейс если надо!
        if (step.getInterface()) {
            // When the interface flag is false, the timer, buttons and skills keep whatever state
            // they had; the hints are hidden in both cases.
            getUi().updateTimer(step.getTimer());
            getUi().showTimer();
            getUi().showButtons();
            getUi().updateSkills(step.getSkillsList(), step.getAp());
        }
        FightHintComponent.hideHints();

    }

    /**
     * Stops the camera following a fighter (a critical hit may leave it on one) and looks at the
     * middle again.
     */
    private void centreCamera() {
        CClient.getGameCamera().setLookBone(null);
        CClient.getGameCamera().lookAt(Config.VIRTUAL_WIDTH / 2, Config.VIRTUAL_HEIGHT / 2);
    }

    /**
     * Hides the choice buttons, the skills panel and the timer while the result plays; the next
     * startTurn that carries the interface flag shows them again.
     */
    public void fightStep(ModuleUser.ProtoFightStepResult result) {
        getFight().playFight(result);
        getUi().hideButtons();
        getUi().hideTimer();
    }

    public void fightSmile(ModuleUser.ProtoFightSmile smile) {
        getFight().fightSmile(smile);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // The camera advances by CClient's delta time, while the stage below uses the delta passed
        // to render.
        CClient.getGameCamera().update(CClient.getDeltaTime());
        batch.setProjectionMatrix(CClient.getGameCamera().getCamera().combined);
        batch.begin();
        // The background goes first at a fixed offset, so the fighters and interactive objects are
        // drawn over it and move with the game camera.
        batch.draw(CResources.getFightBackground(), -400, -130);
        // A frame can be rendered before the init message arrives, so the fight may still be null
        // here.
        if (fight != null) {
            fight.update(batch);
        }
        CInteractiveObjectsContainer.update(batch);
        batch.end();

        // The stage is drawn after batch.end with its own camera, so the UI sits on top of the
        // scene and does not follow the game camera.
        CClient.getStage().act(delta);
        CClient.getStage().draw();

        if (Config.DEBUG) {
            // setDebugAll marks only the actors present now, so calling it every frame also covers
            // actors added later.
            CClient.getStage().setDebugAll(true);
        }
    }

    @Override
    public void resize(int width, int height) {
        // Both viewports take the size from Gdx.graphics rather than from the arguments, and the
        // true argument centres each camera.
        CClient.getStage().getViewport().update(Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight(), true);
        // The game camera copies the stage camera's position only after the stage viewport has
        // been updated, so both start from the same point.
        CClient.getGameCamera().setPosition(CClient.getStage().getCamera().position);

        CClient.getGameCamera().getViewport().update(Gdx.graphics.getWidth(),
                Gdx.graphics.getHeight(), true);
        CClient.getGameCamera().setViewport(CClient.getGameCamera().getViewport().getWorldWidth(), CClient.getGameCamera().getViewport().getWorldHeight());

        // setUniformf needs the shader program bound, hence the begin and end around it; the
        // vignette gets the width and height passed to resize.
        CShader.getVignette().begin();
        CShader.getVignette().setUniformf("u_resolution", width, height);
        CShader.getVignette().end();
    }

    @Override
    public void show() {
        CClient.setInFight(true);
        batch = new SpriteBatch();
        setUi(new UIFight());
        // Every draw in render goes through the vignette shader, because it is set on the batch.
        batch.setShader(CShader.getVignette());
        CSounds.playBattleBg2();
    }

    @Override
    public void hide() {
        batch.dispose();
        // Clearing the stage removes every table that UIFight added.
        CClient.getStage().clear();
        CClient.setLoadingWindow(null);
        CInteractiveObjectsContainer.dispose();
        CSounds.stopBattleBg2();
        CClient.endTimeEvent(StatisticEvents.Fight);
        // The last blow may have left the camera on a fighter, whom the home screen doesn't have.
        centreCamera();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        // A new SpriteBatch starts with its default shader, so the vignette has to be set again.
        batch.dispose();
        batch = new SpriteBatch();
        batch.setShader(CShader.getVignette());
    }

    @Override
    public void dispose() {
        // Does what hide does, except that it does not clear the stage, reset the loading window
        // or stop the battle music.
        batch.dispose();
        CInteractiveObjectsContainer.dispose();
        CClient.endTimeEvent(StatisticEvents.Fight);
        // The last blow may have left the camera on a fighter, whom the home screen doesn't have.
        centreCamera();
    }

    public CFight getFight() {
        return fight;
    }

    public UIFight getUi() {
        return ui;
    }

    public void setUi(UIFight ui) {
        this.ui = ui;
    }

}

/*
 * Runs the home scene. The constructor and show route input through CClient's shared
 * InputMultiplexer, and show builds a vignette-shaded SpriteBatch and a new UIHome. Each render
 * frame draws the world through that batch, then draws the stage with its UI effects. render and
 * resume use the batch and UI, so show must run before them.
 */
package a.screens.home;

import a.client.CClient;
import a.config.Config;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import mobi.welrolor.effects.CUIEffects;
import mobi.welrolor.objects.CInteractiveObjectsContainer;
import mobi.welrolor.shaders.CShader;

public class ScreenHome implements Screen {

    private Background background = null;
    private UIHome ui = null;

    public ScreenHome() {
        // The input processor that was active before this screen is kept in the new multiplexer
        // for now; show clears it and puts in the stage and background instead.
        CClient.setInputMultiplexer(new InputMultiplexer());
        CClient.getInputMultiplexer().addProcessor(Gdx.input.getInputProcessor());

        background = new Background();

        Gdx.input.setInputProcessor(CClient.getInputMultiplexer());
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        CClient.getGameCamera().update(CClient.getDeltaTime());

        batch.setProjectionMatrix(CClient.getGameCamera().getCamera().combined);

        // Background, interactive objects and band share one begin/end pass in that order, so each
        // one draws over the ones before it.
        batch.begin();

        background.update(batch);

        CInteractiveObjectsContainer.update(batch);

        CClient.getBand().update(batch);

        batch.end();

        // UI effects and the stage use the stage's own batch after the world pass ends, so the
        // interface draws above the world.
        CUIEffects.update(CClient.getStage().getBatch());

        CClient.getStage().act(delta);
        CClient.getStage().draw();

        // Runs after batch.end(), outside the shaded world pass.
        getUi().getWindows().getPlayerWindow().update(batch);

        if (Config.DEBUG) {
            CClient.getStage().setDebugAll(true);
        }
    }

    @Override
    public void resize(int width, int height) {
        // Sizes come from Gdx.graphics rather than the arguments, and the game camera takes the
        // stage camera's position so both views line up.
        CClient.getStage().getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        CClient.getGameCamera().setPosition(CClient.getStage().getCamera().position);
        CClient.getGameCamera().getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        CClient.getGameCamera().setViewport(CClient.getGameCamera().getViewport().getWorldWidth(), CClient.getGameCamera().getViewport().getWorldHeight());
        // begin binds the vignette program so that the u_resolution uniform is set on it.
        CShader.getVignette().begin();
        CShader.getVignette().setUniformf("u_resolution", width, height);
        CShader.getVignette().end();
    }

    @Override
    public void show() {
        CClient.setInFight(false);

        CClient.getInputMultiplexer().clear();
        // The stage is added first, so each event reaches UI widgets before the background, which
        // gets only what the stage leaves unhandled.
        CClient.getInputMultiplexer().addProcessor(CClient.getStage());
        CClient.getInputMultiplexer().addProcessor(background);

        Gdx.input.setInputProcessor(CClient.getInputMultiplexer());
        batch = new SpriteBatch();
        setUi(new UIHome());

        /**
         * Shader
         */
        batch.setShader(CShader.getVignette());
    }

    @Override
    public void hide() {
        batch.dispose();
        background.dispose();
        CClient.getStage().clear();
        CClient.setLoadingWindow(null);

        CInteractiveObjectsContainer.dispose();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
        batch.dispose();
        // A fresh batch starts with the default shader, so the vignette has to be set again.
        batch = new SpriteBatch();
        batch.setShader(CShader.getVignette());
    }

    @Override
    public void dispose() {
        batch.dispose();
        CInteractiveObjectsContainer.dispose();
    }

    private SpriteBatch batch = null;

    public UIHome getUi() {
        return ui;
    }

    public void setUi(UIHome ui) {
        this.ui = ui;
    }
}

/*
 * Moves an orthographic camera by tweening its position and zoom through one TweenManager, and
 * adds a short noise-driven shake and a fading vignette tint. Callers queue motion with lookAt,
 * lookAtX, lookAtY or zoomAt, or start effects with shake and blind. Nothing moves until update is
 * called each frame, which advances the tweens, follows the look bone when one is set, steps the
 * shake and counts the tint down. A look bone or the lock makes the lookAt methods do nothing, and
 * a running shake pauses bone following until it ends.
 */
package mobi.welrolor.camera;

import a.config.Config;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquation;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Cubic;
import aurelienribon.tweenengine.equations.Expo;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.esotericsoftware.spine.Bone;

import engine.transform.PerlinNoiseGenerator;

import java.util.Random;

import mobi.welrolor.shaders.CShader;

import ui.tween.CTweenAccessor;
import ui.tween.ITweenBase;

/**
 * Wraps an orthographic camera whose position and zoom move through tweens. CTweenAccessor's
 * SCALE type drives the zoom.
 */
public class CCamera implements ITweenBase {

    private Camera camera = null;
    private TweenManager manager = null;
    /**
     * Seconds used by lookAt, lookAtX, lookAtY and the one-argument zoomAt.
     */
    private float duration = 2f;
    private PerlinNoiseGenerator ng = new PerlinNoiseGenerator();
    /**
     * Current Perlin sample; each shake step offsets X by noise*25 and Y by noise*5.
     */
    private float noise;
    /**
     * While set, update chases its world X every frame and the lookAt methods are ignored.
     */
    private Bone look_bone = null;
    /**
     * When true the lookAt methods do nothing; zoomAt and bone following are unaffected.
     */
    private boolean lock = false;
    private Random r = new Random();
    /**
     * Y saved when a shake starts, tweened back to once the steps run out.
     */
    private float look_y = 0f;
    private boolean shaked = false;
    /**
     * True when no shake step tween is running, so update may start the next step.
     */
    private boolean shake_step_over = true;
    /**
     * Steps left in the current shake; shake sets 3 and each finished step subtracts one.
     */
    private float shake_number = 0f;
    private float shake_power;
    /**
     * Frames left of red and white vignette tint; blind_density turns the remaining frames into an
     * intensity.
     */
    private float r_blind = 0f;
    private float w_blind = 0f;
    private float blind_density = 0f;
    private Viewport viewport;

    public CCamera(int width, int height) {
        camera = new OrthographicCamera(width, height);
        manager = new TweenManager();
        // The registration is global to the Tween library and repeats for every instance.
        Tween.registerAccessor(CCamera.class, new CTweenAccessor());
        // The viewport keeps a reference to this camera; setCamera later does not change it.
        viewport = new ScalingViewport(Scaling.fit, Config.VIRTUAL_WIDTH, Config.VIRTUAL_HEIGHT, camera);
    }

    public void shake() {
        // Random value in [0, 1) used only for the first noise sample.
        shake_power = r.nextFloat();
        shake_number = 3;
        shaked = true;
        look_y = camera.position.y;
        noise = ng.noise2(shake_number, shake_power);
        // Cancels any running X tween, such as bone following, so it does not pull against the
        // shake offsets.
        manager.killTarget(this, CTweenAccessor.POSITION_X);
        // Lets the next update start the first step immediately.
        shake_step_over = true;
    }

    public void blind(float red, float white) {
        r_blind = red;
        w_blind = white;

        // If both are positive, density comes from white, e.g. blind(10, 20) gives 0.05; if
        // neither is, the previous density stays.
        if (red > 0) {
            blind_density = 1.f / red;
        }
        if (white > 0) {
            blind_density = 1.f / white;
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void update(float delta) {
        camera.update();
        manager.update(delta);

        // Recreating the 1 s Expo.OUT tween each frame keeps X chasing a moving bone.
        if (getLookBone() != null && !shaked) {

            manager.killTarget(this, CTweenAccessor.POSITION_X);
            Tween.to(this, CTweenAccessor.POSITION_X, 1).target(getLookBone().getWorldX()).ease(Expo.OUT).start(manager);

        }

        // Steps run one at a time: the flag stays false until the 0.05 s tween's callback fires.
        if (shaked && shake_step_over) {
            shake_step_over = false;
            // Offsets add to the current position, so steps accumulate; e.g. noise 0.4 moves X by
            // 10 and Y by 2 in one step.
            Tween.to(this, CTweenAccessor.POSITION_XY, 0.05f).target(this.getX() + (this.noise * 25), this.getY() + (this.noise * 5)).ease(Linear.INOUT).start(manager).setCallback(new TweenCallback() {

                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    shake_number--;
                    // Later samples come from the offset point, not from shake_power.
                    noise = ng.noise2(getX() + (noise * 25), getY() + (noise * 5));
                    shake_step_over = true;
                }
            });
        }

        // Only Y is restored; X stays where the steps left it until bone following or a lookAt
        // moves it.
        if (shake_number <= 0 && shaked) {
            Tween.to(this, CTweenAccessor.POSITION_Y, 0.05f).target(look_y).ease(Linear.INOUT).start(manager);
            shaked = false;
        }

        // Counts per update call, not per second: blind(30, 0) sets density 1/30, so the first
        // frame writes 29/30 and the tint reaches 0 after 30 frames.
        if (r_blind > 0) {
            r_blind--;
            // The shader must be bound before its uniforms can be set.
            CShader.getVignette().begin();
            CShader.getVignette().setUniformf("r_intensity", (this.r_blind * this.blind_density));
            CShader.getVignette().end();

        }

        if (w_blind > 0) {
            w_blind--;
            CShader.getVignette().begin();
            CShader.getVignette().setUniformf("all_intensity", (this.w_blind * this.blind_density));
            CShader.getVignette().end();

        }

    }

    public void setPosition(Vector3 vector) {
        camera.position.x = vector.x;
        camera.position.y = vector.y;
        camera.position.z = vector.z;
    }

    public void setPosition(Vector2 vector) {
        camera.position.x = vector.x;
        camera.position.y = vector.y;
    }

    public void setViewport(float width, float height) {
        camera.viewportWidth = width;
        camera.viewportHeight = height;
    }

    public void lookAtX(float x) {
        // Otherwise any earlier X tween is replaced by a Cubic.OUT tween lasting getDuration().
        if (!isLock() && getLookBone() == null) {
            manager.killTarget(this, CTweenAccessor.POSITION_X);
            Tween.to(this, CTweenAccessor.POSITION_X, getDuration()).target(x).ease(Cubic.OUT).start(manager);
        }

    }

    public void lookAtY(float y) {
        if (!isLock() && getLookBone() == null) {
            manager.killTarget(this, CTweenAccessor.POSITION_Y);
            Tween.to(this, CTweenAccessor.POSITION_Y, getDuration()).target(y).ease(Cubic.OUT).start(manager);
        }

    }

    public void lookAt(float x, float y) {
        if (!isLock() && getLookBone() == null) {
            manager.killTarget(this, CTweenAccessor.POSITION_XY);
            Tween.to(this, CTweenAccessor.POSITION_XY, getDuration()).target(x, y).ease(Cubic.OUT).start(manager);
        }
    }

    /**
     * Same as lookAt(x, y) but with the caller's easing.
     */
    public void lookAt(float x, float y, TweenEquation motion) {
        if (!isLock() && getLookBone() == null) {
            manager.killTarget(this, CTweenAccessor.POSITION_XY);
            Tween.to(this, CTweenAccessor.POSITION_XY, getDuration()).target(x, y).ease(motion).start(manager);
        }
    }

    public void zoomAt(float zoom) {
        // Exact float comparison; a zoom already at the target skips the restart, while a tween
        // still heading there is replaced.
        if (getScale() != zoom) {
            manager.killTarget(this, CTweenAccessor.SCALE);
            Tween.to(this, CTweenAccessor.SCALE, getDuration()).target(zoom).ease(Cubic.OUT).start(manager);
        }
    }

    public void zoomAt(float zoom, float duration) {
        if (getScale() != zoom) {
            manager.killTarget(this, CTweenAccessor.SCALE);
            Tween.to(this, CTweenAccessor.SCALE, duration).target(zoom).ease(Cubic.OUT).start(manager);
        }
    }

    @Override
    public float getX() {
        // Truncates toward zero, e.g. 12.7 becomes 12 and -3.4 becomes -3, so positions move in
        // whole units.
        return (int) camera.position.x;
    }

    @Override
    public float getY() {
        return (int) camera.position.y;
    }

    @Override
    public void setX(float x) {
        // Writes also truncate, keeping the position on whole units.
        camera.position.x = (int) x;
    }

    @Override
    public void setY(float y) {
        camera.position.y = (int) y;
    }

    @Override
    public float getAlpha() {
        // The camera has no alpha; reads give 0 and writes are ignored.
        return 0;
    }

    @Override
    public void setAlpha(float alpha) {
    }

    @Override
    public float getScale() {
        // Requires an OrthographicCamera; after setCamera with another Camera type this cast
        // throws ClassCastException.
        return OrthographicCamera.class.cast(camera).zoom;
    }

    @Override
    public void setScale(float scale) {
        OrthographicCamera.class.cast(camera).zoom = scale;
    }

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public Bone getLookBone() {
        return look_bone;
    }

    public void setLookBone(Bone look_bone) {
        this.look_bone = look_bone;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public Viewport getViewport() {
        return viewport;
    }

    public void setViewport(Viewport viewport) {
        this.viewport = viewport;
    }
}

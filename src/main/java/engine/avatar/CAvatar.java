/*
 * Drives and draws one animated combat character built on a Spine skeleton, keeping position,
 * direction and status flags that pick its animation clips and sounds. Each player state maps to
 * an array of clip entries and to a sound effect; the init methods swap between a fist set and a
 * sword set. changeState starts a clip, clears the idle flag and records the state. Each frame
 * update draws the shadow, then the skeleton, then the weapon trail and attached effects. It
 * forwards clip events to the single listener, applies foot-driven root motion and, once a clip
 * ends, falls back to a looping resting state.
 */
package engine.avatar;

import a.client.CClient;
import a.ui.CResources;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Bone;

import engine.animation.AnimEvt;
import engine.animation.CAnimation;
import engine.animation.IAnimationListener;
import engine.transform.ATransformObject;
import engine.transform.IUpdateable;

import enums.Direction;
import enums.PlayerStates;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import ui.effects.CSoundEffect;
import ui.effects.CTrailEffect;

/**
 * Inherits position, end position, scale and the per-frame base update from ATransformObject. It
 * is itself an IAnimationListener, so it can be passed to other code as the target for clip
 * events.
 */
public class CAvatar extends ATransformObject implements IUpdateable, IAnimationListener {

    /**
     * Слушатель анимации
     */
    private IAnimationListener listener = null;

    /**
     * Скорость движения
     */
    private float moveSpeed = 300;

    /**
     * Боевая стойка
     */
    private boolean isBattleStance = false;

    /**
     * Стоит в бездействии
     */
    private boolean isIdle = false;

    /**
     * Мертв
     */
    private boolean isDeath = false;

    /**
     * Контужен
     */
    private boolean isStunned = false;

    /**
     * Изрезан
     */
    private boolean isBlooded = false;

    /**
     * Направление
     */
    private Direction direction = Direction.RIGHT;

    /**
     * Анимация
     */
    private CAnimation animation = null;

    /**
     * Анимации
     */
    private HashMap<PlayerStates, AnimEvt[]> animationsMap = null;

    /**
     * Звуки
     */
    private HashMap<PlayerStates, CSoundEffect> soundsMap = null;

    /**
     * Проигрываемые звуки
     */
    private Set<CSoundEffect> sounds = null;

    /**
     * Следы
     */
    private CTrailEffect[] trail = null;

    /**
     * Кости
     */
    private Bone sword_bone = null;
    /**
     * Both fist bones are looked up by name in the constructor. findBone gives null when the
     * skeleton has no bone of that name.
     */
    private Bone knukle_bone1 = null;
    private Bone knukle_bone2 = null;
    /**
     * Found by the name pelvis. Only its world x is used, for the shadow's horizontal position.
     */
    private Bone shadow_bone = null;

    /**
     * These three are looked up through their setters in the constructor, so a subclass overriding
     * the setters would see them.
     */
    private Bone head_bone = null;
    private Bone torso_bone = null;
    private Bone leg_bone = null;

    /**
     * Бандаж
     */
    private Bone head_bandage_bone = null;
    /**
     * No code in this class assigns the bandage bones except their setters, so they stay null
     * unless a caller sets them.
     */
    private Bone arm_bandage_bone = null;
    private Bone leg_bandage_bone = null;

    /**
     * Кость смещения
     */
    private Bone translation_bone = null;

    /**
     * Кости следа
     */
    private Bone[] trail_bones = null;

    /**
     * Состояние
     */
    private PlayerStates state = null;

    /**
     * Контроллер
     */
    private CAvatarController controller = null;

    /**
     * Тень
     */
    private Image shadow = null;
    /**
     * Passed to the shadow image's setScale on every update, so a change shows on the next frame.
     */
    private float shadow_scale = 1.0f;

    /**
     * 	Эффекты
     */
    private ArrayList<CAvatarEffect> effects = null;

    /**
     * Конструктор
     */
    public CAvatar() {
        // The animation must exist first, because every bone lookup below reads its skeleton.
        animation = new CAnimation();
        // The fist clip set is the default. initAnimationsMap also clears the trail, so a new
        // avatar draws no trail.
        initAnimationsMap();
        // On this first call soundsMap is still null, so the dispose step inside does nothing.
        initSoundsMap();

        // Bones are found by skeleton name. A name the skeleton lacks leaves the field null.
        sword_bone = animation.getSkeleton().findBone("right-sword");
        knukle_bone1 = animation.getSkeleton().findBone("r-fist");
        knukle_bone2 = animation.getSkeleton().findBone("l-fist");
        shadow_bone = animation.getSkeleton().findBone("pelvis");

        setHeadBone(animation.getSkeleton().findBone("head"));
        setTorsoBone(animation.getSkeleton().findBone("torso"));
        setLegBone(animation.getSkeleton().findBone("l-leg"));

        // The right foot drives root motion: in update, once a translating clip stops, the avatar
        // moves to this bone's world x.
        translation_bone = animation.getSkeleton().findBone("r-foot");
        // Passes the default move speed of 300 on to the inherited speed setting.
        setSpeed(moveSpeed);

        // Centring the origin makes setScale in update grow and shrink the shadow around its
        // middle, not its corner.
        shadow = GameUI.getAtlasImage("avatar-shadow");
        shadow.setOrigin(shadow.getWidth()/2, shadow.getHeight()/2);
    }

    @Override
    public void update(Batch batch) {
        // The base transform update runs before any position is read below.
        super.update();

        // Масштаб по глубине и позиция тени
        float scale = getScale();
        // Depth scaling: a larger y gives a smaller avatar. With a base scale of 1 and y = 500 the
        // skeleton is drawn at 1 - 500 * 0.0002 = 0.9.
        scale = scale - getPosition().y * 0.0002f;
        getAnimation().setScale(scale);

        // The shadow follows the pelvis horizontally but takes its height from the root, so it
        // stays on the ground line while the body moves.
        Vector2 point = new Vector2(getShadowBone().getWorldX(), getAnimation().getRoot().getWorldY());
        shadow.setScale(getShadowScale());
        // Centres the shadow on that point, then lifts it by 5 units.
        shadow.setPosition(point.x - shadow.getWidth() / 2, point.y - shadow.getHeight() / 2 + 5);
        shadow.draw(batch, 1.0f);

        // Update Player
        getAnimation().update(batch);

        // Clip events and root motion apply only while a current clip is set. Both branches below
        // clear it, so each runs at most once per clip.
        if (getAnimation().getCurrentAnimation() != null) {
            // Get Frame
            int event_frame = getAnimation().getCurrentAnimation().getEventFrame();

            // Get Translatiom
            int translation = getAnimation().getCurrentAnimation().getTranslation();

            // Animation Event
            if (event_frame != 0 && getAnimation().getTime() >= getAnimation().getCurrentAnimation().getEventTime()) {
                // Do Event
                fireAnimationEvent(new Event());

                // Check Translation
                if (translation != 0) {
                    // A translating clip keeps playing so the root-motion step can still run.
                    // Zeroing the event frame stops the event from firing again on later frames.
                    getAnimation().getCurrentAnimation().setEventFrame(0);
                }
                else {
                    // Without translation, clearing the current clip is what stops the event from
                    // firing on every later frame.
                    getAnimation().setCurrentAnimation(null);
                }
            }

            // Do Translation
            if (translation != 0 && getAnimation().isPlay() == false) {
                // Root motion happens once the clip stops playing. The offset of the right-foot
                // bone from the avatar's x is added to x. For example, x = 200 with the foot at
                // world x 260 gives x = 260.
                Vector2 position = new Vector2(getPosition().x, getPosition().y);

                float _translation = translation_bone.getWorldX() - getPosition().x;
                position.x += _translation;
                setPosition(new Vector2(position.x, position.y));
                // The end position is set to the same point, so position and end position agree
                // after the jump.
                setEndPosition(new Vector2(position.x, position.y));

                getAnimation().setCurrentAnimation(null);
                Animation anim = CResources.getSkeletonData().findAnimation("stand");
                // Track 1 is switched to the stand clip, then the state is advanced and applied to
                // the skeleton straight away, so the pose matches the new root before the next
                // draw.
                getAnimation().getState().getCurrent(1).setAnimation(anim);
                getAnimation().getState().update(CClient.getDeltaTime());
                getAnimation().getState().apply(getAnimation().getSkeleton());
            }
        }

        // For LEFT the root x is given as the negated position. The direction is handed to the
        // animation two lines below.
        switch (getDirection()) {
            case RIGHT:
                getAnimation().getRoot().setX(getPosition().x);
                break;
            case LEFT:
                getAnimation().getRoot().setX(-getPosition().x);
                break;
        }
        getAnimation().getRoot().setY(getPosition().y);
        getAnimation().setDirection(getDirection());

        // Check Stand Animation
        if (isMovied() == false && isDeath() == false) {
            // The fallback runs only when the avatar is not moving, not dead, the clip has
            // finished, it is not yet idle, and no listener is set. Priority is stunned, then
            // blooded, then battle stance, then plain stand. All are looped. BLOODED has no sound
            // entry and STAND, READY and STUNNED map to null, so none of these play a sound.
            if (getAnimation().isPlay() == false && isIdle() == false && listener == null) {
                if (isStunned() == false) {
                    if (isBlooded) changeState(PlayerStates.BLOODED, true, -1);
                    else {
                        if (isBattleStance) changeState(PlayerStates.READY, true, -1);
                        else changeState(PlayerStates.STAND, true, -1);
                    }
                } else changeState(PlayerStates.STUNNED, true, -1);
                // This must come after changeState, which clears the idle flag. Setting it here
                // stops the fallback from restarting the loop on every frame.
                setIdle(true);
            }
        }

        // Update Idle
        if (isDeath()) {
            // A dead avatar is marked idle on every frame.
            setIdle(true);
        }

        // Update Trail
        updateTrail(batch);

        // Update Effects
        ArrayList<CAvatarEffect> effects = getEffects();
        // Effects are drawn last in the batch, so they appear over the shadow, the skeleton and
        // the trail.
        for (CAvatarEffect effect : effects) {
            effect.update(batch);
        }
    }

    @Override
    public void dispose() {
        // The animation is disposed and the field is nulled.
        if (animation != null) {
            getAnimation().dispose();
            setAnimation(null);
        }

        // Each trail effect is disposed before the array is dropped.
        if (getTrail() != null) {
            for (int i = 0; i < getTrail().length; i++) {
                getTrail()[i].dispose();
            }
            setTrail(null);
        }

        // Dispose Sounds Map
        disposeSoundsMap();

        // Dispose Sounds
        Set<CSoundEffect> set = getSounds();
        // Every effect recorded by playSound is disposed here.
        for (CSoundEffect sound : set) {
            sound.dispose();
        }

        // Dispose Effects
        disposeEffects();
    }

    /**
     * Смена состояния
     * @param state
     * @param loop
     */
    public void changeState(PlayerStates state, boolean loop, boolean with_sound, int index) {
        // All clip entries mapped to the state are passed to playAnimation, together with the loop
        // flag, the current direction and the caller's index.
        getAnimation().playAnimation(getAnimationsMap().get(state), loop, getDirection(), index);
        // Clearing idle re-arms the fallback in update, so it runs once this clip ends.
        setIdle(false);
        // The recorded state also decides in isShowTrail whether the trail is drawn.
        setState(state);

        // Play Sound
        if (with_sound) this.playSound(state);
    }

    /**
     * Смена состояния
     * @param state
     * @param loop
     */
    public void changeState(PlayerStates state, boolean loop, int index) {
        // This shorter form always plays the state's sound.
        changeState(state, loop, true, index);
    }

    /**
     * Смена состояния
     * @param state
     * @param loop
     */
    public void applyState(PlayerStates state, boolean loop) {
        // addAnimation is called without touching the state, the idle flag or any sound, unlike
        // changeState.
        getAnimation().addAnimation(getAnimationsMap().get(state), loop);
    }

    /**
     * Конструктор анимаций
     */
    public void initAnimationsMap() {
        // The fist set. BLOCK holds five entries, the first three the same clip. DAMAGE and
        // HIT_TOP hold three entries each, and some entries carry extra numbers that go to
        // AnimEvt. A state missing from this map yields null from get.
        animationsMap = new HashMap<PlayerStates, AnimEvt[]>();
        animationsMap.put(PlayerStates.STAND, new AnimEvt[]{ new AnimEvt("stand")});
        animationsMap.put(PlayerStates.READY, new AnimEvt[]{ new AnimEvt("stand-ready")});
        animationsMap.put(PlayerStates.STUNNED, new AnimEvt[]{ new AnimEvt("stunned-2")});
        animationsMap.put(PlayerStates.BLOODED, new AnimEvt[]{ new AnimEvt("stunned")});
        animationsMap.put(PlayerStates.RUN, new AnimEvt[]{ new AnimEvt("run")});
        animationsMap.put(PlayerStates.DEATH, new AnimEvt[]{ new AnimEvt("defeat-2")});
        animationsMap.put(PlayerStates.BLOCK, new AnimEvt[]{
                new AnimEvt("block"),
                new AnimEvt("block"),
                new AnimEvt("block"),
                new AnimEvt("block-2", 0, 1),
                new AnimEvt("block-3", 0, 1)});
        animationsMap.put(PlayerStates.DAMAGE, new AnimEvt[]{
                new AnimEvt("damage-1"),
                new AnimEvt("damage-2"),
                new AnimEvt("damage-3")});
        animationsMap.put(PlayerStates.DAMAGE_CRITICAL, new AnimEvt[]{
                new AnimEvt("damage-4",0, 115)});
        animationsMap.put(PlayerStates.HIT_TOP, new AnimEvt[]{
                new AnimEvt("hit-top", 10),
                new AnimEvt("hit-top-2", 19),
                new AnimEvt("hit-top-3", 10)});
        animationsMap.put(PlayerStates.HIT_MIDDLE, new AnimEvt[]{
                new AnimEvt("hit-middle", 8),
                new AnimEvt("hit-middle-2", 11),
                new AnimEvt("hit-middle-3", 12)});
        animationsMap.put(PlayerStates.HIT_BOTTOM, new AnimEvt[]{
                new AnimEvt("hit-low", 5)});
        animationsMap.put(PlayerStates.WIN, new AnimEvt[]{ new AnimEvt("win")});

        // With trail bones null, updateTrail draws nothing, so fists leave no trail.
        setTrailBones(null);
        setTrail(null);
    }

    /**
     * Конструктор анимаций
     */
    public void initSwordAnimationsMap() {
        // The sword set uses the same keys as the fist set, with sword clip names. HIT_MIDDLE
        // holds four entries and HIT_BOTTOM two, against three and one for fists.
        animationsMap = new HashMap<PlayerStates, AnimEvt[]>();
        animationsMap.put(PlayerStates.STAND, new AnimEvt[]{ new AnimEvt("sword-stand")});
        animationsMap.put(PlayerStates.READY, new AnimEvt[]{ new AnimEvt("sword-stand-ready")});
        animationsMap.put(PlayerStates.STUNNED, new AnimEvt[]{ new AnimEvt("stunned-2")});
        animationsMap.put(PlayerStates.BLOODED, new AnimEvt[]{ new AnimEvt("stunned")});
        animationsMap.put(PlayerStates.RUN, new AnimEvt[]{ new AnimEvt("sword-run")});
        animationsMap.put(PlayerStates.DEATH, new AnimEvt[]{ new AnimEvt("defeat-2")});
        animationsMap.put(PlayerStates.BLOCK, new AnimEvt[]{
                new AnimEvt("sword-block"),
                new AnimEvt("sword-block"),
                new AnimEvt("sword-block"),
                new AnimEvt("block-2", 0, 1),
                new AnimEvt("block-3", 0, 1)});
        animationsMap.put(PlayerStates.DAMAGE, new AnimEvt[]{
                new AnimEvt("damage-1"),
                new AnimEvt("damage-2"),
                new AnimEvt("damage-3")});
        animationsMap.put(PlayerStates.DAMAGE_CRITICAL, new AnimEvt[]{
                new AnimEvt("damage-4",0, 115)});
        animationsMap.put(PlayerStates.HIT_TOP, new AnimEvt[]{
                new AnimEvt("sword-hit-top", 15),
                new AnimEvt("sword-hit-top-3", 18),
                new AnimEvt("sword-hit-top-4", 15)});
        animationsMap.put(PlayerStates.HIT_MIDDLE, new AnimEvt[]{
                new AnimEvt("sword-hit-middle", 13),
                new AnimEvt("sword-hit-middle-2", 12),
                new AnimEvt("sword-hit-middle-3", 13),
                new AnimEvt("sword-hit-middle-4", 15)});
        animationsMap.put(PlayerStates.HIT_BOTTOM, new AnimEvt[]{
                new AnimEvt("sword-hit-low", 12),
                new AnimEvt("sword-hit-low-2", 15)});
        animationsMap.put(PlayerStates.WIN, new AnimEvt[]{ new AnimEvt("win")});

        initTrailBones("right-sword");
        setTrailBones(null);
        setTrail(null);
    }

    /**
     * Карта звуков
     */
    public void initSoundsMap() {
        // dispose
        disposeSoundsMap();

        // add
        sounds = new HashSet<CSoundEffect>();
        // The previous map's effects are disposed above, and the played set is renewed. STAND,
        // READY, RUN and STUNNED map to null, and BLOODED and WIN are absent, so playSound stays
        // silent for all six. DEATH reuses the damage files.
        soundsMap = new HashMap<PlayerStates, CSoundEffect>();
        soundsMap.put(PlayerStates.STAND, null);
        soundsMap.put(PlayerStates.READY, null);
        soundsMap.put(PlayerStates.RUN, null);
        soundsMap.put(PlayerStates.STUNNED, null);
        soundsMap.put(PlayerStates.DEATH, new CSoundEffect("data/sounds/fist_damage_1.MP3", "data/sounds/fist_damage_2.MP3"));
        soundsMap.put(PlayerStates.BLOCK, new CSoundEffect("data/sounds/fist_block_1.MP3","data/sounds/fist_block_2.MP3" ,"data/sounds/fist_block_3.MP3"));
        soundsMap.put(PlayerStates.DAMAGE, new CSoundEffect("data/sounds/fist_damage_1.MP3", "data/sounds/fist_damage_2.MP3"));
        soundsMap.put(PlayerStates.DAMAGE_CRITICAL, new CSoundEffect("data/sounds/fist_damage_1.MP3", "data/sounds/fist_damage_2.MP3"));
        soundsMap.put(PlayerStates.HIT_TOP, new CSoundEffect("data/sounds/fist_1.MP3", "data/sounds/fist_2.MP3", "data/sounds/fist_3.MP3"));
        soundsMap.put(PlayerStates.HIT_MIDDLE, new CSoundEffect("data/sounds/fist_1.MP3", "data/sounds/fist_2.MP3", "data/sounds/fist_3.MP3"));
        soundsMap.put(PlayerStates.HIT_BOTTOM, new CSoundEffect("data/sounds/fist_1.MP3", "data/sounds/fist_2.MP3" , "data/sounds/fist_3.MP3"));
    }

    /**
     * Карта звуков для меча
     */
    public void initSwordSoundsMap() {
        // dispose
        disposeSoundsMap();

        // add
        sounds = new HashSet<CSoundEffect>();
        // The same keys as the fist sound map, with sword files. Here the damage, death and
        // critical entries each take three files.
        soundsMap = new HashMap<PlayerStates, CSoundEffect>();
        soundsMap.put(PlayerStates.STAND, null);
        soundsMap.put(PlayerStates.READY, null);
        soundsMap.put(PlayerStates.RUN, null);
        soundsMap.put(PlayerStates.STUNNED, null);
        soundsMap.put(PlayerStates.DEATH, new CSoundEffect("data/sounds/sword_damage_1.MP3", "data/sounds/sword_damage_2.MP3", "data/sounds/sword_damage_3.MP3"));
        soundsMap.put(PlayerStates.BLOCK, new CSoundEffect("data/sounds/sword_block_1.MP3","data/sounds/sword_block_2.MP3" ,"data/sounds/sword_block_3.MP3"));
        soundsMap.put(PlayerStates.DAMAGE, new CSoundEffect("data/sounds/sword_damage_1.MP3", "data/sounds/sword_damage_2.MP3", "data/sounds/sword_damage_3.MP3"));
        soundsMap.put(PlayerStates.DAMAGE_CRITICAL, new CSoundEffect("data/sounds/sword_damage_1.MP3", "data/sounds/sword_damage_2.MP3", "data/sounds/sword_damage_3.MP3"));
        soundsMap.put(PlayerStates.HIT_TOP, new CSoundEffect("data/sounds/sword_1.MP3", "data/sounds/sword_2.MP3", "data/sounds/sword_3.MP3"));
        soundsMap.put(PlayerStates.HIT_MIDDLE, new CSoundEffect("data/sounds/sword_1.MP3", "data/sounds/sword_2.MP3", "data/sounds/sword_3.MP3"));
        soundsMap.put(PlayerStates.HIT_BOTTOM, new CSoundEffect("data/sounds/sword_1.MP3", "data/sounds/sword_2.MP3" , "data/sounds/sword_3.MP3"));
    }

    /**
     * Диспоуз
     */
    public void disposeSoundsMap() {
        // Null values, the silent states, are skipped. The map field itself is left in place until
        // an init method replaces it.
        if (soundsMap != null) {
            Collection<CSoundEffect> list = getSoundsMap().values();
            for (CSoundEffect effect : list) {
                if (effect != null) effect.dispose();
            }
        }
    }

    /**
     * Кости следа
     */
    public void initTrailBones(String...bones) {
        // Both arrays get one slot per bone name and share indexes. updateTrail relies on this,
        // reading trail[i] for trail_bones[i].
        int size = bones.length;
        trail_bones = new Bone[size];
        trail = new CTrailEffect[size];
        for (int i = 0; i < size; i++) {
            trail_bones[i] = animation.getSkeleton().findBone(bones[i]);
            trail[i] = new CTrailEffect(7, 0.2f);
        }
    }

    /**
     * Проигрывание звука
     * @param state
     */
    public void playSound(PlayerStates state) {
        // Nothing plays when the state maps to null or is absent. A played effect is added to the
        // set so dispose can release it, and the set holds each effect once.
        if (getSoundsMap().get(state) != null) {
            CSoundEffect sound = getSoundsMap().get(state);
            sound.play();
            getSounds().add(sound);
        }
    }

    /**
     * Обновление следа
     * @param batch
     */
    private void updateTrail(Batch batch) {
        // Update Trail
        if (getTrailBones() != null) {
            // Points are added on every frame, but drawing happens only in hit states. The trail
            // therefore already has recent points when a hit starts.
            int size = getTrailBones().length;
            for (int i = 0; i < size; i++) {
                Bone bone = getTrailBones()[i];

                // The bone's world matrix entries a and c give its x axis in world space. The end
                // point lies 100 units beyond the bone's length along it. For example, length 50,
                // a = 1, c = 0 and world (10, 20) give (160, 20).
                float x = (bone.getData().getLength() + 100) * bone.getA() + bone.getWorldX();
                float y = (bone.getData().getLength() + 100) * bone.getC() + bone.getWorldY();

                Vector2 start = new Vector2(bone.getWorldX(), bone.getWorldY());
                Vector2 end = new Vector2(x, y);

                Vector2[] points = new Vector2[]{start,end};
                getTrail()[i].addPoint(points);

                if (isShowTrail() == true) {
                    getTrail()[i].update(batch);
                }
            }
        }
    }

    /**
     * Следы
     * @return
     */
    private boolean isShowTrail() {
        // Only the three hit states return true.
        boolean isShow = false;
        switch (getState()) {
            case HIT_TOP:
            case HIT_MIDDLE:
            case HIT_BOTTOM:
                isShow = true;
                break;
        }
        return isShow;
    }

    /**
     * Анимация
     * @return
     */
    public CAnimation getAnimation() {
        return animation;
    }

    /**
     * Анимация
     * @param animation
     */
    public void setAnimation(CAnimation animation) {
        this.animation = animation;
    }

    /**
     * Скорость
     * @return
     */
    public float getMoveSpeed() {
        return moveSpeed;
    }

    /**
     * Скорость
     * @param moveSpeed
     */
    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    /**
     * Бездействие
     * @return
     */
    public boolean isIdle() {
        return isIdle;
    }

    /**
     * Бездействие
     * @param isIdle
     */
    public void setIdle(boolean isIdle) {
        this.isIdle = isIdle;
    }

    /**
     * Направление
     * @return
     */
    public Direction getDirection() {
        return direction;
    }

    /**
     * Направление
     * @param direction
     */
    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    /**
     * Анимации
     * @return
     */
    public HashMap<PlayerStates, AnimEvt[]> getAnimationsMap() {
        return animationsMap;
    }

    /**
     * Анимации
     * @param animationsMap
     */
    public void setAnimationsMap(HashMap<PlayerStates, AnimEvt[]> animationsMap) {
        this.animationsMap = animationsMap;
    }

    /**
     * Трэйл
     * @return
     */
    public CTrailEffect[] getTrail() {
        return trail;
    }

    /**
     * Трэйл
     * @param trail
     */
    public void setTrail(CTrailEffect[] trail) {
        this.trail = trail;
    }

    /**
     * Состояние
     * @return
     */
    public PlayerStates getState() {
        return state;
    }

    /**
     * Состояние
     * @param state
     */
    public void setState(PlayerStates state) {
        this.state = state;
    }

    /**
     * Звуки
     * @return
     */
    public HashMap<PlayerStates, CSoundEffect> getSoundsMap() {
        return soundsMap;
    }

    /**
     * Соунд эффекты
     * @param soundsMap
     */
    public void setSoundsMap(HashMap<PlayerStates, CSoundEffect> soundsMap) {
        this.soundsMap = soundsMap;
    }

    /**
     * Звуки
     * @return
     */
    public Set<CSoundEffect> getSounds() {
        return sounds;
    }

    /**
     * Звуки
     * @param sounds
     */
    public void setSounds(Set<CSoundEffect> sounds) {
        this.sounds = sounds;
    }

    /**
     * Мертв
     * @return
     */
    public boolean isDeath() {
        return isDeath;
    }

    /**
     * Мертв
     * @param isDeath
     */
    public void setDeath(boolean isDeath) {
        this.isDeath = isDeath;
    }

    /**
     * Тень
     * @return
     */
    public Bone getShadowBone() {
        return shadow_bone;
    }

    /**
     * Тень
     * @param shadowBone
     */
    public void setShadowBone(Bone shadowBone) {
        this.shadow_bone = shadowBone;
    }

    /**
     * Кость меча
     * @return
     */
    public Bone getSwordBone() {
        return sword_bone;
    }

    /**
     * Кость меча
     * @param sword_bone
     */
    public void setSwordBone(Bone sword_bone) {
        this.sword_bone = sword_bone;
    }

    /**
     * Контроллер
     * @return
     */
    public CAvatarController getController() {
        // Created on first request and bound to this avatar. Later calls return the same
        // controller until setController replaces it.
        if (controller == null) {
            controller = new CAvatarController(this);
        }
        return controller;
    }

    /**
     * Контроллер
     * @param controller
     */
    public void setController(CAvatarController controller) {
        this.controller = controller;
    }

    /**
     * @param listener
     */
    public void addAnimationListener(IAnimationListener listener) {
        // There is one listener slot, so a new listener replaces the old one. While a listener is
        // set, the idle fallback in update does not run.
        this.listener = listener;
    }

    public void clearAnimationListener() {
        this.listener = null;
    }

    @Override
    public void fireAnimationEvent(Event event) {
        // Called from update when a clip's event time is reached. Without a listener the event is
        // dropped.
        if (listener != null) {
            listener.fireAnimationEvent(event);
        }
    }

    /**
     * Голова
     * @return
     */
    public Bone getHeadBone() {
        return head_bone;
    }

    /**
     * Голова
     * @param head_bone
     */
    public void setHeadBone(Bone head_bone) {
        this.head_bone = head_bone;
    }

    /**
     * Тело
     * @return
     */
    public Bone getTorsoBone() {
        return torso_bone;
    }

    /**
     * Тело
     * @param torso_bone
     */
    public void setTorsoBone(Bone torso_bone) {
        this.torso_bone = torso_bone;
    }

    /**
     * Ноги
     * @return
     */
    public Bone getLegBone() {
        return leg_bone;
    }

    /**
     * Ноги
     * @param leg_bone
     */
    public void setLegBone(Bone leg_bone) {
        this.leg_bone = leg_bone;
    }

    /**
     * Контуженный
     * @return
     */
    public boolean isStunned() {
        return isStunned;
    }

    /**
     * Контуженный
     * @param isStunned
     */
    public void setStunned(boolean isStunned) {
        this.isStunned = isStunned;
    }

    /**
     * Следы
     * @return
     */
    public Bone[] getTrailBones() {
        return trail_bones;
    }

    /**
     * Следы
     * @param trail_bones
     */
    public void setTrailBones(Bone[] trail_bones) {
        this.trail_bones = trail_bones;
    }

    /**
     * Изрезанный
     * @return
     */
    public boolean isBlooded() {
        return isBlooded;
    }

    /**
     * Изрезанный
     * @param isBlooded
     */
    public void setBlooded(boolean isBlooded) {
        this.isBlooded = isBlooded;
    }

    /**
     * Боевая стойка
     * @return
     */
    public boolean isBattleStance() {
        return isBattleStance;
    }

    /**
     * Боевая стойка
     * @param isBattleStance
     */
    public void setBattleStance(boolean isBattleStance) {
        this.isBattleStance = isBattleStance;
    }

    /**
     * Голова бандаж
     * @return
     */
    public Bone getHeadBandageBone() {
        return head_bandage_bone;
    }

    /**
     * Голова бандаж
     * @param head_bandage_bone
     */
    public void setHeadBandageBone(Bone head_bandage_bone) {
        this.head_bandage_bone = head_bandage_bone;
    }

    /**
     * Руки бандаж
     * @return
     */
    public Bone getArmBandageBone() {
        return arm_bandage_bone;
    }

    /**
     * Руки бандаж
     * @param arm_bandage_bone
     */
    public void setArmBandageBone(Bone arm_bandage_bone) {
        this.arm_bandage_bone = arm_bandage_bone;
    }

    /**
     * Ноги бандаж
     * @return
     */
    public Bone getLegBandageBone() {
        return leg_bandage_bone;
    }

    /**
     * Ноги бандаж
     * @param leg_bandage_bone
     */
    public void setLegBandageBone(Bone leg_bandage_bone) {
        this.leg_bandage_bone = leg_bandage_bone;
    }

    /**
     * Эффекты
     * @return
     */
    public ArrayList<CAvatarEffect> getEffects() {
        // Created on first request. After disposeEffects nulls the list, the next call gives a
        // fresh empty one.
        if (effects == null) effects = new ArrayList<CAvatarEffect>();
        return effects;
    }

    /**
     * Эффекты
     * @param effects
     */
    public void setEffects(ArrayList<CAvatarEffect> effects) {
        this.effects = effects;
    }

    /**
     * Эффекты
     * @param effect
     */
    public void addEffect(CAvatarEffect effect) {
        getEffects().add(effect);
    }

    /**
     * Эффекты
     */
    public void disposeEffects() {
        // Each effect is disposed. The list is then nulled, so later adds start from an empty
        // list.
        ArrayList<CAvatarEffect> l_effects = getEffects();
        for (CAvatarEffect effect : l_effects) effect.dispose();
        this.effects = null;
    }

    /**
     * Кулаки кости
     * @return
     */
    public Bone getKnukleBone1() {
        return knukle_bone1;
    }

    /**
     * Кулаки кости
     * @param knukle_bone1
     */
    public void setKnukleBone1(Bone knukle_bone1) {
        this.knukle_bone1 = knukle_bone1;
    }

    /**
     * Кулаки кости
     * @return
     */
    public Bone getKnukleBone2() {
        return knukle_bone2;
    }

    /**
     * Кулаки кости
     * @param knukle_bone2
     */
    public void setKnukleBone2(Bone knukle_bone2) {
        this.knukle_bone2 = knukle_bone2;
    }

    /**
     * Масштабирование тени
     * @return
     */
    public float getShadowScale() {
        // Read on every update and applied to the shadow image's scale.
        return shadow_scale;
    }

    /**
     * Масштабирование тени
     * @param shadow_scale
     */
    public void setShadowScale(float shadow_scale) {
        this.shadow_scale = shadow_scale;
    }
}

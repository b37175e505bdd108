/*
 * Lazily loads and plays the game's interface sounds and background music from data/sounds,
 * creating each asset on its first play call and keeping it in a static field. Short clips are
 * Sound objects played at interface_volume. Tracks are Music objects given music_volume when
 * loaded, and the background tracks loop. dispose releases whatever was loaded and resets the
 * fields, so play calls after it reload from disk.
 */
package mobi.welrolor.sounds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class CSounds {
    /**
     * Each field stays null until its play method first runs; the stop methods and dispose test
     * for null, so they work before anything is loaded.
     */
    private static Sound button = null;
    private static Sound window = null;

    private static Music home_bg = null;

    private static Music battle_bg = null;
    private static Music battle_bg2 = null;
    private static Music battle_bg3 = null;

    private static Music win = null;
    private static Music defeat = null;
    private static Sound equip = null;

    private static Sound fight = null;
    private static Sound block = null;

    private static Sound hit_btn = null;
    private static Sound skill_btn = null;
    private static Sound new_quest = null;
    private static Sound levelup = null;
    private static Sound add_exp = null;
    private static Sound repair_btn = null;
    private static Sound money = null;

    /**
     * interface_volume is passed to every Sound play, while music_volume is applied only once,
     * when a Music is created, so each track keeps the level it had at load.
     */
    private static float interface_volume = 0.5f;
    private static float music_volume = 0.4f;

    public static void playButton(){
        if(button == null)
            button = Gdx.audio.newSound(Gdx.files.internal("data/sounds/ok_btn.mp3"));
        // Sound.stop ends all playing instances of this clip, so a quick second press restarts it
        // instead of layering two copies.
        button.stop();
        button.play(interface_volume);
    }

    public static void playWindow(){
        if(window == null)
            window = Gdx.audio.newSound(Gdx.files.internal("data/sounds/popup_on.mp3"));
        // Any playing button click is cut so it does not overlap the popup sound; the guard skips
        // this if the button sound was never loaded.
        if(button != null)
            button.stop();
        window.stop();
        window.play(interface_volume);
    }

    public static void playHomeBg(){
        // The first call opens the file and sets looping and volume once; later calls reuse the
        // same Music, so the file is opened only once until dispose.
        if(home_bg == null){
            home_bg = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/ui_bgm.mp3"));
            home_bg.setLooping(true);
            home_bg.setVolume(music_volume);
        }
        home_bg.play();
    }

    /**
     * This stops but does not dispose: the track stays loaded, and the next playHomeBg plays it
     * again from the start.
     */
    public static void stopHomeBg(){
        if(home_bg != null)
            home_bg.stop();
    }

    /**
     * The three battle tracks are separate objects, and starting one leaves any other still
     * playing.
     */
    public static void playBattleBg(){
        if(battle_bg == null){
            battle_bg = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/battle_bgm.mp3"));
            battle_bg.setLooping(true);
            battle_bg.setVolume(music_volume);
        }
        battle_bg.play();
    }

    public static void stopBattleBg(){
        if(battle_bg != null)
            battle_bg.stop();
    }

    public static void playBattleBg2(){
        if(battle_bg2 == null){
            battle_bg2 = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/battle_bgm2.mp3"));
            battle_bg2.setLooping(true);
            battle_bg2.setVolume(music_volume);
        }
        battle_bg2.play();
    }

    public static void stopBattleBg2(){
        if(battle_bg2 != null)
            battle_bg2.stop();
    }

    public static void playBattleBg3(){
        if(battle_bg3 == null){
            battle_bg3 = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/battle_bgm3.mp3"));
            battle_bg3.setLooping(true);
            battle_bg3.setVolume(music_volume);
        }
        battle_bg3.play();
    }

    public static void stopBattleBg3(){
        if(battle_bg3 != null)
            battle_bg3.stop();
    }


    /**
     * The victory and defeat tracks do not loop, so each call plays them once.
     */
    public static void playWin(){
        if(win == null){
            win = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/ui_victory.mp3"));
            win.setVolume(music_volume);
        }
        win.play();
    }

    public static void playDefeat(){
        if(defeat == null){
            defeat = Gdx.audio.newMusic(Gdx.files.internal("data/sounds/ui_defeat.mp3"));
            defeat.setVolume(music_volume);
        }
        defeat.play();
    }

    /**
     * Clip methods from here down follow the playButton pattern: load on the first call, stop any
     * running instance, then play at interface_volume.
     */
    public static void playEquip(){
        if(equip == null)
            equip = Gdx.audio.newSound(Gdx.files.internal("data/sounds/equip_btn.mp3"));
        equip.stop();
        equip.play(interface_volume);
    }

    public static void playFight(){
        if(fight == null)
            fight = Gdx.audio.newSound(Gdx.files.internal("data/sounds/fight_btn.mp3"));
        fight.stop();
        fight.play(interface_volume);
    }

    public static void playBlock(){
        if(block == null)
            block = Gdx.audio.newSound(Gdx.files.internal("data/sounds/block_btn.mp3"));
        block.stop();
        block.play(interface_volume);
    }

    public static void playHit(){
        if(hit_btn == null)
            hit_btn = Gdx.audio.newSound(Gdx.files.internal("data/sounds/hit_btn.mp3"));
        hit_btn.stop();
        hit_btn.play(interface_volume);
    }

    public static void playSkill(){
        if(skill_btn == null)
            skill_btn = Gdx.audio.newSound(Gdx.files.internal("data/sounds/skill_btn.mp3"));
        skill_btn.stop();
        skill_btn.play(interface_volume);
    }

    public static void playNewQuest(){
        if(new_quest == null)
            new_quest = Gdx.audio.newSound(Gdx.files.internal("data/sounds/new_quest.mp3"));
        new_quest.stop();
        new_quest.play(interface_volume);
    }

    public static void playLevelUP(){
        if(levelup == null)
            levelup = Gdx.audio.newSound(Gdx.files.internal("data/sounds/levelup.mp3"));
        levelup.stop();
        levelup.play(interface_volume);
    }

    public static void playAddExp(){
        if(add_exp == null)
            add_exp = Gdx.audio.newSound(Gdx.files.internal("data/sounds/add_exp.mp3"));
        add_exp.stop();
        add_exp.play(interface_volume);
    }

    public static void playRepair(){
        if(repair_btn == null)
            repair_btn = Gdx.audio.newSound(Gdx.files.internal("data/sounds/repair_btn.mp3"));
        repair_btn.stop();
        repair_btn.play(interface_volume);
    }

    /**
     * Played at half the interface level, 0.5 / 2 = 0.25, and loaded from a wav file, while every
     * other clip is an mp3.
     */
    public static void playMoney(){
        if(money == null)
            money = Gdx.audio.newSound(Gdx.files.internal("data/sounds/money_2.wav"));
        money.stop();
        money.play(interface_volume/2);
    }


    /**
     * Releases only what was loaded. The fields are cleared afterwards, so a later play call loads
     * its sound again.
     */
    public static void dispose(){
        if(button != null)
            button.dispose();
        if(window != null)
            window.dispose();
        if(home_bg != null)
            home_bg.dispose();
        if(battle_bg != null)
            battle_bg.dispose();
        if(battle_bg2 != null)
            battle_bg2.dispose();
        if(battle_bg3 != null)
            battle_bg3.dispose();
        if(win != null)
            win.dispose();
        if(defeat != null)
            defeat.dispose();
        if(equip != null)
            equip.dispose();
        if(fight != null)
            fight.dispose();
        if(block != null)
            block.dispose();
        if(hit_btn != null)
            hit_btn.dispose();
        if(skill_btn != null)
            skill_btn.dispose();
        if(new_quest != null)
            new_quest.dispose();
        if(levelup != null)
            levelup.dispose();
        if(add_exp != null)
            add_exp.dispose();
        if(repair_btn != null)
            repair_btn.dispose();
        if(money != null)
            money.dispose();
        // The reset is split in two because a chained assignment gives each result the type of the
        // field it was assigned to, so Sound and Music fields cannot share one chain.
        button = window = equip = fight = block = hit_btn = skill_btn = new_quest = levelup = add_exp = repair_btn = money = null;
        home_bg = battle_bg = battle_bg2 = battle_bg3 = win = defeat = null;
    }
}

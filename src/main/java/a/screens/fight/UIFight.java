/*
 * Builds the fight screen's widgets on the shared stage and records the player's block and hit for
 * the turn. The constructor creates a timer label, block buttons that start off screen to the
 * left, attack buttons off screen to the right, a skills panel below the screen, a smiles panel
 * and an avatar table, and adds them all to the stage. Each button passes its zone to the current
 * fight step through CClient's fight screen, then restyles its group so only it looks checked.
 * ScreenFight calls showButtons and showTimer when a turn starts, and hideButtons and hideTimer
 * when a result arrives.
 */
package a.screens.fight;

import a.client.CClient;
import a.components.AvatarImageComponent;
import a.components.FightSkillsComponent;
import a.components.FightSmileComponent;
import a.ui.GameUI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import enums.ActionType;

import java.util.List;

import mobi.welrolor.sounds.CSounds;

import proto.module.user.ModuleUser;

import ui.elements.CLabel;
import ui.tween.TweenTable;

public class UIFight {

    /**
     * Fills the stage; updateAvatars adds both team columns to it, and each call appends new cells
     * instead of replacing the old ones.
     */
    private Table t_avatar = new Table();

    /**
     * One button per zone; the "block-checked" style marks the zone chosen this turn.
     */
    private Button b_block_head;
    private Button b_block_body;
    private Button b_block_legs;

    private Button b_attack_head;
    private Button b_attack_body;
    private Button b_attack_legs;

    /**
     * Tween tables that show and hide slide the block and attack groups in and out.
     */
    private TweenTable t_blocks;
    private TweenTable t_hits;

    private FightSkillsComponent c_skills;
    private TweenTable t_skills;

    /**
     * Shows the number passed to updateTimer as plain text, and starts at "00".
     */
    private CLabel l_timer;
    private TweenTable t_timer;

    /**
     * Holds an instance of the empty UIFightWindows class.
     */
    private UIFightWindows windows;

    /**
     * The only panel that is visible from the start; none of the show or hide methods touch it.
     */
    private TweenTable t_smile;

    public UIFight() {

        t_avatar.setFillParent(true);

        Table t_timer_back = new Table();

        l_timer = new CLabel("00", GameUI.getSkin(), "large_bold");
        t_timer = new TweenTable();
        // Starts hidden and offset 100 units up, and its tween uses that same point as both start
        // and end.
        t_timer.setStartPoint(new Vector2(0, 100));
        t_timer.setEndPoint(new Vector2(0, 100));
        t_timer.setVisible(false);
        t_timer.setY(100);
        t_timer_back.setBackground(GameUI.get9("label_black"));
        t_timer.setFillParent(true);
        t_timer_back.add(l_timer).pad(5);
        // expand lets the cell take all the free space, so top pins the 50-wide timer box to the
        // top centre.
        t_timer.add(t_timer_back).top().expand().width(50);

        windows = new UIFightWindows();

        // Each init method adds its table to the stage, and the timer and avatars are added after
        // them. Later actors are drawn on top and get touches first, so the timer and avatars are
        // above the buttons.
        initBlocks();
        initHits();
        initSkills();
        initSmiles();

        CClient.getStage().addActor(t_timer);
        CClient.getStage().addActor(t_avatar);
    }

    private void initBlocks() {
        t_blocks = new TweenTable();
        t_blocks.setFillParent(true);
        // Puts the blocks one window width to the left, off screen; in an 800-pixel-wide window, X
        // is -800.
        t_blocks.setStartPoint(new Vector2(-Gdx.graphics.getWidth(), 0));
        t_blocks.setEndPoint(new Vector2(-Gdx.graphics.getWidth(), 0));
        t_blocks.setVisible(false);
        t_blocks.setX(-Gdx.graphics.getWidth());

        b_block_head = new Button(GameUI.getSkin().get("block", Button.ButtonStyle.class));
        b_block_body = new Button(GameUI.getSkin().get("block", Button.ButtonStyle.class));
        b_block_legs = new Button(GameUI.getSkin().get("block", Button.ButtonStyle.class));

        b_block_head.add(GameUI.getAtlasImage("block_top"));
        b_block_body.add(GameUI.getAtlasImage("block_middle"));
        b_block_legs.add(GameUI.getAtlasImage("block_bottom"));

        // Like the other five listeners, this one reaches the fight through
        // CClient.getFightScreen, so it needs init to have created a fight. It marks its own
        // button checked and sets the other two to plain, so at most one block looks chosen.
        b_block_head.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                CClient.getFightScreen().getFight().getFightStep().setBlock(ActionType.AT_TOP);
                b_block_head.setStyle(GameUI.getSkin().get("block-checked", Button.ButtonStyle.class));
                b_block_body.setStyle(GameUI.getSkin().get("block", Button.ButtonStyle.class));
                b_block_legs.setStyle(GameUI.getSkin().get("block", Button.ButtonStyle.class));

                CSounds.playBlock();
            }
        });
        b_block_body.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                CClient.getFightScreen().getFight().getFightStep().setBlock(ActionType.AT_MIDDLE);
                b_block_head.setStyle(GameUI.getSkin().get("block", Button.ButtonStyle.class));
                b_block_body.setStyle(GameUI.getSkin().get("block-checked", Button.ButtonStyle.class));
                b_block_legs.setStyle(GameUI.getSkin().get("block", Button.ButtonStyle.class));

                CSounds.playBlock();
            }
        });
        b_block_legs.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                CClient.getFightScreen().getFight().getFightStep().setBlock(ActionType.AT_BOTTOM);
                b_block_head.setStyle(GameUI.getSkin().get("block", Button.ButtonStyle.class));
                b_block_body.setStyle(GameUI.getSkin().get("block", Button.ButtonStyle.class));
                b_block_legs.setStyle(GameUI.getSkin().get("block-checked", Button.ButtonStyle.class));

                CSounds.playBlock();
            }
        });

        // Head and legs are indented by 20 while the body sits flush left, which staggers the
        // column; expandX on the first cell widens it so the left alignment holds.
        t_blocks.add(b_block_head).left().expandX().padLeft(20);
        t_blocks.row();
        t_blocks.add(b_block_body).left();
        t_blocks.row();
        t_blocks.add(b_block_legs).left().padLeft(20);

        CClient.getStage().addActor(t_blocks);
    }

    private void initHits() {
        t_hits = new TweenTable();
        t_hits.setFillParent(true);
        // Mirrors the blocks: one window width to the right, off screen.
        t_hits.setStartPoint(new Vector2(Gdx.graphics.getWidth(), 0));
        t_hits.setEndPoint(new Vector2(Gdx.graphics.getWidth(), 0));
        t_hits.setVisible(false);
        t_hits.setX(Gdx.graphics.getWidth());

        b_attack_head = new Button(GameUI.getSkin().get("attack", Button.ButtonStyle.class));
        b_attack_body = new Button(GameUI.getSkin().get("attack", Button.ButtonStyle.class));
        b_attack_legs = new Button(GameUI.getSkin().get("attack", Button.ButtonStyle.class));

        b_attack_head.add(GameUI.getAtlasImage("attack_top"));
        b_attack_body.add(GameUI.getAtlasImage("attack_middle"));
        b_attack_legs.add(GameUI.getAtlasImage("attack_bottom"));

        b_attack_head.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // setHit takes the zone as a string spelled like the ActionType constant names,
                // while setBlock takes the enum itself.
                CClient.getFightScreen().getFight().getFightStep().setHit("AT_TOP");
                b_attack_head.setStyle(GameUI.getSkin().get("attack-checked", Button.ButtonStyle.class));
                b_attack_body.setStyle(GameUI.getSkin().get("attack", Button.ButtonStyle.class));
                b_attack_legs.setStyle(GameUI.getSkin().get("attack", Button.ButtonStyle.class));

                CSounds.playHit();
            }
        });
        b_attack_body.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                CClient.getFightScreen().getFight().getFightStep().setHit("AT_MIDDLE");
                b_attack_head.setStyle(GameUI.getSkin().get("attack", Button.ButtonStyle.class));
                b_attack_body.setStyle(GameUI.getSkin().get("attack-checked", Button.ButtonStyle.class));
                b_attack_legs.setStyle(GameUI.getSkin().get("attack", Button.ButtonStyle.class));

                CSounds.playHit();
            }
        });
        b_attack_legs.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                CClient.getFightScreen().getFight().getFightStep().setHit("AT_BOTTOM");
                b_attack_head.setStyle(GameUI.getSkin().get("attack", Button.ButtonStyle.class));
                b_attack_body.setStyle(GameUI.getSkin().get("attack", Button.ButtonStyle.class));
                b_attack_legs.setStyle(GameUI.getSkin().get("attack-checked", Button.ButtonStyle.class));

                CSounds.playHit();
            }
        });

        // Mirrors the block layout on the right edge: head and legs are padded 20 from the right,
        // and the body is flush right.
        t_hits.add(b_attack_head).right().padRight(20).expandX();
        t_hits.row();
        t_hits.add(b_attack_body).right();
        t_hits.row();
        t_hits.add(b_attack_legs).right().padRight(20);

        CClient.getStage().addActor(t_hits);
    }

    private void initSkills() {
        t_skills = new TweenTable();
        t_skills.setFillParent(true);
        // The skills panel waits 300 units below its resting place until showButtons slides it in.
        t_skills.setStartPoint(new Vector2(0, -300));
        t_skills.setEndPoint(new Vector2(0, -300));

        t_skills.setVisible(false);
        t_skills.setY(-300);

        c_skills = new FightSkillsComponent();

        // bottom with expand keeps the skills component at the bottom centre of the full-screen
        // table.
        t_skills.add(c_skills).bottom().expand();

        CClient.getStage().addActor(t_skills);
    }

    private void initSmiles() {
        t_smile = new TweenTable();
        t_smile.setFillParent(true);
        t_smile.setVisible(true);

        // The smiles component sits in the bottom-left corner of the stage.
        t_smile.add(new FightSmileComponent()).bottom().left().expand();

        CClient.getStage().addActor(t_smile);
    }

    /**
     * Fighters whose team equals init.getTeam go to the left column with the avatar before the
     * name, and the rest go to the right column with the name first, so each avatar is on the
     * outer edge. Cells are added without row breaks, so teammates line up side by side. With own
     * team 1 and fighters on teams 1, 2 and 2, the left column gets one entry and the right column
     * gets two.
     */
    public void updateAvatars(ModuleUser.ProtoFightInit init) {
        Table t_team1 = new Table();
        Table t_team2 = new Table();

        List<ModuleUser.ProtoFighter> list = init.getFightersList();

        int team = init.getTeam();

        for (ModuleUser.ProtoFighter protoFighter : list) {
            if (team == protoFighter.getTeam()) {
                Table t_avatar = new Table();
                Table t_stats = new Table();

                t_stats.add(new CLabel(protoFighter.getName(), GameUI.getSkin()));

                t_avatar.add(new AvatarImageComponent(protoFighter.getAvatarImage()));
                t_avatar.add(t_stats).top().padLeft(5);

                t_team1.add(t_avatar);
            } else {
                Table t_avatar = new Table();
                Table t_stats = new Table();

                t_stats.add(new CLabel(protoFighter.getName(), GameUI.getSkin()));

                t_avatar.add(t_stats).top().padRight(5);
                t_avatar.add(new AvatarImageComponent(protoFighter.getAvatarImage()));

                t_team2.add(t_avatar);
            }
        }
        // This is the field t_avatar, not the loop locals that shadow it. Both columns expand, so
        // the own team is pushed to the top left and the other team to the top right.
        t_avatar.add(t_team1).left().top().expand();
        t_avatar.add(t_team2).right().top().expand();
    }

    public void updateSkills(List<ModuleUser.ProtoSkill> skills, int ap) {
        // Passes the skills and action points straight to the skills component.
        c_skills.update(skills, ap);
    }

    public void updateTimer(int time) {
        // The value is not padded, so 5 shows as "5", while the initial text is "00".
        l_timer.setText(String.valueOf(time));
    }

    public void showTimer() {
        t_timer.show();
    }

    public void hideTimer() {
        t_timer.hide();
    }

    /**
     * Resets all six buttons to unchecked so each turn starts with no visible choice, and shows
     * them with the skills panel.
     */
    public void showButtons() {
        b_block_head.setStyle(GameUI.getSkin().get("block", Button.ButtonStyle.class));
        b_block_body.setStyle(GameUI.getSkin().get("block", Button.ButtonStyle.class));
        b_block_legs.setStyle(GameUI.getSkin().get("block", Button.ButtonStyle.class));

        b_attack_head.setStyle(GameUI.getSkin().get("attack", Button.ButtonStyle.class));
        b_attack_body.setStyle(GameUI.getSkin().get("attack", Button.ButtonStyle.class));
        b_attack_legs.setStyle(GameUI.getSkin().get("attack", Button.ButtonStyle.class));

        // Resetting the styles changes only how the buttons look; nothing here touches the block
        // or hit stored in the fight step.
        t_blocks.show();
        t_hits.show();
        t_skills.show();
    }

    /**
     * Hides the block, attack and skills panels together; the timer has its own hideTimer.
     */
    public void hideButtons() {
        t_blocks.hide();
        t_hits.hide();
        t_skills.hide();
    }

    public UIFightWindows getWindows() {
        return windows;
    }

    public void setWindows(UIFightWindows windows) {
        this.windows = windows;
    }
}

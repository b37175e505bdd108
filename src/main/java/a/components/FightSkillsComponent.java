/*
 * Shows the fighter's action points and one button per active skill during a fight. update()
 * rebuilds the buttons from a skill list and the current points. A skill the player can afford
 * gets a coloured icon and a click listener. The listener unchecks all buttons from the last
 * update, marks the clicked one, hands the skill type to the current fight step and shows the
 * points left after its cost. uncheckAll() resets every button in that list to the transparent
 * style.
 */
package a.components;

import a.client.CClient;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import java.util.ArrayList;
import java.util.List;

import proto.module.user.ModuleUser;

import ui.elements.CLabel;

public class FightSkillsComponent extends Table {
    /**
     * Buttons from the latest update() only; uncheckAll() walks this list.
     */
    private ArrayList<Button> buttons = new ArrayList<>();
    private Table t_skills;
    private CLabel l_ap;

    public FightSkillsComponent() {
        setBackground(GameUI.get9("label_black"));

        Table t_ap = new Table();
        t_skills = new Table();
        l_ap = new CLabel("0", GameUI.getSkin());
        l_ap.setColor(Color.YELLOW);

        t_ap.add(l_ap);

        add(t_ap);
        row();
        add(t_skills);
    }

    public void update(List<ModuleUser.ProtoSkill> skills, int ap) {
        t_skills.clear();
        l_ap.setText(String.valueOf(ap));

        // A new list replaces the old one, so uncheckAll() never restyles buttons that were
        // cleared from the table.
        buttons = new ArrayList<>();

        for(ModuleUser.ProtoSkill p_skill: skills) {
            // Inactive skills get no button at all.
            if(!p_skill.getActive()) {
                continue;
            }

            final Button b_skill = new Button(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
            final Table t_cooldown = new Table();
            final Table t_cost = new Table();
            final CLabel l_cooldown = new CLabel(String.valueOf(p_skill.getCooldown()), GameUI.getSkin(), "small", Color.WHITE);
            final CLabel l_cost = new CLabel(String.valueOf(p_skill.getUseCost()), GameUI.getSkin(), "small", Color.YELLOW);

            t_cooldown.setBackground(GameUI.get9("label_black"));
            t_cost.setBackground(GameUI.get9("label_black"));
            t_cooldown.add(l_cooldown);
            t_cost.add(l_cost);

            // Skills the player cannot afford get the grey icon and no click handler
            if(ap >= p_skill.getUseCost()) {
                b_skill.add(GameUI.getAtlasImage("skills/sk_block")).width(44).height(44).colspan(2);
            } else {
                b_skill.add(GameUI.getAtlasImage("skills/sk_block-g")).width(44).height(44).colspan(2);
            }

            b_skill.row();
            // The negative top pad lifts the cost and cooldown boxes onto the bottom corners of
            // the 44-pixel icon: cost at the left, cooldown at the right.
            b_skill.add(t_cost).padTop(-20).left();
            b_skill.add(t_cooldown).padTop(-20).right();

            // Only affordable skills get a listener, so clicking a grey icon does nothing.
            if(ap >= p_skill.getUseCost()) {
                b_skill.addListener(new ChangeListener() {
                    @Override
                    public void changed(ChangeEvent changeEvent, Actor actor) {
                        // The count starts from the ap passed to update(), not from the label.
                        // With 5 points and costs 2 and 3, clicking the first skill shows 3, and
                        // then clicking the second shows 2, not 0.
                        int cap = ap;

                        // Clearing every highlight first leaves only the clicked skill marked.
                        uncheckAll();
                        b_skill.setStyle(GameUI.getSkin().get("skill-checked", Button.ButtonStyle.class));
                        // The fight screen is looked up at click time, so the choice goes to
                        // whatever fight step it holds then.
                        CClient.getFightScreen().getFight().getFightStep().setSkill(p_skill.getType());

                        cap -= p_skill.getUseCost();
                        l_ap.setText(String.valueOf(cap));
                    }
                });
            }

            t_skills.add(b_skill).width(48).height(48);

            buttons.add(b_skill);
        }
    }

    public void uncheckAll() {
        for(Button button: buttons) {
            button.setStyle(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
        }
    }
}

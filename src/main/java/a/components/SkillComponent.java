/*
 * Shows one skill as a clickable tile: a gray or normal block image depending on whether it has
 * any level, with a level/max badge overlapping the image's lower right. Clicking loads the skill
 * into the skill info window and shows it. The parent skill and learned flag are derived from the
 * proto at construction and exposed through accessors.
 */
package a.components;

import a.client.CClient;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import enums.Skill;

import proto.module.user.ModuleUser;

public class SkillComponent extends Table {
    private Skill parent = null;
    private Image img = null;
    private boolean learned = false;
    private ModuleUser.ProtoSkill p_skill = null;

    public SkillComponent(final ModuleUser.ProtoSkill skill) {
        p_skill = skill;
        // The proto parent is mapped to the client Skill by name; valueOf throws if no constant
        // matches.
        setParentSkill(Skill.valueOf(skill.getParent().toString()));

        // getImage reads p_skill, so the assignment above must come before this call.
        img = GameUI.getAtlasImage(getImage());
        this.add(img);
        
        this.row();
        
        Table label_table = new Table();
        label_table.setBackground(GameUI.get9("label_solid_black"));
        
        Color color = null;

        // Can-learn is checked first, so a skill at 3/3 that can still be learned shows green;
        // otherwise a maxed skill is yellow and anything else gray.
        if (skill.getCanLearn())
        	color = Color.GREEN;
        else if (skill.getLevel() >= skill.getMaxLevel())
        	color = Color.YELLOW;
        else
        	color = Color.GRAY;
        
        Label l_level = new Label(skill.getLevel() + "/" + skill.getMaxLevel(), GameUI.getSkin(), "small", color);
        label_table.add(l_level).padLeft(3).padRight(3);
        // Negative top and right padding pull the badge up and out so it overlaps the image's
        // corner.
        this.add(label_table).padTop(-15).right().padRight(-5);

        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                CClient.getHomeScreen().getUi().getWindows().getSkillInfoWindow().init(skill);
                CClient.getHomeScreen().getUi().getWindows().getSkillInfoWindow().show();
            }
        });
        
        // Learned means a level above zero, the same test getImage uses to pick the normal block
        // over the gray one.
        setLearned(skill.getLevel() > 0);
    }

    public Image getImg() {
        return img;
    }

    public Skill getParentSkill() {
        return parent;
    }

    public void setParentSkill(Skill parent) {
        this.parent = parent;
    }

    public String getImage()
    {
        return p_skill.getLevel() == 0 ? "skills/sk_block-g" : "skills/sk_block";
    }

    public boolean isLearned() {
        return learned;
    }

    public void setLearned(boolean learned) {
        this.learned = learned;
    }
}

/*
 * Plain mutable record of one skill's state, filled through setters, with image paths derived from
 * the type: a grey variant while the level is 0 and the coloured one otherwise.
 */
package mobi.welrolor.skills;

import enums.Skill;

public class CSkill {
    /**
     * Defaults: type and parent SK_NONE, depth 1, every counter 0 and both flags false.
     */
    private Skill type  = Skill.SK_NONE;
    private int level   = 0;
    private int max_level = 0;
    private int learn_cost = 0;
    private boolean can_learn = false;
    private Skill parent  = Skill.SK_NONE;
    private int depth  = 1;
    private boolean active = false;
    private int cooldown = 0; //Сколько до след хода осталось

    public Skill getType() {
        return type;
    }

    public void setType(Skill type) {
        this.type = type;
    }

    /**
     * The name is the type's toString, so it matches whatever the enum prints.
     */
    public String getName(){
        return type.toString();
    }

    public String getImage(){
        // Only a level of exactly 0 selects the "-g" path. For example, if the type prints
        // SK_NONE, level 0 gives skills/sk_none-g and level 2 gives skills/sk_none. A negative
        // level also gets the plain path.
        return (getLevel() == 0?(("skills/" + type.toString().toLowerCase() +"-g")):("skills/" + type.toString().toLowerCase()));
    }

    /**
     * Unlike getImage, this method and getInactiveImage ignore the level and return one fixed
     * variant.
     */
    public String getActiveImage(){
        return "skills/" + type.toString().toLowerCase();
    }

    public String getInactiveImage(){
        return ("skills/" + type.toString().toLowerCase() +"-g");
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMaxLevel() {
        return max_level;
    }

    public void setMaxLevel(int max_level) {
        this.max_level = max_level;
    }

    public int getLearnCost() {
        return learn_cost;
    }

    public void setLearnCost(int learn_cost) {
        this.learn_cost = learn_cost;
    }

    public boolean isCanLearn() {
        return can_learn;
    }

    public void setCanLearn(boolean can_learn) {
        this.can_learn = can_learn;
    }

    public Skill getParent() {
        return parent;
    }

    public void setParent(Skill parent) {
        this.parent = parent;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getCooldown() {
        return cooldown;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}

/*
 * Builds a two-column table that compares an item's combat stats with another item's. Either
 * constructor reads five stats from its first item, subtracts the second item's matching values,
 * and turns each difference into a coloured delta label. A stat gets a row only when the first
 * item's value is above zero; attack, defence, HP and critical chance rows can appear in that
 * order, and blood chance is never added. The first constructor takes a base item as its
 * reference; the second compares two owned items, such as a candidate and the equipped one.
 */
package a.components;

import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import proto.module.user.ModuleUser;

import ui.elements.CLabel;

public class StatsCompareComponent extends Table {

	/**
	 * The rows show base_item's values, and each delta is base_item minus item, so a positive
	 * number means the base item is stronger in that stat.
	 */
	public StatsCompareComponent(ModuleUser.ProtoBaseItem base_item, ModuleUser.ProtoItem item) {
		CLabel l_attack = new CLabel(CLng.get("S_ATTACK") + " " + base_item.getAttack(), GameUI.getSkin());
		CLabel l_defence = new CLabel(CLng.get("S_DEFENCE") + " " + base_item.getDefence(), GameUI.getSkin());
		CLabel l_hp = new CLabel(CLng.get("S_HP") + " " + base_item.getHp(), GameUI.getSkin());
		CLabel l_critical = new CLabel(CLng.get("S_CRITICAL") + " " + base_item.getCriticalChance(), GameUI.getSkin());
		CLabel l_blood = new CLabel(CLng.get("S_BLOOD") + " " + base_item.getBloodChance(), GameUI.getSkin());
		
		// Integer stats subtract directly, for example base attack 12 against item attack 9 gives
		// 3, and base 5 against item 8 gives -3.
		int attack_dif = base_item.getAttack() - item.getAttack();
		int defence_dif = base_item.getDefence() - item.getDefence();
		int hp_dif = base_item.getHp() - item.getHp();
		float critical_dif = base_item.getCriticalChance() - item.getCriticalChance();
		float blood_dif = base_item.getBloodChance() - item.getBloodChance();
		
		// Each delta label starts empty, so a stat with a difference of exactly zero keeps a blank
		// label.
		CLabel l_attack_dif = new CLabel("", GameUI.getSkin());
		CLabel l_defence_dif = new CLabel("", GameUI.getSkin());
		CLabel l_hp_dif = new CLabel("", GameUI.getSkin());
		CLabel l_critical_dif = new CLabel("", GameUI.getSkin());
		CLabel l_blood_dif = new CLabel("", GameUI.getSkin());
		
		// A gain is shown green with an explicit plus sign, as "+3". A loss is shown in an
		// orange-yellow colour, and its minus sign comes from the number itself, as "-3".
		if (attack_dif > 0) l_attack_dif = new CLabel("+" + attack_dif, GameUI.getSkin(), "default", Color.GREEN);
		else if (attack_dif < 0) l_attack_dif = new CLabel(attack_dif + "", GameUI.getSkin(), "default", new Color(1.0F, 0.75F, 0.0F, 1.0F));
		if (defence_dif > 0) l_defence_dif = new CLabel("+" + defence_dif, GameUI.getSkin(), "default", Color.GREEN);
		else if (defence_dif < 0) l_defence_dif = new CLabel(defence_dif + "", GameUI.getSkin(), "default", new Color(1.0F, 0.75F, 0.0F, 1.0F));
		if (hp_dif > 0) l_hp_dif = new CLabel("+" + hp_dif, GameUI.getSkin(), "default", Color.GREEN);
		else if (hp_dif < 0) l_hp_dif = new CLabel(hp_dif + "", GameUI.getSkin(), "default", new Color(1.0F, 0.75F, 0.0F, 1.0F));
		
		// Float chances are formatted with two decimals in the default locale, so a difference of
		// 0.15 minus 0.1 prints as "+0.05". A nonzero difference smaller than 0.005 still takes
		// this branch and prints as "+0.00".
		if (critical_dif > 0) l_critical_dif = new CLabel("+" + String.format("%.2f", critical_dif), GameUI.getSkin(), "default", Color.GREEN);
		else if (critical_dif < 0) l_critical_dif = new CLabel(String.format("%.2f", critical_dif), GameUI.getSkin(), "default", new Color(1.0F, 0.75F, 0.0F, 1.0F));
		if (blood_dif > 0) l_blood_dif = new CLabel("+" + String.format("%.2f", blood_dif), GameUI.getSkin(), "default", Color.GREEN);
		else if (blood_dif < 0) l_blood_dif = new CLabel(String.format("%.2f", blood_dif), GameUI.getSkin(), "default", new Color(1.0F, 0.75F, 0.0F, 1.0F));
		
		// The first cell expands horizontally and holds the stat name on the left. When the
		// difference is zero, an empty add() still fills the second column so that every row keeps
		// two cells.
		if (base_item.getAttack() > 0) {
			add(l_attack).left().expandX();
			if (attack_dif != 0) add(l_attack_dif).right(); else add();
			row();
		}
		
		if (base_item.getDefence() > 0) {
			add(l_defence).expandX().left();
			if (defence_dif != 0) add(l_defence_dif).right(); else add();
			row();
		}
		
		if (base_item.getHp() > 0) {
			add(l_hp).expandX().left();
			if (hp_dif != 0) add(l_hp_dif).right(); else add();
			row();
		}
		
		if (base_item.getCriticalChance() > 0) {
			add(l_critical).expandX().left();
			if (critical_dif != 0) add(l_critical_dif).right(); else add();
			row();
		}
		
		// Blood chance is not shown
		if (base_item.getBloodChance() > 0) {
		}
	}
	
	/**
	 * This works the same way as the constructor above, but item supplies the displayed values and
	 * equipped is the reference being compared against.
	 */
	public StatsCompareComponent(ModuleUser.ProtoItem item, ModuleUser.ProtoItem equipped) {
		CLabel l_attack = new CLabel(CLng.get("S_ATTACK") + " " + item.getAttack(), GameUI.getSkin());
		CLabel l_defence = new CLabel(CLng.get("S_DEFENCE") + " " + item.getDefence(), GameUI.getSkin());
		CLabel l_hp = new CLabel(CLng.get("S_HP") + " " + item.getHp(), GameUI.getSkin());
		CLabel l_critical = new CLabel(CLng.get("S_CRITICAL") + " " + item.getCriticalChance(), GameUI.getSkin());
		CLabel l_blood = new CLabel(CLng.get("S_BLOOD") + " " + item.getBloodChance(), GameUI.getSkin());
		
		// For example, an item with 10 HP against equipped gear with 14 HP gives hp_dif -4, shown
		// as "-4" in orange-yellow.
		int attack_dif = item.getAttack() - equipped.getAttack();
		int defence_dif = item.getDefence() - equipped.getDefence();
		int hp_dif = item.getHp() - equipped.getHp();
		float critical_dif = item.getCriticalChance() - equipped.getCriticalChance();
		float blood_dif = item.getBloodChance() - equipped.getBloodChance();
		
		CLabel l_attack_dif = new CLabel("", GameUI.getSkin());
		CLabel l_defence_dif = new CLabel("", GameUI.getSkin());
		CLabel l_hp_dif = new CLabel("", GameUI.getSkin());
		CLabel l_critical_dif = new CLabel("", GameUI.getSkin());
		CLabel l_blood_dif = new CLabel("", GameUI.getSkin());
		
		if (attack_dif > 0) l_attack_dif = new CLabel("+" + attack_dif, GameUI.getSkin(), "default", Color.GREEN);
		else if (attack_dif < 0) l_attack_dif = new CLabel(attack_dif + "", GameUI.getSkin(), "default", new Color(1.0F, 0.75F, 0.0F, 1.0F));
		if (defence_dif > 0) l_defence_dif = new CLabel("+" + defence_dif, GameUI.getSkin(), "default", Color.GREEN);
		else if (defence_dif < 0) l_defence_dif = new CLabel(defence_dif + "", GameUI.getSkin(), "default", new Color(1.0F, 0.75F, 0.0F, 1.0F));
		if (hp_dif > 0) l_hp_dif = new CLabel("+" + hp_dif, GameUI.getSkin(), "default", Color.GREEN);
		else if (hp_dif < 0) l_hp_dif = new CLabel(hp_dif + "", GameUI.getSkin(), "default", new Color(1.0F, 0.75F, 0.0F, 1.0F));
		
		if (critical_dif > 0) l_critical_dif = new CLabel("+" + String.format("%.2f", critical_dif), GameUI.getSkin(), "default", Color.GREEN);
		else if (critical_dif < 0) l_critical_dif = new CLabel(String.format("%.2f", critical_dif), GameUI.getSkin(), "default", new Color(1.0F, 0.75F, 0.0F, 1.0F));
		if (blood_dif > 0) l_blood_dif = new CLabel("+" + String.format("%.2f", blood_dif), GameUI.getSkin(), "default", Color.GREEN);
		else if (blood_dif < 0) l_blood_dif = new CLabel(String.format("%.2f", blood_dif), GameUI.getSkin(), "default", new Color(1.0F, 0.75F, 0.0F, 1.0F));
		
		// A stat the item does not have (zero or less) gets no row, even if the equipped item has
		// a value for it.
		if (item.getAttack() > 0) {
			add(l_attack).left().expandX();
			if (attack_dif != 0) add(l_attack_dif).right(); else add();
			row();
		}
		
		if (item.getDefence() > 0) {
			add(l_defence).expandX().left();
			if (defence_dif != 0) add(l_defence_dif).right(); else add();
			row();
		}
		
		if (item.getHp() > 0) {
			add(l_hp).expandX().left();
			if (hp_dif != 0) add(l_hp_dif).right(); else add();
			row();
		}
		
		if (item.getCriticalChance() > 0) {
			add(l_critical).expandX().left();
			if (critical_dif != 0) add(l_critical_dif).right(); else add();
			row();
		}
		
		// Blood chance is not shown
		if (item.getBloodChance() > 0) {
		}
	}
	
}

/*
 * Shows an amount counted in copper as gold, silver and copper icons with labels, hiding
 * denominations that are zero. init recomputes the split and visibility from the money field.
 * setMoney calls it only when the value changes, while addMoney always calls it.
 */
package a.components;

import a.ui.GameUI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import ui.elements.CLabel;

public class MoneyComponent extends Table {

	private Image copper;
	private Image gold;
	private Image silver;

	private int money = 0;

	private Table root = new Table();

	private CLabel gold_label;
	private CLabel silver_label;
	private CLabel copper_label;

	public MoneyComponent() {

		// The images must be set before they are added to root below. Swapping one later through a
		// setter changes only the field, not the image already in the layout.
		setGold(GameUI.getAtlasImage("gold"));
		setSilver(GameUI.getAtlasImage("silver"));
		setCopper(GameUI.getAtlasImage("copper"));

		gold_label = new CLabel("", GameUI.getSkin().get("big", Label.LabelStyle.class));
		silver_label = new CLabel("", GameUI.getSkin().get("big", Label.LabelStyle.class));
		copper_label = new CLabel("", GameUI.getSkin().get("big", Label.LabelStyle.class));

		gold.setVisible(false);
		gold_label.setVisible(false);

		silver.setVisible(false);
		silver_label.setVisible(false);

		copper.setVisible(false);
		copper_label.setVisible(false);

		root.add(gold);
		root.add(gold_label).padLeft(3).padRight(10);

		root.add(silver);
		root.add(silver_label).padLeft(3).padRight(10);

		root.add(copper);
		root.add(copper_label).padLeft(3);

		add(root);

		// Starting at 0, the display shows only "0" copper, with root shifted left by 70.
		init();
	}

	private void init() {

		// money is counted in copper: 100 copper = 1 silver, 100 silver = 1 gold
		int gold = money / 10000;
		// For 123456: gold is 123456 / 10000 = 12, silver is 3456 / 100 = 34, and copper is 56.
		int silver = (money % 10000) / 100;
		int copper = (money % 10000) % 100;
		float pad_left = 0;

		if (gold > 0) {
			this.gold.setVisible(true);
			gold_label.setVisible(true);
			gold_label.setText(String.valueOf(gold));
		} else {
			this.gold.setVisible(false);
			gold_label.setVisible(false);

			// Each hidden higher denomination shifts root 35 left, so with both hidden the pad is
			// -70.
			pad_left -= 35;
		}

		if (silver > 0) {
			this.silver.setVisible(true);
			silver_label.setVisible(true);
			silver_label.setText(String.valueOf(silver));
		} else {
			this.silver.setVisible(false);
			silver_label.setVisible(false);

			pad_left -= 35;
		}

		// && binds tighter than ||. Copper shows when the amount has no gold and no silver, so 0
		// still reads "0", or when copper is non-zero. For 20000 this gives gold 2, silver 0 and
		// copper 0, so copper is hidden.
		if (silver <= 0 && gold <= 0 || copper > 0) {
			this.copper.setVisible(true);
			copper_label.setVisible(true);
			copper_label.setText(String.valueOf(copper));
		} else {
			this.copper.setVisible(false);
			copper_label.setVisible(false);
		}

		root.padLeft(pad_left);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		// Skips the relayout when the value is unchanged.
		if (this.money != money) {
			this.money = money;
			init();
		}
	}

	public void addMoney (int amount) {
		// Rebuilds even when amount is 0, unlike setMoney.
		money += amount;
		init();
	}

	public Image getGold() {
		return gold;
	}

	public void setGold(Image gold) {
		this.gold = gold;
	}

	public Image getSilver() {
		return silver;
	}

	public void setSilver(Image silver) {
		this.silver = silver;
	}

	public Image getCopper() {
		return copper;
	}

	public void setCopper(Image copper) {
		this.copper = copper;
	}
}

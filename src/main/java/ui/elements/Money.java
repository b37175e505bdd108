/*
 * Shows an integer amount of money as gold, silver and copper, each an atlas icon followed by a
 * label, all in one inner row table. The constructor builds the six actors once. Every change to
 * the total then goes through init, which splits the total into denominations, shows or hides each
 * icon and label pair, and shifts the row left for hidden leading ones.
 */
package ui.elements;

import a.ui.GameUI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class Money extends Table{
	private Image gold, silver, copper;
	/**
	 * Total in copper units; init's divisions make 100 copper a silver and 100 silver a gold.
	 */
	private int money = 0;
	private Table root = new Table();
	// LABELS ==============================================
	private CLabel gold_label;
	private CLabel silver_label;
	private CLabel copper_label;
	// =====================================================
	public Money() {
		// The images must be set before the root row is built, since root.add and init both use
		// these fields.
		setGold(GameUI.getAtlasImage("gold"));
		setSilver(GameUI.getAtlasImage("silver"));
		setCopper(GameUI.getAtlasImage("copper"));

		// LABELS ==== init
		gold_label = new CLabel("", GameUI.getSkin().get("big",Label.LabelStyle.class));
		silver_label = new CLabel("", GameUI.getSkin().get("big",Label.LabelStyle.class));
		copper_label = new CLabel("", GameUI.getSkin().get("big",Label.LabelStyle.class));
		// ----------------------------------
		
		gold.setVisible(false);
		gold_label.setVisible(false);
		silver.setVisible(false);
		silver_label.setVisible(false);
		copper.setVisible(false);
		copper_label.setVisible(false);
		
		// === add to root
		
		root.add(gold);
		root.add(gold_label).padLeft(3f).padRight(10f);
		root.add(silver);
		root.add(silver_label).padLeft(3f).padRight(10f);
		root.add(copper);
		root.add(copper_label).padLeft(3f);
		add(root);
		
		// INITIALIZE DEFAULT
		init();
	}
	
	private void init () { 
		// Example: 123456 gives gold 12, silver 34 and copper 56.
		int gold = money / 10000; 					//00 00
		int silver = (money % 10000) / 100;			//00 00
		int copper = (money % 10000) % 100; 		//00 00
		
		// Starts at zero and drops by 35 for each of gold and silver that is hidden, so 500 (5
		// silver) ends at -35; a hidden copper never changes it.
		float pad_left = 0;
		// === SHOW GOLD
		if (gold > 0) {
			this.gold.setVisible(true);
			gold_label.setVisible(true);
			gold_label.setText(String.valueOf(gold));
		}
		else {
			this.gold.setVisible(false);
			gold_label.setVisible(false);
			pad_left -= 35f;
		}
		// ===  SHOW SILVER
		if (silver > 0) {
			this.silver.setVisible(true);
			silver_label.setVisible(true);
			silver_label.setText(String.valueOf(silver));
		}else {
			this.silver.setVisible(false);
			silver_label.setVisible(false);
			pad_left -= 35f;
		}
		// ===  SHOW COPPER
		// === copper is shown when it is non-zero, or when there is no gold and no silver
		if ((gold <= 0 && silver <= 0) || copper > 0) {
			this.copper.setVisible(true);
			copper_label.setVisible(true);
			// A total of 0 lands here, so the widget shows a copper icon with 0 rather than
			// nothing.
			copper_label.setText(String.valueOf(copper));
		}else {
			this.copper.setVisible(false);
			copper_label.setVisible(false);
		}
		
		// The hidden gold and silver actors keep their cells in the row, so the negative padding
		// pulls the visible ones back to the left.
		root.padLeft(pad_left);
		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	public int getMoney() {
		return money;
	}

	/**
	 * Rebuilds only when the value changes; addMoney always rebuilds, even when adding 0.
	 */
	public void setMoney(int money) {
		if (this.money != money) {
			this.money = money;
			init();
		}
	}
	
	public void addMoney(int add) {
		this.money += add;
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

/*
 * Shows a copper-unit total as small gold, silver and copper icons with colored labels, rebuilding
 * all its content on each change. Unlike Money, hidden denominations are simply not added, so no
 * padding correction is needed.
 */
package ui.elements;

import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class MoneySmall extends Table{
	private int money = 0;
	private Color text_color = null;
	/**
	 * Read only when init creates the labels, so a change shows after the next rebuild (a new
	 * total or a new text color).
	 */
	public boolean STROKE = true;
	public MoneySmall() {
		text_color = new Color(1,1,1,1);
		init();
	}
	private void init () {
		// Drops the previous row so repeated rebuilds don't stack rows.
		clear();
		
		int gold = money / 10000; 					//00 00
		int silver = (money % 10000) / 100;			//00 00
		int copper = (money % 10000) % 100; 		//00 00
		
		Table root = new Table();
		// === SHOW GOLD
		if (gold > 0) {
			root.add(GameUI.getAtlasImage("gold_small"));
			CLabel l = new CLabel(String.valueOf(gold), GameUI.getSkin());
			l.setColor(text_color);
			l.STROKE = STROKE;
			root.add(l).padLeft(3f).padRight(10f);
		}
		// ===  SHOW SILVER
		if (silver > 0) {
			root.add(GameUI.getAtlasImage("silver_small"));
			CLabel l = new CLabel(String.valueOf(silver), GameUI.getSkin());
			l.setColor(text_color);
			l.STROKE = STROKE;
			root.add(l).padLeft(3f).padRight(10f);
		}
		// ===  SHOW COPPER
		// === copper is shown when it is non-zero, or when there is no gold and no silver
		if ((gold <= 0 && silver <= 0) || copper > 0) {
			root.add(GameUI.getAtlasImage("copper_small"));
			CLabel l = new CLabel(String.valueOf(copper), GameUI.getSkin());
			l.setColor(text_color);
			l.STROKE = STROKE;
			root.add(l).padLeft(3f);
		}
		
		add(root);
		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		if (this.money != money) {
			this.money = money;
			init();
		}
	}
	public Color getTextColor() {
		return text_color;
	}
	/**
	 * Always rebuilds, even for an equal color, because each label takes the color only when it is
	 * created.
	 */
	public void setTextColor(Color text_color) {
			this.text_color = text_color;
			init();
	}
	

	
	
}

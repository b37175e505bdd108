/*
 * Shows a small panel for one fighter: the name cut to 10 characters, a red health bar and an
 * online or offline status. The bar runs from 0 to the fighter's maximum HP and starts full.
 * updateHp() sets its value, and draw() advances the bar by the client's frame time on each draw.
 */
package a.components;

import a.client.CClient;
import a.fight.CFighter;
import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class FightStatsComponent extends Table {
    private ProgressBar pb_hp;

    /**
     * The name, status and maximum HP are read once here; only the health bar changes afterward.
     */
    public FightStatsComponent(CFighter fighter) {
        Table t_content = new Table();
        Label l_name = new Label(fighter.getName(), GameUI.getSkin(), "small", Color.WHITE);
        Label l_status;

        if(fighter.isOnline()) {
            l_status = new Label(CLng.get("S_ONLINE"), GameUI.getSkin(), "small", Color.GREEN);
        } else {
            l_status = new Label(CLng.get("S_OFFLINE"), GameUI.getSkin(), "small", Color.ORANGE);
        }

        // The range is 0 to the maximum HP with a step of 1, and the bar starts at full health.
        pb_hp = new ProgressBar(0, fighter.getMaxHp(), 1, false, GameUI.getSkin().get("red", ProgressBar.ProgressBarStyle.class));
        pb_hp.setValue(fighter.getMaxHp());

        // Long names are cut to 10 characters
        if(l_name.getText().length() > 10) {
            // A 14-character name keeps only its first 10 characters.
            l_name.setText(l_name.getText().subSequence(0, 10).toString());
        }

        t_content.add(l_name).left();
        t_content.row();
        t_content.add(pb_hp).padTop(0).width(50);
        t_content.row();
        t_content.add(l_status).left();

        add(t_content);
    }

    public void updateHp(int hp) {
        // The bar limits the value to its range, so HP above the maximum shows as full and a
        // negative value as empty.
        pb_hp.setValue(hp);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The bar is advanced here with the client's frame time on every draw, after the panel
        // itself is drawn.
        pb_hp.act(CClient.getDeltaTime());
    }
}

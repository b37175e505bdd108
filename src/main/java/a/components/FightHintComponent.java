/*
 * Shows at most one hit hint and one block hint at a time during a fight, each a coloured,
 * localised label wrapped in a HintComponent. The static fields hold the latest hint of each kind,
 * so a new call hides the previous hint of that kind before making the next one. hideHints() hides
 * both.
 */
package a.components;

import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import enums.ActionType;

import ui.elements.CLabel;

public class FightHintComponent {
    /**
     * Static, so all callers share them; a hit hint never hides a block hint and the reverse.
     */
    private static HintComponent prev_hit = null, prev_block = null;

    public static void showHit(ActionType action) {
        Table t_content = new Table();

        // An action other than the three cases adds no label, yet an empty hint is still shown.
        switch (action) {
            case AT_TOP: t_content.add(new CLabel(CLng.get("S_HIT_TOP_HINT"), GameUI.getSkin(), "small", new Color(0.21f, 0.85f, 0.89f, 1f))); break;
            case AT_MIDDLE: t_content.add(new CLabel(CLng.get("S_HIT_MIDDLE_HINT"), GameUI.getSkin(), "small", Color.CYAN)); break;
            case AT_BOTTOM: t_content.add(new CLabel(CLng.get("S_HIT_BOTTOM_HINT"), GameUI.getSkin(), "small", Color.CYAN)); break;
        }

        if(prev_hit != null) {
            prev_hit.hide();
        }

        prev_hit = new HintComponent(t_content, 330, true, false, false);
    }

    public static void showBlock(ActionType action) {
        Table t_content = new Table();

        switch (action) {
            case AT_TOP: t_content.add(new CLabel(CLng.get("S_BLOCK_TOP_HINT"), GameUI.getSkin(), "small", new Color(0.78f, 0.9f, 0.51f, 1f))); break;
            case AT_MIDDLE: t_content.add(new CLabel(CLng.get("S_BLOCK_MIDDLE_HINT"), GameUI.getSkin(), "small", new Color(0.78f, 0.9f, 0.51f, 1f))); break;
            case AT_BOTTOM: t_content.add(new CLabel(CLng.get("S_BLOCK_BOTTOM_HINT"), GameUI.getSkin(), "small", new Color(0.78f, 0.9f, 0.51f, 1f))); break;
        }

        if(prev_block != null) {
            prev_block.hide();
        }

        prev_block = new HintComponent(t_content, 310, true, false, false);
    }

    /**
     * The fields keep their hints after hiding, so the next show call calls hide() again on an
     * already hidden hint.
     */
    public static void hideHints() {
        if(prev_hit != null) {
            prev_hit.hide();
        }

        if(prev_block != null) {
            prev_block.hide();
        }
    }
}

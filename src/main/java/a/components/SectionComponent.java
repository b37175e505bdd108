/*
 * A black-styled button showing an atlas image above an orange label whose text is the given
 * locale key translated through CLng.
 */
package a.components;

import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ui.elements.CLabel;

public class SectionComponent extends Button {

    public SectionComponent(String text, String image) {

        CLabel l_text = new CLabel(CLng.get(text), GameUI.getSkin());
        Image i_image = GameUI.getAtlasImage(image);

        l_text.setColor(Color.ORANGE);
        
        this.setStyle(GameUI.getSkin().get("black", ButtonStyle.class));
        this.add(i_image);
        this.row();
        this.add(l_text);
    }

}

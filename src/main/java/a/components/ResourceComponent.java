/*
 * A black-styled button that stacks a translated title, an image taking the spare space, and a
 * cost drawn by MoneySmall.
 */
package a.components;

import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import ui.elements.CLabel;
import ui.elements.MoneySmall;

public class ResourceComponent extends Button {

    private CLabel l_title;
    private Image i_image;
    private MoneySmall c_money;

    public ResourceComponent(String title, String image, int cost) {

        // title is a locale key passed through CLng, while image is an atlas name used as given.
        l_title = new CLabel(CLng.get(title), GameUI.getSkin());
        i_image = GameUI.getAtlasImage(image);
        c_money = new MoneySmall();
        c_money.setMoney(cost);
        
        this.setStyle(GameUI.getSkin().get("black", ButtonStyle.class));
        
        this.add(l_title);
        this.row();
        this.add(i_image).expand();
        this.row();
        this.add(c_money);
    }

}

/*
 * A transparent-styled button showing a plus image, which disabled(flag) swaps for a
 * disabled-looking variant or back.
 */
package a.components;

import a.ui.GameUI;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

public class PlusButtonComponent extends Button {

    public PlusButtonComponent() {
        this.setStyle(GameUI.getSkin().get("transparent", ButtonStyle.class));
        this.add(GameUI.getAtlasImage("plus-button"));
    }
    
    public void disabled(boolean flag)
    {
    	// Clearing first means each call leaves exactly one image child, whichever variant it
    	// adds.
    	this.clearChildren();
        this.setDisabled(flag);
    	
    	if (flag)
    		this.add(GameUI.getAtlasImage("plus-button-disabled"));
    	else
    		this.add(GameUI.getAtlasImage("plus-button"));
    }
    
}

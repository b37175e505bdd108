/*
 * Full-screen touchable panel on the scroll background with a centered, localized loading label;
 * it starts fully transparent with a hide alpha of 0, and draw uses only its own alpha.
 */
package a.windows;

import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import ui.tween.ATweenObject;

public class LoadingWindow extends ATweenObject {

	public LoadingWindow() {
		setHideAlpha(0f);
		setAlpha(0f);
		setBackground(GameUI.get9("scroll_bg"));
		setFillParent(true);
		setTouchable(Touchable.enabled);
		Label l = new Label(CLng.get("S_LOADING"), GameUI.getSkin());
		this.add(l).center();
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, getAlpha());
	}
	
}

package ui.elements;

import a.ui.GameUI;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

/**
 * Window styled as a scroll: header and footer rolls with the body tucked beneath them.
 */
public class ScrollWindow extends Window{

	public ScrollWindow() {
		this(null);
	}

	public ScrollWindow(Button back) {
		super(back);
		// scroll specific style ================
		getHeader().setBackground(GameUI.get9("scroll_header"));
		getContent().setBackground(GameUI.get9("scroll_bg"));
		// Extra top and bottom padding keeps content clear of the 5 pixels the header and footer
		// overlap.
		getContent().pad(5f).padTop(10f).padBottom(10f);
		getFooter().setBackground(GameUI.get9("scroll_header"));
		// ======================================
		// obsah svrchnej librariej na 5f sa bude strtat do spodnej a nastane nan dojem scrollu
		getRoot().clear();
		getRoot().add(getHeader()).expandX().fill();
		getRoot().row();
		// Negative padding slides the body 5 pixels under the header and footer.
		getRoot().add(getContent()).expand().fill().padTop(-5f).padBottom(-5f);
		getRoot().row();
		getRoot().add(getFooter()).expandX().fill();
		// prefarbit z z-indexa zeby sa nieco schovalo pod document
		getHeader().setZIndex(3);
		getFooter().setZIndex(2);
	}
	
	public void setFullScreen(boolean full_screen) {
		if (full_screen) {
			clear();
			add(getRoot()).expand().fill();
		}else {
			clear();
			add(getRoot());
		}
	}
}

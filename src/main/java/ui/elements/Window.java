/*
 * Builds a game window as a fill-parent, touchable actor holding a column of header, content and
 * footer tables. The header holds a title label, an optional back button and a close button. The
 * window extends a tween object, is placed off-screen to the left, and has start and end points
 * just beyond both stage edges. Both show and the close button play the window sound. The getters
 * let a subclass such as ScrollWindow restyle the tables and rebuild the root column.
 */
package ui.elements;

import a.client.CClient;
import a.ui.GameUI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import mobi.welrolor.sounds.CSounds;

import ui.tween.ATweenObject;
import ui.tween.ITweenObject;

public class Window extends ATweenObject implements ITweenObject{
	private Label title = null;
	private Table header = null;
	private Table content = null;
	private Table footer = null;
	private Table root = null;
	private Button close = null;
	
	public Window(Button back) {
		// Starts just past the left edge of the screen, hidden until shown.
		setX(-Gdx.graphics.getWidth()-10);
		setVisible(false);
		setEndPoint(new Vector2(CClient.getStage().getWidth()+10, 0));
		setStartPoint(new Vector2(-CClient.getStage().getWidth()-10, 0));	
		
		title = new CLabel("title", GameUI.getSkin().get("big", Label.LabelStyle.class));
		
		content = new Table();
		content.setBackground(GameUI.get9("window_body"));
		
		footer = new Table();
		footer.setBackground(GameUI.get9("window_footer"));
		
		//-------------------------------- HEADER ------------------
		//----------------------------------------------------------
		close = new Button(GameUI.getSkin());
		close.setStyle(GameUI.getSkin().get("red", Button.ButtonStyle.class));
		close.add(new CLabel("x", GameUI.getSkin(), "bold", Color.WHITE));
		close.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// hide itself plays no sound, so the close button plays it here.
				hide();
				// ======================================================== SOUND EFFECT ============
				CSounds.playWindow();
			}
		});
		// ----------------- close button		
		header = new Table(GameUI.getSkin());
		header.setBackground(GameUI.get9("header"));
		// With a back button the header holds three cells; the expanding title keeps the close
		// button at the right end.
		if (back != null) header.add(back).center();
		header.add(title).expandX().center().padLeft(5f).padRight(5f);
		header.add(close);
		//-------------------------------- HEADER ------------------
		//----------------------------------------------------------
		
		// --- root
		root = new Table();
		// Header and footer stretch only across; the content cell also takes the spare height.
		root.add(header).expandX().fill();
		root.row();
		root.add(content).expand().fill();
		root.row();
		root.add(footer).expandX().fill();
		
		// --- fill this
		add(root);
		// The window takes its parent's size and receives touches.
		setFillParent(true);
		setTouchable(Touchable.enabled);
	}
	
	public Window() {
		this(null);
	}

	public Table getContent() {
		return content;
	}

	public void setContent(Table content) {
		this.content = content;
	}

	public Table getFooter() {
		return footer;
	}

	public void setFooter(Table footer) {
		this.footer = footer;
	}

	public Label getTitle() {
		return title;
	}

	public void setTitle(Label title) {
		this.title = title;
	}

	public Table getHeader() {
		return header;
	}

	public void setHeader(Table header) {
		this.header = header;
	}

	public Table getRoot() {
		return root;
	}

	public void setRoot(Table root) {
		this.root = root;
	}
	@Override
	public void show() {
		super.show();
		CSounds.playWindow();
	}
	@Override
	public void hide() {
		super.hide();
	}

	public Button getClose() {
		return close;
	}

	public void setClose(Button close) {
		this.close = close;
	}
}

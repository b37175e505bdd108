/*
 * Shows the login scene. It holds a logo, a row of three login buttons and a loading row, each in
 * a full-stage TweenTable placed off one edge and driven by that table's show and hide. A button
 * press hides the button row, and when its hide event fires it calls the matching method on
 * CClient.getSelf().getLogin() if that object exists, or else CClient.connect with a per-button
 * id. Other code drives the screen through showButtons, hideButtons and showLogin, while render
 * paints a background image under the stage each frame.
 */
package a.screens.login;

import a.client.CClient;
import a.client.IBaseEvent;
import a.components.LoadingImageComponent;
import a.ui.CResources;
import a.ui.GameUI;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import mobi.welrolor.sounds.CSounds;

import ui.effects.BoomImage;
import ui.elements.CLabel;
import ui.tween.TweenTable;

public class SLoginScreen implements Screen {

	/**
	 * OBJECTS
	 */
	private Button b_ok = new Button(); //OK Button
	private Button b_ggl = new Button(); //GGL LOGIN Button
	private Button b_fb = new Button(); //FB LOGIN Button
	private BoomImage i_logo; //LOGO
	private LoadingImageComponent i_loading = new LoadingImageComponent(); //LOADING icon
	private CLabel l_login = new CLabel("", GameUI.getSkin()); //LOGIN DESCRIPTION
	
	private TweenTable t_logo = new TweenTable(); //Logo conteiner table
	private TweenTable t_buttons = new TweenTable(); //Buttons conteiner table
	private TweenTable t_login = new TweenTable(); //Login conteiner table
	
	public SLoginScreen() {
		t_logo.setFillParent(true);
		// The start point, end point and Y are all one stage height up, so the logo table begins
		// above the visible area.
		t_logo.setStartPoint(new Vector2(0, CClient.getStage().getHeight()));
		t_logo.setEndPoint(new Vector2(0, CClient.getStage().getHeight()));
		t_logo.setY(CClient.getStage().getHeight());
		t_logo.setSpeed(0.5f);
		
		t_buttons.setFillParent(true);
		// The buttons begin one stage height below, mirroring the logo.
		t_buttons.setStartPoint(new Vector2(0, -CClient.getStage().getHeight()));
		t_buttons.setEndPoint(new Vector2(0, -CClient.getStage().getHeight()));
		t_buttons.setY(-CClient.getStage().getHeight());
		t_buttons.setSpeed(0.5f);
		
		t_login.setFillParent(true);
		// The loading row begins one stage width to the left.
		t_login.setStartPoint(new Vector2(-CClient.getStage().getWidth(), 0));
		t_login.setEndPoint(new Vector2(-CClient.getStage().getWidth(), 0));
		t_login.setX(-CClient.getStage().getWidth());
		t_login.setSpeed(0.5f);
		
		b_ok.setStyle(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
		b_ok.add(GameUI.getAtlasImage("ok-btn"));
		b_ok.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// When a login object exists, loginOk runs only after the buttons finish hiding.
				// Otherwise desctopLogin connects with id "1".
				if(CClient.getSelf().getLogin() != null) {
					CSounds.playWindow();
					hideButtons(new IBaseEvent() {
						@Override
						public void onEvent() {
							CClient.getSelf().getLogin().loginOk();
						}
					});
				} else {
					desctopLogin("1") ;
				}
			}
		});
		
		b_ggl.setStyle(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
		b_ggl.add(GameUI.getAtlasImage("gp-btn"));
		b_ggl.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Same pattern as the OK button, using loginGgl or id "2".
				if(CClient.getSelf().getLogin() != null) {
					CSounds.playWindow();
					hideButtons(new IBaseEvent() {
						@Override
						public void onEvent() {
							CClient.getSelf().getLogin().loginGgl();
						}
					});
				} else {
					desctopLogin("2") ;
				}
			}
		});
		
		b_fb.setStyle(GameUI.getSkin().get("transparent", Button.ButtonStyle.class));
		b_fb.add(GameUI.getAtlasImage("fb-btn"));
		b_fb.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Same pattern, using loginFb or id "3".
				if(CClient.getSelf().getLogin() != null) {
					CSounds.playWindow();
					hideButtons(new IBaseEvent() {
						@Override
						public void onEvent() {
							CClient.getSelf().getLogin().loginFb();
						}
					});
				} else {
					desctopLogin("3") ;
				}
			}
		});
		
		i_logo = new BoomImage("logo", true, null);
		/** Add **/
		t_logo.add(i_logo).padBottom(100);
		
		// The top padding of 150 here and in t_login puts the button row and the loading row at
		// the same offset.
		t_buttons.add(b_ok).padTop(150).padRight(5);
		t_buttons.add(b_ggl).padTop(150).padLeft(5).padRight(5);
		t_buttons.add(b_fb).padTop(150).padLeft(5);
		
		t_login.add(i_loading).padRight(10).padTop(150);
		t_login.add(l_login).padTop(150);
		
		// The loading row's show and hide listeners do nothing and return false, leaving the event
		// unhandled.
		t_login.setShowEvent(new EventListener() {
			@Override
			public boolean handle(Event event) {
				
				return false;
			}
		});
		
		t_login.setHideEvent(new EventListener() {
			@Override
			public boolean handle(Event event) {
				
				return false;
			}
		});
		
		// Hiding the logo table resets the image, and showing it calls i_logo.show, so each
		// appearance of the logo starts the image afresh.
		t_logo.setHideEvent(new EventListener() {
			@Override
			public boolean handle(Event event) {
				i_logo.reset();
				return false;
			}
		});
		
		t_logo.setShowEvent(new EventListener() {
			@Override
			public boolean handle(Event event) {
				i_logo.show();
				return false;
			}
		});
	}
	
	/**
	 * =================
	 * DESCTOP LOGIN
	 * =================
	 */
	private void desctopLogin(final String uid) { /** DESCTOP LOGIN **/
		// Passes the button's uid with the fixed name "Tester" and an empty third argument, once
		// the buttons have hidden.
		hideButtons(new IBaseEvent() {
			@Override
			public void onEvent() {
				CClient.connect(uid, "Tester", "");
			}
		});
	}
	
	/**
	 * =================
	 * HIDE BUTTONS
	 * =================
	 */
	private void hideButtons(final IBaseEvent base_event) {
		t_buttons.hide();
		// The listener runs the callback and then removes itself, so a later hide from hide() or
		// the public hideButtons does not run the callback again.
		t_buttons.setHideEvent(new EventListener() {
			@Override
			public boolean handle(Event event) {
				base_event.onEvent();
				t_buttons.setHideEvent(null);
				return false;
			}
		});
	}
	
	/**
	 * ================
	 * HIDE BUTTONS
	 * ================
	 */
	public void hideButtons() {
		// Sets no listener and leaves any existing one in place, so a callback from the variant
		// above can still run on this hide.
		t_buttons.hide();
	}
	
	/**
	 * ================
	 * SHOW BUTTONS
	 * ================
	 */
	public void showButtons() {
		t_buttons.show();
	}
	
	/**
	 * ================
	 * SHOW LOGIN
	 * ================
	 */
	public void showLogin(final String text) {
		// The text is set before the row is shown, so it arrives already filled in.
		l_login.setText(text);
		t_login.show();
	}

	@Override
	public void show() {
		/**
		 * ADD ACTORS
		 */
		CClient.getStage().addActor(t_logo);
		CClient.getStage().addActor(t_buttons);
		CClient.getStage().addActor(t_login);
		
		// Only the logo is shown here; the button and loading rows stay off-stage until
		// showButtons or showLogin is called.
		t_logo.show();
		
		/**
		 * Music
		 */
		CSounds.playBattleBg2();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		/** BG **/
		CClient.getStage().getBatch().begin();
		CClient.getStage().getBatch().draw(CResources.getLoginBackground(), -30, 10);
		CClient.getStage().getBatch().end();
		
		CClient.getStage().act(delta);
		CClient.getStage().draw();
	}

	@Override
	public void resize(int width, int height) {
		// Same steps as ScreenHome.resize without the vignette uniform: sizes come from
		// Gdx.graphics, not from the arguments.
		CClient.getStage().getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		CClient.getGameCamera().setPosition(CClient.getStage().getCamera().position);
		CClient.getGameCamera().getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		CClient.getGameCamera().setViewport(CClient.getGameCamera().getViewport().getWorldWidth(), CClient.getGameCamera().getViewport().getWorldHeight());
	}

	@Override
	public void hide() {
		t_logo.hide();
		t_buttons.hide();
		t_login.hide();
		CClient.getStage().clear();
		CClient.setLoadingWindow(null);
		/**
		 * Music
		 */
		CSounds.stopBattleBg2();
	}

	@Override
	public void pause() {
		// The loading icon stops while paused and restarts on resume.
		i_loading.stop();
	}

	@Override
	public void resume() {
		i_loading.start();
	}

	@Override
	public void dispose() {
		// Clears the stage and stops the music as hide does, and also disposes the logo image.
		t_logo.clear();
		t_buttons.clear();
		i_logo.dispose();
		t_login.hide();
		CClient.getStage().clear();
		CClient.setLoadingWindow(null);
		/**
		 * Music
		 */
		CSounds.stopBattleBg2();
	}
}

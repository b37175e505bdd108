/*
 * Full-screen level-up overlay: init(level) builds the content, and show() fades the window in
 * and, through its show event, plays a one-second tween on the effect image and the level-up sound
 * before it reveals a tap hint. A tap after the tween sends an "unsetLevelUp" request to the
 * server and hides the window. init must run before show, because the show handler animates
 * effect_img and reveals hint, and both are created in init.
 */
package a.windows;

import a.client.CClient;
import a.locale.i18n.CLng;
import a.requests.CRequest;
import a.ui.GameUI;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Expo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.HashMap;

import mobi.welrolor.sounds.CSounds;

import ui.elements.CLabel;
import ui.elements.Image;
import ui.tween.ATweenObject;
import ui.tween.CTweenAccessor;

public class LevelUPWindow extends ATweenObject {
	
	/**
	 * Recreated by each init call; the tween in show animates it, so it is null until init has
	 * run.
	 */
	private Image effect_img;
	
	private Table hint;

	/**
	 * Starts hidden with a hide alpha of 0; the background fills the parent, and enabling touch
	 * lets the window receive the tap that the show handler listens for.
	 */
	public LevelUPWindow() {
		setVisible(false);
		setHideAlpha(0f);
		setFillParent(true);		
		setBackground(GameUI.get9("black_bg"));
		setTouchable(Touchable.enabled);
	}
	
	public void init(int level) {
		// Clearing first lets init run again for a later level without stacking rows from the
		// previous call.
		clear();
		
		effect_img = new Image(GameUI.getAtlasImage("levelup").getDrawable());
		effect_img.setOrigin(effect_img.getWidth()/2, effect_img.getHeight()/2);
		
		Table level_table = new Table();
		level_table.setBackground(GameUI.getAtlasImage("levelup").getDrawable());
		Label level_number = new Label(String.valueOf(level), GameUI.getSkin(), "level_font", new Color(1f, 1f, 1f, 1f));
		level_table.add(level_number).padTop(60);
		
		Table image_table = new Table();
		image_table.add(effect_img);
		// A negative left pad equal to the effect image width pulls the level table back over the
		// effect image, so the number sits on a second copy of the same artwork.
		image_table.add(level_table).padLeft(-effect_img.getWidth());		
		
		add(image_table).expand();
		row();
		
		add(new CLabel(CLng.get("S_LEVEL_HP"), GameUI.getSkin())).expand();
		
		row();
		
		add(new CLabel(CLng.get("S_LEVEL_ATTACK"), GameUI.getSkin())).expand();
		
		row();
		
		hint = new Table();		
		hint.setBackground(GameUI.get9("black_bg"));		
		hint.add(new Label(CLng.get("S_TAP_TO_CONTINUE"), GameUI.getSkin(), "normal", Color.WHITE));		
		add(hint).fillX();
		// Stays hidden until the effect tween completes; the tween callback makes it visible.
		hint.setVisible(false);		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Passes the window's own alpha instead of parentAlpha, so the fade depends only on
		// getAlpha and is not multiplied by the parent's alpha.
		super.draw(batch, getAlpha());
	}
	
	@Override
	public void show() {
		// An index past the last stage actor moves this actor to the end of its parent's children,
		// so it draws above the others when it is a direct child of the stage root.
		int z_index = getStage().getActors().size;
		this.setZIndex(z_index + 1);
		
		// Resets alpha and speed so every showing starts from the same state, even after the
		// previous showing's callback lowered the speed to 0.3.
		setAlpha(0f);
		setSpeed(1);
		
		super.show();
		
		setShowEvent(new EventListener() {

			@Override
			public boolean handle(Event event) {			
				
				Tween.to(effect_img, CTweenAccessor.ALL, 1f)
				.target(0f, 0f, 0f, 1.5f)
				.ease(Expo.OUT)
				.start(effect_img.getManager())
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						hint.setVisible(true);
						setSpeed(0.3f);
						
				    	addListener(new ClickListener() {
				    		
							@Override
							public void clicked(InputEvent event, float x, float y) {
								byte[] data = CRequest.getRequest("unsetLevelUp", null, null);
								CClient.sendObject(data);		
								hide();
							}
							
						});
					}
				});
				
				CSounds.playLevelUP();
				return false;
			}});
		
		// Logs an analytics event only when a login object exists. The name uses the user's
		// current avatar level, not the init argument, so level 7 gives "Level_7", and the money
		// balance is passed as a parameter.
		if (CClient.getSelf().getLogin() != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("money", String.valueOf(CClient.getUser().getMoney()));
			CClient.getSelf().getLogin().logEvent("Level_" + CClient.getUser().getAvatar().getLevel(), params);
		}
	}
	
	@Override
	public void hide() {		
		super.hide();
    }
	
}

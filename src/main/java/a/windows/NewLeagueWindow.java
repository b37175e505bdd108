/*
 * Full-screen overlay announcing the user's new league. init() reads the current league from the
 * client's user and builds its big image, name and league bonus, and show() fades the window in.
 * The show event plays a one-second tween on the league image and the level-up sound, then reveals
 * a tap hint; a later tap sends an "unsetNewLeague" request and hides the window. init must run
 * before show, because the handler uses effect_img and hint.
 */
package a.windows;

import a.client.CClient;
import a.league.CLeague;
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

import mobi.welrolor.sounds.CSounds;

import ui.elements.CLabel;
import ui.elements.Image;
import ui.elements.Money;
import ui.tween.ATweenObject;
import ui.tween.CTweenAccessor;

public class NewLeagueWindow extends ATweenObject {

	private Image effect_img;
	
	private Table hint;

	public NewLeagueWindow() {
		setVisible(false);
		setHideAlpha(0f);
		setFillParent(true);		
		setBackground(GameUI.get9("black_bg"));
		setTouchable(Touchable.enabled);
	}
	
	public void init() {
		// Clearing rebuilds the content from scratch, so the window can be reused for a later
		// league.
		clear();
		
		// The same big league image is used twice: once as the animated effect and once as the
		// background of an otherwise empty table.
		effect_img = new Image(GameUI.getAtlasImage(CLeague.getImageBig(CClient.getUser().getLeague().getCurrent())).getDrawable());
		effect_img.setOrigin(effect_img.getWidth()/2, effect_img.getHeight()/2);
		
		Table table = new Table();
		table.setBackground(GameUI.getAtlasImage(CLeague.getImageBig(CClient.getUser().getLeague().getCurrent())).getDrawable());
		
		Table image_table = new Table();
		image_table.add(effect_img);
		// A negative left pad equal to the image width lays the static copy over the animated one
		// in the same area.
		image_table.add(table).padLeft(-effect_img.getWidth());		
		
		add(new Label(CLng.get("S_NEW_LEAGUE"), GameUI.getSkin(), "large_bold", Color.WHITE)).expand();
		row();
		Table desc = new Table();
		desc.add(image_table);
		desc.row();
		// The league value's toString serves as the localization key for its display name.
		desc.add(new CLabel(CLng.get(CClient.getUser().getLeague().getCurrent().toString()), GameUI.getSkin(), "large_bold", Color.WHITE)).pad(5).padBottom(15);
		desc.row();
		
		Table bonus = new Table();		
		Money m = new Money();		
		m.setMoney(CClient.getUser().getLeague().getCurrentBonus());		
		bonus.add(new Label(CLng.get("S_LEAGUE_BONUS"), GameUI.getSkin(), "bold", Color.WHITE));
		bonus.add(m);
		
		desc.add(bonus);		
		
		add(desc).expand();
		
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
		// Uses the window's own alpha in place of parentAlpha, so the fade is not multiplied by
		// the parent's alpha.
		super.draw(batch, getAlpha());
	}
	
	@Override
	public void show() {
		// An index beyond the stage actor count moves the window to the end of its parent's child
		// list, so it is drawn on top.
		int z_index = getStage().getActors().size;
		this.setZIndex(z_index + 1);
		
		// Resets alpha and speed so each showing starts alike, even after the previous callback
		// lowered the speed to 0.3.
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
								byte[] data = CRequest.getRequest("unsetNewLeague", null, null);
								CClient.sendObject(data);
								hide();
							}
							
						});
					}
				});
				
				CSounds.playLevelUP();
				return false;
			}});
	}
	
	@Override
	public void hide() {		
		super.hide();
    }
	
}

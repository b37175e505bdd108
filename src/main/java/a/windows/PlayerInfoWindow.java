/*
 * Window that shows another player's profile from a ProtoUser: init builds a fighter avatar and a
 * column of stats, and update(batch) draws the avatar into the empty left cell. Drawing waits for
 * the ready flag, which the show event sets. hide disposes the avatar and clears the flag, so init
 * must run again before the next showing.
 */
package a.windows;

import a.client.CClient;
import a.league.CLeague;
import a.locale.i18n.CLng;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import engine.avatar.CAvatar;

import proto.module.user.ModuleUser;

import ui.elements.Border;
import ui.elements.Window;

public class PlayerInfoWindow extends Window {
	
	/**
	 * Owned by this window from init until hide, which disposes it. hide dereferences it without a
	 * check, so init must have run before hide.
	 */
	private CAvatar avatar = null;
	private boolean ready = false;

	public PlayerInfoWindow() {
		getTitle().setText(CLng.get("S_PLAYER_INFO"));
		
		setShowEvent(new EventListener() {
			
			@Override
			public boolean handle(Event event) {
				ready = true;
				return true;
			}
		});
	}
	
	public void init(ModuleUser.ProtoUser user) {
		
		avatar = new CAvatar();
		avatar.getController().initFighter(user);		
		// The animation is drawn at a quarter of its size, in the 130 by 200 slot reserved in the
		// content table.
		avatar.getAnimation().setScale(0.25f);		
		
		Image i_league = GameUI.getAtlasImage( CLeague.getImage(user.getLeague().getCurrent()) );
		Label l_name = new Label(user.getInfo().getName(), GameUI.getSkin());
		Label l_level = new Label(CLng.get("S_LEVEL") + " " + String.valueOf(user.getAvatar().getLevel()), GameUI.getSkin(), "small", Color.BLACK);		
		Label l_rating = new Label(CLng.get("S_RATING") + " " + String.valueOf(user.getLeague().getRating()), GameUI.getSkin(), "small", Color.BLACK);
		Label l_wins = new Label(CLng.get("S_WIN_IN_SEASON") + " " + String.valueOf(user.getLeague().getWins()), GameUI.getSkin(), "small", Color.BLACK);
		Label l_loses = new Label(CLng.get("S_LOOSE_IN_SEASON") + " " + String.valueOf(user.getLeague().getLoses()), GameUI.getSkin(), "small", Color.BLACK);
		Label l_attack = new Label(CLng.get("S_ATTACK") + " " + String.valueOf(user.getAvatar().getAttack()), GameUI.getSkin(), "small", Color.BLACK);
		Label l_defence = new Label(CLng.get("S_DEFENCE") + " " + String.valueOf(user.getAvatar().getDefence()), GameUI.getSkin(), "small", Color.BLACK);
		// Critical chance is shown with a percent sign, so a value of 15 is displayed as "15%".
		Label l_critical = new Label(CLng.get("S_CRITICAL") + " " + String.valueOf(user.getAvatar().getCriticalChance()) + "%", GameUI.getSkin(), "small", Color.BLACK);
		
		Table t_info = new Table();
		
		// The name label uses the skin's default style, so its colour is set here; the level and
		// rating labels already get black from their constructors.
		l_name.setColor(Color.BLACK);
		l_level.setColor(Color.BLACK);
		l_rating.setColor(Color.BLACK);
		
		t_info.add(l_name).left().expandX();
		t_info.row();
		t_info.add(l_level).left();
		t_info.row();
		t_info.add(l_rating).left();
		t_info.row();
		t_info.add(l_wins).left();
		t_info.row();
		t_info.add(l_loses).left();
		t_info.row();
		t_info.add(l_attack).left();
		t_info.row();
		t_info.add(l_defence).left();
		t_info.row();
		t_info.add(l_critical).left();
		t_info.row();
		t_info.add(i_league).expand();
		
		// Clearing the content first lets init run again for another player without stacking old
		// cells.
		getContent().clear();
				
		// An empty 130 by 200 cell reserves space on the left, where update draws the avatar.
		getContent().add().width(130).height(200).top().left();
		getContent().add( new Border() ).width(1).fillY();
		getContent().add( t_info ).top().pad(5).width(180).left().expand().fill();
	}

	/**
	 * Converts the actor's local origin, its bottom-left corner, to stage coordinates; each call
	 * allocates a new Vector2.
	 */
	public static Vector2 getStageLocation(Actor actor){
	    return actor.localToStageCoordinates( new Vector2(0f,0f) );
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {		
		super.draw(batch, parentAlpha);
	}
	
	@Override
	public void update(Batch batch) {		
		// Sets the stage camera's projection on the batch and wraps the animation update in its
		// own begin and end calls. It does nothing until both an avatar and the ready flag are
		// present.
		if (avatar != null && ready) {
			Vector2 position = getStageLocation( getContent() );
			avatar.setPosition(position);
			avatar.setEndPosition(position);
			// The animation root is offset 40 units right and 40 up from the content's corner, so
			// content at (200, 100) puts the root at (240, 140).
			avatar.getAnimation().getRoot().setX(position.x + 40);
    		avatar.getAnimation().getRoot().setY(position.y + 40);
    		batch.setProjectionMatrix(CClient.getStage().getCamera().combined);			
    		batch.begin();			
    		avatar.getAnimation().update(batch);    		
    		batch.end();
		}	
	}
	
	@Override
	public void hide() {
		super.hide();
		// Disposes the avatar after super.hide, then nulls it and clears ready, so update stops
		// drawing until the next init and show event.
		avatar.dispose();
		avatar = null;
		ready = false;
	}
	
}

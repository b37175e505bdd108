/*
 * Represents one participant drawn in a fight, filled from a protocol fighter message with name,
 * team, hit points, action points and online state. The constructor builds its avatar and a stats
 * component, and update, called with the batch, draws the avatar, places the stats above the
 * avatar's head bone and updates every attached effect. Effects are kept unique by type, and the
 * effects list is recreated empty on demand after it has been released.
 */
package a.fight;

import a.components.FightStatsComponent;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import engine.avatar.CAvatar;
import engine.avatar.CAvatarEffect;
import engine.transform.IUpdateable;

import java.util.ArrayList;

import proto.module.user.ModuleUser;

public class CFighter implements IUpdateable{
	
	private String name = "";
	private int id = 0;
	private int team = 0;
	private int current_hp = 0;
	private int max_hp = 0;
	private int ap = 0;
	private CAvatar avatar = null;
	private Vector2 resp_point = null;
	private FightStatsComponent stats = null;
	private ArrayList<CAvatarEffect> effects = null;
	private boolean online = false;
	private int z_order = 0;

	
	
	public CFighter(ModuleUser.ProtoFighter p_fighter) {
		this.name = p_fighter.getName();
		this.id = p_fighter.getId();
		this.team = p_fighter.getTeam();
		this.current_hp = p_fighter.getCurrentHp();
		this.max_hp = p_fighter.getMaxHp();
		this.ap = p_fighter.getAp();	
		this.online = p_fighter.getOnline();	
		
		// The avatar is initialised from the same message before the stats component is created
		// for this fighter.
		CAvatar avatar = new CAvatar();
		avatar.getController().initFighter(p_fighter);
		this.avatar = avatar;	
		
		stats = new FightStatsComponent(this);
		
		effects = new ArrayList<CAvatarEffect>();
	}
	
	public void update(Batch batch){
		getAvatar().update(batch);
		
		// Stats sit at the head bone's world position cast to whole units and raised by 50, so
		// they follow the avatar's animation.
		stats.setX((int) getAvatar().getHeadBone().getWorldX());
		stats.setY((int) getAvatar().getHeadBone().getWorldY() + 50);		
		stats.draw(batch, 1.0f);	
		
		ArrayList<CAvatarEffect> l_effects = getEffects();
		for (CAvatarEffect effect : l_effects) {
			effect.update(batch);
		}
	}
	public void dispose(){
		getAvatar().dispose();
		disposeEffects(true);
	}
	/**
	 * Compares by type only, so a second effect of a type already present is dropped and the
	 * original one is kept.
	 */
	public void addEffect(CAvatarEffect effect) {
		boolean found = false;
		ArrayList<CAvatarEffect> l_effects = getEffects();
		for (CAvatarEffect eff : l_effects) {
			if(eff.getType() == effect.getType()) found = true;
		}		
		if(!found)effects.add(effect);
	}
	/**
	 * With all false only temporary effects are disposed, but the field is nulled either way, so
	 * every effect, disposed or not, leaves the list; the next getEffects call then starts a new
	 * empty list.
	 */
	public void disposeEffects(boolean all) {		
		ArrayList<CAvatarEffect> l_effects = getEffects();
		for (CAvatarEffect effect : l_effects) {
			if(all){
				effect.dispose();
			}else{
				if(effect.isTemporary())effect.dispose();
			}			
		}
		effects = null;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getTeam() {
		return team;
	}
	public void setTeam(int team) {
		this.team = team;
	}
	public int getCurrentHp() {
		return current_hp;
	}
	public void setCurrentHp(int current_hp) {
		this.current_hp = current_hp;
	}
	public int getMaxHp() {
		return max_hp;
	}
	public void setMaxHp(int max_hp) {
		this.max_hp = max_hp;
	}
	public int getAp() {
		return ap;
	}
	public void setAp(int ap) {
		this.ap = ap;
	}
	public CAvatar getAvatar() {
		return avatar;
	}
	public void setAvatar(CAvatar avatar) {
		this.avatar = avatar;
	}
	public Vector2 getRespPoint() {
		return resp_point;
	}
	public void setRespPoint(Vector2 resp_point) {
		this.resp_point = resp_point;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public FightStatsComponent getStats() {
		return stats;
	}
	public void setStats(FightStatsComponent stats) {
		this.stats = stats;
	}
	/**
	 * Lazily recreating the list lets update and addEffect run after disposeEffects has nulled it.
	 */
	public ArrayList<CAvatarEffect> getEffects() {
		if(effects == null)effects = new ArrayList<CAvatarEffect>();
		return effects;
	}
	public void setEffects(ArrayList<CAvatarEffect> effects) {
		this.effects = effects;
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public int getZOrder() {
		return z_order;
	}

	public void setZOrder(int z_order) {
		this.z_order = z_order;
	}

}

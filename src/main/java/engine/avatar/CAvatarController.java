/*
 * Dresses a CAvatar's skeleton from server user or fighter data by setting named attachments for
 * each equipment slot, hair, eyes and injury marks, and plays fight feedback on top of it:
 * floating damage and heal text, particle effects, camera moves, vibration and state changes.
 * Every method reaches the avatar through getParent(), so the parent must be set before any call.
 * Equipping a weapon also rebuilds the parent's animation and sound maps, trail bones and
 * refine-grade particles. attack registers a listener that resolves the hit outcome on the enemy
 * only when the attacker's hit animation fires its event, while status places text around the head
 * using the shared angle field.
 */
package engine.avatar;

import a.client.CClient;
import a.fight.CFighter;
import a.item.ItemGrade;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import engine.animation.IAnimationListener;
import engine.transform.ITransformListener;

import enums.Direction;
import enums.PlayerStates;

import proto.module.user.ModuleUser;

import ui.effects.CDamageTextEffect;
import ui.effects.CFightEffects;
import ui.effects.CImageEffect;

public class CAvatarController {

	/**
	 * Avatar whose skeleton, state machine and effects every method here drives; set by the
	 * constructor and replaceable through setParent.
	 */
	private CAvatar parent = null;
	/**
	 * Angle in degrees for placing status text on a circle around the head; starts at 0 and grows
	 * by 30 per text shown, and only setAngle otherwise changes it.
	 */
	private int angle = 0;

	public CAvatarController (CAvatar parent) {

		this.parent = parent;
		
	}
	
	
	/**
	 * Инициализация бойца
	 * @param user
	 */
	public void initFighter (ModuleUser.ProtoUser user) {

		// Slots are applied head, body, legs, weapon, shield; initWeapon also disposes the
		// parent's effects and sets the STAND state, so calling this re-dresses the avatar from
		// scratch.
		initHead(user.getInventory().getHead());
		initBody(user.getInventory().getBody());
		initLegs(user.getInventory().getLegs());
		initWeapon(user.getInventory().getWeapon());
		initShield(user.getInventory().getShield());
		
		int hair = user.getAvatar().getHair();
		int eye = user.getAvatar().getEye();
		
		// The hair id drives both the hair and the eyebrow attachment, so hair 3 gives
		// "heads/hair_3" and "heads/eyebrow_3".
		getParent().getAnimation().getSkeleton().setAttachment("heads/hair", "heads/hair_"+hair);
		getParent().getAnimation().getSkeleton().setAttachment("heads/eyebrow", "heads/eyebrow_"+hair);
		getParent().getAnimation().getSkeleton().setAttachment("heads/eye", "heads/eye_"+eye);
	
	}

	/**
	 * Same dressing as the ProtoUser overload but read from the flat fighter fields; keep the two
	 * in step when adding slots.
	 */
	public void initFighter (ModuleUser.ProtoFighter fighter) {

		initHead(fighter.getHead());
		initBody(fighter.getBody());
		initLegs(fighter.getLegs());
		initWeapon(fighter.getWeapon());
		initShield(fighter.getShield());
		
		int hair = fighter.getHair();
		int eye = fighter.getEye();
		
		getParent().getAnimation().getSkeleton().setAttachment("heads/hair", "heads/hair_"+hair);
		getParent().getAnimation().getSkeleton().setAttachment("heads/eyebrow", "heads/eyebrow_"+hair);
		getParent().getAnimation().getSkeleton().setAttachment("heads/eye", "heads/eye_"+eye);

	}
	
	public void initBandage () {
		
		// Injury data comes from the client's own user via CClient.getUser(), not from the parent
		// avatar's data.
		int injure = CClient.getUser().getAvatar().getInjure();
		boolean injured = CClient.getUser().getAvatar().getInjured();
		
		// All three marks are cleared first so a lower injury level does not keep a head or arm
		// mark from an earlier call.
		getParent().getAnimation().getSkeleton().setAttachment("head-bandage", null);
		getParent().getAnimation().getSkeleton().setAttachment("arm-bandage", null);
		getParent().getAnimation().getSkeleton().setAttachment("leg-bandage", null);
		
		// The state is chosen from the injured flag alone, before any marks are set.
		if (injured) {
			getParent().changeState(PlayerStates.BLOODED, true, -1);
		} else getParent().changeState(PlayerStates.STAND, true, -1);
		
		// Levels are cumulative: 1 marks the leg, 2 leg and arm, 3 leg, arm and head, and injured
		// turns only the newest mark into a wound. For injure 2 with injured true the leg shows
		// "armor/leg-bandage" and the arm "armor/arm-wound"; 0 or below sets no marks.
		if (injure == 1) {
			if (!injured) getParent().getAnimation().getSkeleton().setAttachment("leg-bandage", "armor/leg-bandage");
			else getParent().getAnimation().getSkeleton().setAttachment("leg-bandage", "armor/leg-wound");
    	}
 
    	if (injure == 2) {
			getParent().getAnimation().getSkeleton().setAttachment("leg-bandage", "armor/leg-bandage");
			if (!injured) getParent().getAnimation().getSkeleton().setAttachment("arm-bandage", "armor/arm-bandage");
			else getParent().getAnimation().getSkeleton().setAttachment("arm-bandage", "armor/arm-wound");
    	}
		
    	if (injure == 3) {
			getParent().getAnimation().getSkeleton().setAttachment("leg-bandage", "armor/leg-bandage");
			getParent().getAnimation().getSkeleton().setAttachment("arm-bandage", "armor/arm-bandage");
			if (!injured) getParent().getAnimation().getSkeleton().setAttachment("head-bandage", "armor/head-bandage");
			else getParent().getAnimation().getSkeleton().setAttachment("head-bandage", "armor/head-wound");
    	}
		
    	// Above level 3 all three marks are bandages and the injured flag never selects a wound.
    	if (injure > 3) {
			getParent().getAnimation().getSkeleton().setAttachment("leg-bandage", "armor/leg-bandage");
			getParent().getAnimation().getSkeleton().setAttachment("arm-bandage", "armor/arm-bandage");
			getParent().getAnimation().getSkeleton().setAttachment("head-bandage", "armor/head-bandage");
    	}
		
	}
	
	/**
	 * Установить картинку шлема
	 * @param slot
	 */
	public void initHead (ModuleUser.ProtoSlot slot) {

		// The helm image name is appended to "armor/helms/"; an empty slot removes the helm
		// attachment.
		if (slot.hasItem()) getParent().getAnimation().getSkeleton().setAttachment("helm", "armor/helms/"+slot.getItem().getBaseItem().getImage());
		else getParent().getAnimation().getSkeleton().setAttachment("helm", null);

	}
		
	/**
	 * Установить одежду
	 * @param slot
	 */
	public void initBody (ModuleUser.ProtoSlot slot) {
		
		// The folder keeps the image name as is while the file suffix swaps hyphens for
		// underscores, so image "set-2-red" gives "armor/body/set-2-red/torso_set_2_red".
		if (slot.hasItem()) {
			
			String folder = "armor/body/"+slot.getItem().getBaseItem().getImage();
			String name = slot.getItem().getBaseItem().getImage().replaceAll("-", "_");
			getParent().getAnimation().getSkeleton().setAttachment("torso", folder+"/torso_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("r_shoulder", folder+"/r_shoulder_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("r_hand", folder+"/r_hand_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("r_fist", folder+"/r_fist_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("l_shoulder", folder+"/l_shoulder_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("l_hand", folder+"/l_hand_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("l_fist", folder+"/l_fist_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("pelvis", folder+"/pelvis_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("l_upper_leg", folder+"/l_upper_leg_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("l_leg", folder+"/l_leg_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("l_foot", folder+"/l_foot_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("r_upper_leg", folder+"/r_upper_leg_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("r_leg", folder+"/r_leg_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("r_foot", folder+"/r_foot_"+name);

		} else {
			
			// An empty body slot falls back to a fixed default set instead of clearing, so the
			// body is always drawn; its list of fourteen slots must match the branch above.
			String folder = "armor/body/set-1-white";
			String name = "set_1_white";
			
			getParent().getAnimation().getSkeleton().setAttachment("torso", folder+"/torso_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("r_shoulder", folder+"/r_shoulder_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("r_hand", folder+"/r_hand_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("r_fist", folder+"/r_fist_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("l_shoulder", folder+"/l_shoulder_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("l_hand", folder+"/l_hand_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("l_fist", folder+"/l_fist_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("pelvis", folder+"/pelvis_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("l_upper_leg", folder+"/l_upper_leg_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("l_leg", folder+"/l_leg_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("l_foot", folder+"/l_foot_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("r_upper_leg", folder+"/r_upper_leg_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("r_leg", folder+"/r_leg_"+name);
			getParent().getAnimation().getSkeleton().setAttachment("r_foot", folder+"/r_foot_"+name);
			
		}
		
	}

	
	/**
	 * Установить ботинки
	 * @param slot
	 */
	public void initLegs (ModuleUser.ProtoSlot slot) {

		if (slot.hasItem()) {
			
			// Both boots share one image name and differ only by the r_ and l_ prefix inside
			// "armor/foot-def/".
			getParent().getAnimation().getSkeleton().setAttachment("r-leg-defender", "armor/foot-def/r_"+slot.getItem().getBaseItem().getImage());
			getParent().getAnimation().getSkeleton().setAttachment("l-leg-defender", "armor/foot-def/l_"+slot.getItem().getBaseItem().getImage());
			
		} else {
			
			getParent().getAnimation().getSkeleton().setAttachment("r-leg-defender", null);
			getParent().getAnimation().getSkeleton().setAttachment("l-leg-defender", null);
			
		}
		
		
	}
	
	/**
	 * Инициализация оружия
	 * @param slot
	 */
	public void initWeapon (ModuleUser.ProtoSlot slot) {

		// Effects are disposed first so refine particles of a previously held weapon do not stay
		// attached to its bones.
		getParent().disposeEffects();
		
		if (slot.hasItem()) {
			
			// Проверяем КАСТЕТЫ
			if (slot.getItem().getBaseItem().getImage().contains("knuckle")) {

				getParent().getAnimation().getSkeleton().setAttachment("right_sword", null);
				
				// A side marker is inserted after every underscore, so "knuckle_5" becomes
				// "knuckle_r_5" and "knuckle_l_5".
				String r_img = slot.getItem().getBaseItem().getImage().replaceAll("_", "_r_");
				String l_img = slot.getItem().getBaseItem().getImage().replaceAll("_", "_l_");

				getParent().getAnimation().getSkeleton().setAttachment("right_knuckle", "weapons/"+r_img);
				getParent().getAnimation().getSkeleton().setAttachment("left_knuckle", "weapons/"+l_img);
				
				// Knuckles use the same default animation and sound maps as an empty hand, and
				// STAND is set only after the maps are rebuilt.
				getParent().initAnimationsMap();
				getParent().initSoundsMap();
				
				getParent().changeState(PlayerStates.STAND, true, -1);
				
				getParent().initTrailBones("left-knuckle-trail", "right-knuckle-trail");
				
				getParent().setIdle(true);
				
				// A grade above 0 adds one refine particle effect per knuckle bone, each a new
				// ParticleEffect copied from the CFightEffects template and started before being
				// handed to the parent.
				int grade = ItemGrade.getGradeIndex(slot.getItem());
				if (grade > 0) {
					ParticleEffect effect = new ParticleEffect(CFightEffects.getRefineEffect(grade));
					ParticleEffect effect2 = new ParticleEffect(CFightEffects.getRefineEffect(grade));
					CAvatarEffect a_effect = new CAvatarEffect(effect, getParent().getKnukleBone1(), false);
					CAvatarEffect a_effect2 = new CAvatarEffect(effect2, getParent().getKnukleBone2(), false);
					effect.start();
					effect2.start();
					getParent().addEffect(a_effect);
					getParent().addEffect(a_effect2);
				}
				
				
			// для ДРОБОВИКА
			} else if (slot.getItem().getBaseItem().getImage().contains("gun")) {

				// The gun is drawn in the right knuckle slot, with the sword and left knuckle
				// cleared.
				getParent().getAnimation().getSkeleton().setAttachment("right_sword", null);
				getParent().getAnimation().getSkeleton().setAttachment("left_knuckle", null);
				getParent().getAnimation().getSkeleton().setAttachment("right_knuckle", "weapons/"+slot.getItem().getBaseItem().getImage());

				getParent().initAnimationsMap();
				getParent().initSoundsMap();
				
				getParent().changeState(PlayerStates.STAND, true, -1);
				
				// The gun reuses both knuckle trail bones although only the right knuckle is
				// attached.
				getParent().initTrailBones("left-knuckle-trail", "right-knuckle-trail");
				
				getParent().setIdle(true);
				
				int grade = ItemGrade.getGradeIndex(slot.getItem());
				// Only one refine effect is added for a gun, on the first knuckle bone.
				if (grade > 0) {
					ParticleEffect effect = new ParticleEffect(CFightEffects.getRefineEffect(grade));
					CAvatarEffect a_effect = new CAvatarEffect(effect, getParent().getKnukleBone1(), false);
					effect.start();
					getParent().addEffect(a_effect);
				}
				
				
			} else {
				// Обычные мечатели 
				getParent().getAnimation().getSkeleton().setAttachment("right_sword", "weapons/"+slot.getItem().getBaseItem().getImage());
				getParent().getAnimation().getSkeleton().setAttachment("right_knuckle", null);
				getParent().getAnimation().getSkeleton().setAttachment("left_knuckle", null);
		
				// Swords use their own animation and sound maps instead of the default ones used
				// by knuckles, guns and an empty hand.
				getParent().initSwordAnimationsMap();
				getParent().initSwordSoundsMap();
				
				getParent().changeState(PlayerStates.STAND, true, -1);

				// An image name containing "knife" selects the knife trail bone; every other sword
				// uses the right-sword trail.
				if (slot.getItem().getBaseItem().getImage().contains("knife")) getParent().initTrailBones("knife");
				else getParent().initTrailBones("right-sword");
				
				getParent().setIdle(true);
				
				int grade = ItemGrade.getGradeIndex(slot.getItem());
				if (grade > 0) {
					ParticleEffect effect = new ParticleEffect(CFightEffects.getRefineEffect(grade));
					// The sword's refine effect follows the sword bone.
					CAvatarEffect a_effect = new CAvatarEffect(effect, getParent().getSwordBone(), false);
					effect.start();
					getParent().addEffect(a_effect);
				}
				
			}
		
		} else {
			

			// With no weapon all three weapon attachments are cleared and the default maps are
			// used; no trail bones are set and no refine effect is added.
			getParent().getAnimation().getSkeleton().setAttachment("right_sword", null);
			getParent().getAnimation().getSkeleton().setAttachment("right_knuckle", null);
			getParent().getAnimation().getSkeleton().setAttachment("left_knuckle", null);
	
			getParent().initAnimationsMap();
			getParent().initSoundsMap();
			
			getParent().changeState(PlayerStates.STAND, true, -1);
			
			getParent().setIdle(true);
			
			
		}
		
		
	}
	
	/**
	 * Установить щит
	 * @param slot
	 */
	public void initShield (ModuleUser.ProtoSlot slot) {

		// The shield image name is appended to "shields/"; an empty slot removes the shield.
		if (slot.hasItem()) getParent().getAnimation().getSkeleton().setAttachment("shield", "shields/"+slot.getItem().getBaseItem().getImage());
		else getParent().getAnimation().getSkeleton().setAttachment("shield", null);

	}

	
	/**
	 * Очистиь раны
	 */
	public void clearStrikes () {
		
		// Clears the same three marks initBandage resets, but leaves the state unchanged.
		getParent().getAnimation().getSkeleton().setAttachment("head-bandage", null);
		getParent().getAnimation().getSkeleton().setAttachment("arm-bandage", null);
		getParent().getAnimation().getSkeleton().setAttachment("leg-bandage", null);
		
	}

	/**
	 * Установить рану
	 * @param action
	 */
	public void setStrike (ModuleUser.P_ActionType action) {

		// Each hit zone draws a wound in its own slot; other slots are left as they are, and
		// action values other than the three zones change nothing.
		switch (action) {
		
		case AT_TOP 	: 
			
			getParent().getAnimation().getSkeleton().setAttachment("head-bandage", "armor/head-wound"); 
			
			break;
			
		case AT_MIDDLE 	: 
			
			getParent().getAnimation().getSkeleton().setAttachment("arm-bandage", "armor/arm-wound"); 
			
			break;
			
		case AT_BOTTOM 	: 
			
			getParent().getAnimation().getSkeleton().setAttachment("leg-bandage", "armor/leg-wound"); 
			
			break;

		default: break;
		
		}
		
	}


	/**
	 * Показать смайлик
	 * @param smile
	 */
	public void showSmile (Image smile) {

		// The smile appears 40 units above the head bone's world position; hide() is called right
		// after it is added to the fight tweens, as status and attack do for their text.
		CImageEffect e_image = new CImageEffect (smile, getParent().getHeadBone().getWorldX(), getParent().getHeadBone().getWorldY() + 40);
		CClient.getFightScreen().getFight().getTweensEffects().add(e_image);
		e_image.hide();
		
	}
	
	/**
	 * Выстрелить в игрока
	 */
	public void shoot (CAvatar enemy) {
		
	}
	
	/**
	 * Кровь
	 */
	public void blood () {
		
	}
	

	/**
	 * Показать результат статуса бойца
	 */
	public void status (ModuleUser.ProtoFightStatusResult status, CFighter fighter) {

		// выбираем место куда поставить текст
		double radians = angle*Math.PI/180;
		// radians is computed once at the start, so the angle increments below only move the text
		// of later calls; with angle 0 the text lands at (x0 + 60, y0).
		int radius = 60;	
		float x0 = getParent().getHeadBone().getWorldX();
		float y0 = getParent().getHeadBone().getWorldY();
		
		// отображаем дамаг/хил текст
		if (status.getDamage() != 0) {
			
			double x = x0 + radius * Math.cos(radians);
			double y = y0 + radius * Math.sin(radians);

			// Damage text is drawn red and heal text green; the number is shown as sent, sign
			// included.
			CDamageTextEffect text = new CDamageTextEffect(String.valueOf(status.getDamage()), (float) x, (float) y);
			text.setTextColor(new Color(1, 0, 0, 1));
			CClient.getFightScreen().getFight().getTweensEffects().add(text);
			text.hide();
			angle = angle + 30;
			
		}
		
		if (status.getHeal() != 0) {
			
			double x = x0 + radius * Math.cos(radians);
			double y = y0 + radius * Math.sin(radians);

			CDamageTextEffect text = new CDamageTextEffect(String.valueOf(status.getHeal()), (float) x, (float) y);
			text.setTextColor(new Color(0, 1, 0, 1));
			CClient.getFightScreen().getFight().getTweensEffects().add(text);
			text.hide();
			angle = angle + 30;
			
		}
		

		// ставим эффекты и обновляем хп
		ParticleEffect effect = null;
		CAvatarEffect f_effect = null;
		
		// The status type picks a particle template and an offset from the head bone of the
		// fighter's avatar, which need not be this controller's parent; types not listed add no
		// effect.
		switch (status.getType()) {
	
		case FS_BLOOD 			: 
			effect = new ParticleEffect(CFightEffects.getBloodEffect());
			f_effect = new CAvatarEffect(effect, fighter.getAvatar().getHeadBone(), true);
			f_effect.setDeltaY(-20);
			break;
			
		case FS_HEAL			: 
			effect = new ParticleEffect(CFightEffects.getHealEffect());
			f_effect = new CAvatarEffect(effect, fighter.getAvatar().getHeadBone(), true);
			f_effect.setDeltaY(-60);
			break;

		case FS_BLIND			: 
			effect = new ParticleEffect (CFightEffects.getBlindEffect());
			f_effect = new CAvatarEffect(effect, fighter.getAvatar().getHeadBone(), true);
			f_effect.setDeltaY(20);
			break;

		case FS_SLEEP			: 
			effect = new ParticleEffect(CFightEffects.getSleepEffect());
			f_effect = new CAvatarEffect(effect, fighter.getAvatar().getHeadBone(), true);
			f_effect.setDeltaX(10);
			f_effect.setDeltaY(10);
			break;

		case FS_DEFENCE			: 
			effect = new ParticleEffect(CFightEffects.getDefenceEffect());
			f_effect = new CAvatarEffect(effect, fighter.getAvatar().getHeadBone(), true);
			f_effect.setDeltaY(40);
			break;

		case FS_REGENERATION	: 
			effect = new ParticleEffect(CFightEffects.getRegenEffect());
			f_effect = new CAvatarEffect(effect, fighter.getAvatar().getHeadBone(), true);
			f_effect.setDeltaY(-50);
			break;

		default: break;
		
		}
		
		// f_effect is set in every case that sets effect, so it is non-null here; it is tagged
		// with the status type before being added to the fighter.
		if (effect != null) {
			
			effect.start();
			f_effect.setType(status.getType());
			fighter.addEffect(f_effect);
			
		}


		// HP is taken from the status for every type and written both to the stats and to the
		// fighter's current HP.
		fighter.getStats().updateHp(status.getFighterHp());
		fighter.setCurrentHp(status.getFighterHp());
		
		// если хп нуль, ставим смерть
		if (fighter.getCurrentHp() <= 0) {
			
			// A current HP of zero or less marks the avatar dead and switches it to the DEATH
			// state.
			fighter.getAvatar().setDeath(true);
			fighter.getAvatar().changeState(PlayerStates.DEATH, false, false, -1);
			
		}
		
	}
	
	/**
	 * Атака
	 */
	public void attack (final ModuleUser.ProtoFightHitResult step, final CFighter attacker, final CFighter enemy) {

		// The attacker's stun is cleared before its hit animation starts.
		getParent().setStunned(false);

		PlayerStates state = PlayerStates.STAND;
		// The hit effect is created up front so the listener can use it, but it is only started
		// and shown for a kill or a plain hit.
		final ParticleEffect effect = new ParticleEffect(CFightEffects.getHitEffect());
		Vector2 effect_position;
		
		// The hit zone chooses the attacker's state and where the hit effect appears on the enemy:
		// head plus 20, torso plus 10 or leg minus 10 in world y; other action values keep STAND
		// and leave no position.
		switch (step.getAction()) {
		
		case AT_TOP 	: 
			
			state = PlayerStates.HIT_TOP; 
			effect_position = new Vector2(enemy.getAvatar().getHeadBone().getWorldX(), enemy.getAvatar().getHeadBone().getWorldY() + 20);
						
			break;
			
		case AT_MIDDLE 	: 
			
			state = PlayerStates.HIT_MIDDLE; 
			effect_position = new Vector2(enemy.getAvatar().getTorsoBone().getWorldX(), enemy.getAvatar().getTorsoBone().getWorldY() + 10);
			
			break;
			
		case AT_BOTTOM 	: 
			
			state = PlayerStates.HIT_BOTTOM; 
			effect_position = new Vector2(enemy.getAvatar().getLegBone().getWorldX(), enemy.getAvatar().getLegBone().getWorldY() - 10);
			
			break;

		default: effect_position = null; break;
		
		}
		

		// The camera follows the attacker's head during the swing; the listener releases it with
		// setLookBone(null).
		CClient.getGameCamera().setLookBone(getParent().getHeadBone());
		getParent().changeState(state, false, -1);
		
		final Vector2 vector = effect_position;

		// Everything below runs when the attacker's animation fires its event, not at call time.
		getParent().addAnimationListener(new IAnimationListener() {


			@Override
			public void fireAnimationEvent(Event e) {

				CClient.getGameCamera().setLookBone(null);
				CClient.getGameCamera().shake();

				// Critical effects run before the outcome branches, so a critical kill can get
				// slow motion twice when the fatality roll also passes.
				if (step.getCritical()) {
					
					// КРИТ УДАР
					CClient.slowMotion(3f);
					CClient.getGameCamera().shake();
					CClient.getGameCamera().blind(10, 0);
					
				}
				
				
				// A kill is tested first, so a killing hit is shown as a kill even if the dodge or
				// block flags are also set.
				if (step.getTargetHp() <= 0) {
					
					// The vibration pattern plays once, as repeat index -1 means no repeat.
					Gdx.input.vibrate(new long[]{100, 40, 20, 40}, -1);
					
					// Math.random() * 100 <= 20 gives about a 20 percent chance of the extra
					// fatality effects.
					if (Math.random()*100 <= 20) { // fatality!
						CClient.slowMotion(3f);
						CClient.getGameCamera().shake();
						CClient.getGameCamera().blind(10, 0);
					}
					
					// если убили, ставим смерть и убираем хп
					enemy.getAvatar().changeState(PlayerStates.DEATH, false, false, -1);

					getParent().playSound(PlayerStates.DEATH);
					
					enemy.getAvatar().setDeath(true);
					// The plain text is replaced on a critical hit by the same number with "!"
					// drawn in red.
					CDamageTextEffect text = new CDamageTextEffect(String.valueOf(step.getTargteDamage()), enemy.getAvatar().getHeadBone().getWorldX(), enemy.getAvatar().getHeadBone().getWorldY() + 50);
					
					if (step.getCritical()) {
						text = new CDamageTextEffect(String.valueOf(step.getTargteDamage()) + "!", enemy.getAvatar().getHeadBone().getWorldX(), enemy.getAvatar().getHeadBone().getWorldY() + 50);
						text.setTextColor(new Color(1, 0, 0, 1));
					}
					
					CClient.getFightScreen().getFight().getTweensEffects().add(text);
					text.hide();
					effect.start();
					effect.setPosition(vector.x, vector.y);
					CClient.getFightScreen().getFight().getEffects().add(effect);
					// The enemy's own controller draws a wound in the slot of the hit zone.
					enemy.getAvatar().getController().setStrike(step.getAction());
					
				} else if (step.getDodge()) {

					// если уклонение
					enemy.getAvatar().changeState(PlayerStates.BLOCK, false, false, -1);
					getParent().playSound(PlayerStates.BLOCK);
					
				} else if (step.getBlock()) {

					Gdx.input.vibrate(new long[]{100, 40, 20, 40}, -1);
					// если блок
					enemy.getAvatar().changeState(PlayerStates.BLOCK, false, false, -1);
					getParent().playSound(PlayerStates.BLOCK);
					CDamageTextEffect text = new CDamageTextEffect("Block!", enemy.getAvatar().getHeadBone().getWorldX(), enemy.getAvatar().getHeadBone().getWorldY() + 50);
					CClient.getFightScreen().getFight().getTweensEffects().add(text);
					text.hide();

					CClient.getGameCamera().shake();
					// A block shakes the camera and calls blind with arguments different from the
					// critical case.
					CClient.getGameCamera().blind (0, 20);
					
				} else {

					Gdx.input.vibrate(new long[]{100, 40, 20, 40}, -1);
					
					if (step.getCritical()) {
						
						// A critical non-lethal hit has about a 10 percent chance of slow motion
						// and an extra shake.
						if (Math.random()*100 <= 10) { // fatality!
							CClient.slowMotion(3f);
							CClient.getGameCamera().shake();
						}
						
						// КРИТ УДАР
						enemy.getAvatar().changeState(PlayerStates.DAMAGE_CRITICAL, false, false, -1);
						getParent().playSound(PlayerStates.DAMAGE_CRITICAL);
						// The zoom always runs on a critical hit; with about a 40 percent chance
						// the camera also locks onto the enemy's head, and nothing in this
						// listener releases that lock.
						CClient.getGameCamera().zoomAt(1);
						
						if (Math.random()*100 <= 40) CClient.getGameCamera().setLookBone(enemy.getAvatar().getHeadBone());
						
					} else {
					
						enemy.getAvatar().changeState(PlayerStates.DAMAGE, false, false, -1);
						getParent().playSound(PlayerStates.DAMAGE);

					}
					
					CDamageTextEffect text = new CDamageTextEffect(String.valueOf(step.getTargteDamage()), enemy.getAvatar().getHeadBone().getWorldX(), enemy.getAvatar().getHeadBone().getWorldY() + 50);
					
					if (step.getCritical()) {
						text = new CDamageTextEffect(String.valueOf(step.getTargteDamage()) + "!", enemy.getAvatar().getHeadBone().getWorldX(), enemy.getAvatar().getHeadBone().getWorldY() + 50);
						text.setTextColor(new Color(1, 0, 0, 1));
					}
					
					CClient.getFightScreen().getFight().getTweensEffects().add(text);
					text.hide();
					
					effect.start();
					effect.setPosition(vector.x, vector.y);
					CClient.getFightScreen().getFight().getEffects().add(effect);
					
					enemy.getAvatar().getController().setStrike(step.getAction());
					
				}
				
				// The listener is cleared after one outcome so later animation events do not
				// replay it; enemy HP is then updated through the stats only, unlike status, which
				// also sets current HP.
				getParent().clearAnimationListener();
				
				// update hp
				enemy.getStats().updateHp(step.getTargetHp());
				
			}
			
		});
		
	}
	
	/**
	 * Перейти на позицию
	 * @param position
	 */
	public void moveTo (Vector2 position) {
		
		// The target is copied so later changes to the caller's vector do not move it, and the
		// current direction is kept for the listener.
		final Vector2 move_point = new Vector2(position);
		final Direction direction = getParent().getDirection();

		getParent().setListener(new ITransformListener() {

			@Override
			public void fireTransformEvent(Event e) {

				// When the transform listener fires, the avatar turns back to the direction it had
				// before the move and its animation stops.
				getParent().setDirection(direction);
				getParent().getAnimation().setPlay(false);
				
			}

		});
		
		getParent().moveTo (move_point);
		
		// RUN and facing are set only if the parent reports that moveTo started a move; a target x
		// equal to the current x faces LEFT.
		if (getParent().isMovied()) {
			
			getParent().changeState(PlayerStates.RUN, true, -1);
			
			if (getParent().getPosition().x < move_point.x) getParent().setDirection(Direction.RIGHT);
			else getParent().setDirection(Direction.LEFT);

		} 
		
	}
	
	

	public Vector2 getAttackPosition () {
		
		// The position is copied so the parent's own position is not changed. It lies 90 units
		// ahead in the facing direction and 2 units lower, so (100, 50) facing LEFT gives (10,
		// 48).
		Vector2 position = new Vector2 (getParent().getPosition());
		
		if (getParent().getDirection() == Direction.RIGHT) {

			position.x += 90;
			position.y -= 2;

		} else {
			
			position.x -= 90;
			position.y -= 2;

		}
		
		return position;
		
	}

	public CAvatar getParent() {
		return parent;
	}

	public void setParent(CAvatar parent) {
		this.parent = parent;
	}


	public int getAngle() {
		return angle;
	}


	/**
	 * Setting the angle changes where the next status text appears around the head.
	 */
	public void setAngle(int angle) {
		this.angle = angle;
	}

}

package a.fight;

import a.client.CClient;
import a.ui.GameUI;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;

import enums.Direction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import proto.module.user.ModuleUser;

import ui.tween.ATweenObject;

/**
 * The fight scene: the fighters of both teams facing each other, the turn builder, and the text and
 * particle effects that hits and statuses leave. The player's team stands on the left.
 */
public class CFight {

	/**
	 * Seconds between two hits of one turn, so each attack plays out before the next starts.
	 */
	private static final float HIT_INTERVAL = 1.2f;

	private int fight_id = 0;
	private int team = 0;
	private CFightStep fight_step = null;
	private List<CFighter> fighters = new ArrayList<CFighter>();
	private List<ATweenObject> tweens_effects = new ArrayList<ATweenObject>();
	private List<ParticleEffect> effects = new ArrayList<ParticleEffect>();

	public void init(ModuleUser.ProtoFightInit init) {
		fight_id = init.getFightId();
		team = init.getTeam();
		fight_step = new CFightStep(fight_id);

		int left = 0, right = 0;
		for (ModuleUser.ProtoFighter p_fighter : init.getFightersList()) {
			CFighter fighter = new CFighter(p_fighter);
			// Team mates line up leftwards from x=250 facing right, enemies rightwards from x=550.
			boolean own = p_fighter.getTeam() == team;
			int place = own ? left++ : right++;
			Vector2 point = new Vector2(own ? 250 - place * 120 : 550 + place * 120, 60 + place * 30);
			fighter.setRespPoint(point);
			fighter.setZOrder(place);
			fighter.getAvatar().setPosition(point);
			fighter.getAvatar().setEndPosition(point);
			fighter.getAvatar().setScale(0.3f);
			fighter.getAvatar().setEndScale(0.3f);
			fighter.getAvatar().setDirection(own ? Direction.RIGHT : Direction.LEFT);
			fighters.add(fighter);
		}
	}

	/**
	 * Plays the hits one after another, then the statuses. HP is taken from the results.
	 */
	public void playFight(final ModuleUser.ProtoFightStepResult result) {
		// A fighter keeps one status effect of a type; last turn's are done, so this turn's can show.
		for (CFighter fighter : fighters) fighter.disposeEffects(false);
		float delay = 0;
		for (final ModuleUser.ProtoFightHitResult hit : result.getHitsList()) {
			final CFighter attacker = getFighter(hit.getAttacker());
			final CFighter target = getFighter(hit.getTarget());
			if (attacker == null || target == null) continue;
			target.setCurrentHp(hit.getTargetHp());
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					attacker.getAvatar().getController().attack(hit, attacker, target);
				}
			}, delay);
			delay += HIT_INTERVAL;
		}
		Timer.schedule(new Timer.Task() {
			@Override
			public void run() {
				for (ModuleUser.ProtoFightStatusResult status : result.getStatusesList()) {
					CFighter fighter = getFighter(status.getFighter());
					if (fighter != null) fighter.getAvatar().getController().status(status, fighter);
				}
			}
		}, delay);
	}

	/**
	 * Sends the living fighters back to their places, which blocks and blows push them from.
	 */
	public void toPlaces() {
		for (CFighter fighter : fighters) {
			if (fighter.getCurrentHp() > 0) fighter.getAvatar().getController().moveTo(fighter.getRespPoint());
		}
	}

	public void fightSmile(ModuleUser.ProtoFightSmile smile) {
		CFighter fighter = getFighter(smile.getId());
		if (fighter != null)
			fighter.getAvatar().getController().showSmile(GameUI.getAtlasImage("smiles/smile-" + smile.getSmile()));
	}

	/**
	 * Draws the fighters, then the effects, dropping text effects once hidden and particle
	 * effects once complete. Hits add effects while the fighters update, so those are drawn from
	 * the next frame on.
	 */
	public void update(Batch batch) {
		for (CFighter fighter : fighters) {
			fighter.update(batch);
		}
		Iterator<ATweenObject> tweens = tweens_effects.iterator();
		while (tweens.hasNext()) {
			ATweenObject effect = tweens.next();
			effect.update(batch);
			if (!effect.isVisible()) tweens.remove();
		}
		Iterator<ParticleEffect> particles = effects.iterator();
		while (particles.hasNext()) {
			ParticleEffect effect = particles.next();
			effect.draw(batch, CClient.getDeltaTime());
			if (effect.isComplete()) particles.remove();
		}
	}

	public CFighter getFighter(int id) {
		for (CFighter fighter : fighters) {
			if (fighter.getId() == id) return fighter;
		}
		return null;
	}

	/**
	 * The id of the first enemy still standing, or 0 when none is left.
	 */
	public int getTarget() {
		for (CFighter fighter : fighters) {
			if (fighter.getTeam() != team && fighter.getCurrentHp() > 0) return fighter.getId();
		}
		return 0;
	}

	public CFightStep getFightStep() {
		return fight_step;
	}

	public int getFightId() {
		return fight_id;
	}

	public List<ATweenObject> getTweensEffects() {
		return tweens_effects;
	}

	public List<ParticleEffect> getEffects() {
		return effects;
	}
}

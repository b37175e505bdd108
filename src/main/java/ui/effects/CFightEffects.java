/*
 * Lazily loads and caches the battle particle effects: seven status effects, plus three refine
 * sets with grades 1 to 6 each. On first use, every getter loads its effect from an internal
 * effect file, with that file's folder as the image directory, and later calls return the same
 * instance. init preloads only the seven status effects. dispose frees everything and nulls every
 * field so the cache can be rebuilt. All state is static, so every caller shares, and draws, the
 * very same ParticleEffect objects.
 */
package ui.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;

public class CFightEffects {
	/**
	 * Status-effect cache; each field stays null until its getter first runs and is nulled again
	 * by dispose.
	 */
	private static ParticleEffect hit_effect = null;
	private static ParticleEffect blind_effect = null;
	private static ParticleEffect blood_effect = null;
	private static ParticleEffect defence_effect = null;
	private static ParticleEffect heal_effect = null;
	private static ParticleEffect regen_effect = null;
	private static ParticleEffect sleep_effect = null;

	/**
	 * Knuckle refine cache, one field per grade 1 to 6, filled only through getRefineKnuckle.
	 */
	private static ParticleEffect refine_knuckle_1 = null;
	private static ParticleEffect refine_knuckle_2 = null;
	private static ParticleEffect refine_knuckle_3 = null;
	private static ParticleEffect refine_knuckle_4 = null;
	private static ParticleEffect refine_knuckle_5 = null;
	private static ParticleEffect refine_knuckle_6 = null;

	/**
	 * Sword refine cache, one field per grade 1 to 6, filled only through getRefineSword.
	 */
	private static ParticleEffect refine_sword_1 = null;
	private static ParticleEffect refine_sword_2 = null;
	private static ParticleEffect refine_sword_3 = null;
	private static ParticleEffect refine_sword_4 = null;
	private static ParticleEffect refine_sword_5 = null;
	private static ParticleEffect refine_sword_6 = null;

	/**
	 * General refine cache, one field per grade 1 to 6, filled only through getRefineEffect.
	 */
	private static ParticleEffect refine_effect_1 = null;
	private static ParticleEffect refine_effect_2 = null;
	private static ParticleEffect refine_effect_3 = null;
	private static ParticleEffect refine_effect_4 = null;
	private static ParticleEffect refine_effect_5 = null;
	private static ParticleEffect refine_effect_6 = null;

	/**
	 * Reads the status-effect files up front instead of at each effect's first get. The refine
	 * effects are not touched here and still load on demand.
	 */
	public static void init() {
		getHitEffect();
		getBlindEffect();
		getBloodEffect();
		getDefenceEffect();
		getHealEffect();
		getRegenEffect();
		getSleepEffect();
	}

	/**
	 * Disposal goes through the getters, so a status effect that was never fetched gets loaded
	 * here only to be freed at once.
	 */
	public static void dispose() {
		getHitEffect().dispose();
		getBlindEffect().dispose();
		getBloodEffect().dispose();
		getDefenceEffect().dispose();
		getHealEffect().dispose();
		getRegenEffect().dispose();
		getSleepEffect().dispose();
		// Refine fields are read directly because their getters need a grade. A null entry was
		// never loaded and is skipped.
		for (ParticleEffect effect : new ParticleEffect[] { refine_knuckle_1, refine_knuckle_2, refine_knuckle_3, refine_knuckle_4,
				refine_knuckle_5, refine_knuckle_6, refine_sword_1, refine_sword_2, refine_sword_3, refine_sword_4, refine_sword_5,
				refine_sword_6, refine_effect_1, refine_effect_2, refine_effect_3, refine_effect_4, refine_effect_5, refine_effect_6 })
			if (effect != null) effect.dispose();
		// As in CResources, the fields are cleared, so a later get loads the effect again.
		hit_effect = blind_effect = blood_effect = defence_effect = heal_effect = regen_effect = sleep_effect = null;
		refine_knuckle_1 = refine_knuckle_2 = refine_knuckle_3 = refine_knuckle_4 = refine_knuckle_5 = refine_knuckle_6 = null;
		refine_sword_1 = refine_sword_2 = refine_sword_3 = refine_sword_4 = refine_sword_5 = refine_sword_6 = null;
		refine_effect_1 = refine_effect_2 = refine_effect_3 = refine_effect_4 = refine_effect_5 = refine_effect_6 = null;
	}

	/**
	 * Every getter follows this pattern: load when the field is null, then return the cached
	 * instance. The second path is the folder the effect's images are read from, here
	 * data/effects.
	 */
	public static ParticleEffect getHitEffect() {
		if (hit_effect == null) {
			hit_effect = new ParticleEffect();
			hit_effect.load(Gdx.files.internal("data/effects/ef4"), Gdx.files.internal("data/effects"));

		}
		return hit_effect;
	}

	/**
	 * Status effects load from data/effects/status and read their images from that same folder.
	 */
	public static ParticleEffect getBlindEffect() {
		if (blind_effect == null) {
			blind_effect = new ParticleEffect();
			blind_effect.load(Gdx.files.internal("data/effects/status/blind-effect"),
					Gdx.files.internal("data/effects/status"));

		}
		return blind_effect;
	}

	public static ParticleEffect getBloodEffect() {
		if (blood_effect == null) {
			blood_effect = new ParticleEffect();
			blood_effect.load(Gdx.files.internal("data/effects/status/blood-effect"),
					Gdx.files.internal("data/effects/status"));

		}
		return blood_effect;
	}

	public static ParticleEffect getDefenceEffect() {
		if (defence_effect == null) {
			defence_effect = new ParticleEffect();
			defence_effect.load(Gdx.files.internal("data/effects/status/defence-effect"),
					Gdx.files.internal("data/effects/status"));

		}
		return defence_effect;
	}

	public static ParticleEffect getHealEffect() {
		if (heal_effect == null) {
			heal_effect = new ParticleEffect();
			heal_effect.load(Gdx.files.internal("data/effects/status/heal-effect"),
					Gdx.files.internal("data/effects/status"));

		}
		return heal_effect;
	}

	public static ParticleEffect getRegenEffect() {
		if (regen_effect == null) {
			regen_effect = new ParticleEffect();
			regen_effect.load(Gdx.files.internal("data/effects/status/regen-effect"),
					Gdx.files.internal("data/effects/status"));

		}
		return regen_effect;
	}

	public static ParticleEffect getSleepEffect() {
		if (sleep_effect == null) {
			sleep_effect = new ParticleEffect();
			sleep_effect.load(Gdx.files.internal("data/effects/status/sleep-effect"),
					Gdx.files.internal("data/effects/status"));

		}
		return sleep_effect;
	}

	/**
	 * Each grade from 1 to 6 has its own file, refine-knuckle-N, and its own cached field. For
	 * example, grade 3 loads refine-knuckle-3 on the first call and returns that same object
	 * afterwards.
	 */
	public static ParticleEffect getRefineKnuckle(int grade) {
		switch (grade) {
		case 1:
			if (refine_knuckle_1 == null) {
				refine_knuckle_1 = new ParticleEffect();
				refine_knuckle_1.load(Gdx.files.internal("data/effects/refine/refine-knuckle-1"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_knuckle_1;
		case 2:
			if (refine_knuckle_2 == null) {
				refine_knuckle_2 = new ParticleEffect();
				refine_knuckle_2.load(Gdx.files.internal("data/effects/refine/refine-knuckle-2"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_knuckle_2;
		case 3:
			if (refine_knuckle_3 == null) {
				refine_knuckle_3 = new ParticleEffect();
				refine_knuckle_3.load(Gdx.files.internal("data/effects/refine/refine-knuckle-3"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_knuckle_3;
		case 4:
			if (refine_knuckle_4 == null) {
				refine_knuckle_4 = new ParticleEffect();
				refine_knuckle_4.load(Gdx.files.internal("data/effects/refine/refine-knuckle-4"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_knuckle_4;
		case 5:
			if (refine_knuckle_5 == null) {
				refine_knuckle_5 = new ParticleEffect();
				refine_knuckle_5.load(Gdx.files.internal("data/effects/refine/refine-knuckle-5"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_knuckle_5;
		case 6:
			if (refine_knuckle_6 == null) {
				refine_knuckle_6 = new ParticleEffect();
				refine_knuckle_6.load(Gdx.files.internal("data/effects/refine/refine-knuckle-6"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_knuckle_6;
		// Any other grade, including 0 or a negative one, gives null, so callers must check the
		// result before using it.
		default:
			return null;
		}
	}

	/**
	 * Same grade mapping as getRefineKnuckle, over the refine-sword-N files; a grade outside 1 to
	 * 6 returns null.
	 */
	public static ParticleEffect getRefineSword(int grade) {
		switch (grade) {
		case 1:
			if (refine_sword_1 == null) {
				refine_sword_1 = new ParticleEffect();
				refine_sword_1.load(Gdx.files.internal("data/effects/refine/refine-sword-1"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_sword_1;
		case 2:
			if (refine_sword_2 == null) {
				refine_sword_2 = new ParticleEffect();
				refine_sword_2.load(Gdx.files.internal("data/effects/refine/refine-sword-2"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_sword_2;
		case 3:
			if (refine_sword_3 == null) {
				refine_sword_3 = new ParticleEffect();
				refine_sword_3.load(Gdx.files.internal("data/effects/refine/refine-sword-3"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_sword_3;
		case 4:
			if (refine_sword_4 == null) {
				refine_sword_4 = new ParticleEffect();
				refine_sword_4.load(Gdx.files.internal("data/effects/refine/refine-sword-4"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_sword_4;
		case 5:
			if (refine_sword_5 == null) {
				refine_sword_5 = new ParticleEffect();
				refine_sword_5.load(Gdx.files.internal("data/effects/refine/refine-sword-5"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_sword_5;
		case 6:
			if (refine_sword_6 == null) {
				refine_sword_6 = new ParticleEffect();
				refine_sword_6.load(Gdx.files.internal("data/effects/refine/refine-sword-6"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_sword_6;
		default:
			return null;
		}
	}

	/**
	 * Same grade mapping again, but these file names end in d: grade 4 reads refine-effect-4d. A
	 * grade outside 1 to 6 returns null.
	 */
	public static ParticleEffect getRefineEffect(int grade) {
		switch (grade) {
		case 1:
			if (refine_effect_1 == null) {
				refine_effect_1 = new ParticleEffect();
				refine_effect_1.load(Gdx.files.internal("data/effects/refine/refine-effect-1d"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_effect_1;
		case 2:
			if (refine_effect_2 == null) {
				refine_effect_2 = new ParticleEffect();
				refine_effect_2.load(Gdx.files.internal("data/effects/refine/refine-effect-2d"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_effect_2;
		case 3:
			if (refine_effect_3 == null) {
				refine_effect_3 = new ParticleEffect();
				refine_effect_3.load(Gdx.files.internal("data/effects/refine/refine-effect-3d"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_effect_3;
		case 4:
			if (refine_effect_4 == null) {
				refine_effect_4 = new ParticleEffect();
				refine_effect_4.load(Gdx.files.internal("data/effects/refine/refine-effect-4d"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_effect_4;
		case 5:
			if (refine_effect_5 == null) {
				refine_effect_5 = new ParticleEffect();
				refine_effect_5.load(Gdx.files.internal("data/effects/refine/refine-effect-5d"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_effect_5;
		case 6:
			if (refine_effect_6 == null) {
				refine_effect_6 = new ParticleEffect();
				refine_effect_6.load(Gdx.files.internal("data/effects/refine/refine-effect-6d"),
						Gdx.files.internal("data/effects/refine"));

			}
			return refine_effect_6;
		default:
			return null;
		}
	}
}

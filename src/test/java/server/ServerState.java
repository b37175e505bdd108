package server;

import proto.module.user.ModuleUser.P_Skill;
import proto.module.user.ModuleUser.ProtoFightStep;

/**
 * What the tests read and set in the stand-in server's state, on the server's own thread.
 */
public final class ServerState {

	/**
	 * Sets the level of the skill of the user of this login (0 forgets it).
	 */
	public static void setSkill(String uid, P_Skill skill, int level) throws Exception {
		GameServer.loop.submit(() -> GameServer.by_uid.get(uid).skills.put(skill, level)).get();
	}

	/**
	 * The step that the user of this login sent in this turn of its fight, or null.
	 */
	public static ProtoFightStep step(String uid) throws Exception {
		return GameServer.loop.submit(() -> {
			User user = GameServer.by_uid.get(uid);
			Fight.Fighter fighter = user.fight == null ? null : user.fight.fighter(user);
			return fighter == null ? null : fighter.step;
		}).get();
	}
}

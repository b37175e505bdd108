/*
 * Checks CFight directly and through the fight screen: init from a ProtoFightInit places and faces
 * the fighters and picks a target, playFight applies a step's hits at once and its statuses later,
 * and a turn made with the screen's buttons reaches a PeerClient opponent only once both a hit and
 * a block are chosen.
 */
package a.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import a.client.CClient;
import a.client.GameHarness;
import a.client.PeerClient;

import enums.Direction;

import org.junit.Test;

import proto.module.user.ModuleUser.P_ActionType;
import proto.module.user.ModuleUser.P_FightStatus;
import proto.module.user.ModuleUser.ProtoFightHitResult;
import proto.module.user.ModuleUser.ProtoFightInit;
import proto.module.user.ModuleUser.ProtoFightStatusResult;
import proto.module.user.ModuleUser.ProtoFightStepResult;
import proto.module.user.ModuleUser.ProtoFighter;

public class CFightTest {

	/**
	 * Every fighter starts at 50 of 100 hp, so any other hp comes from the code under test.
	 */
	private static ProtoFighter fighter(int id, int team) {
		return ProtoFighter.newBuilder().setId(id).setName("F" + id).setTeam(team).setCurrentHp(50).setMaxHp(100).setHair(1).setEye(1).build();
	}

	@Test
	public void initPlacesEachFighterFacingTheOtherTeamAndBuildsTheTurnForTheFight() throws Exception {
		GameHarness.start();
		GameHarness.onRender(() -> {
			CFight fight = new CFight();
			// Team 2 is the user's side: fighter 8 is own, 7 and 9 are enemies.
			fight.init(ProtoFightInit.newBuilder().setFightId(42).setTeam(2)
					.addFighters(fighter(7, 1)).addFighters(fighter(8, 2)).addFighters(fighter(9, 1)).build());

			CFighter own = fight.getFighter(8);
			CFighter enemy = fight.getFighter(7);
			// Own fighters face right and stand left of the enemies; enemies face left in list
			// order, 7 before 9.
			assertEquals(Direction.RIGHT, own.getAvatar().getDirection());
			assertEquals(Direction.LEFT, enemy.getAvatar().getDirection());
			assertEquals(Direction.LEFT, fight.getFighter(9).getAvatar().getDirection());
			assertTrue(own.getRespPoint().x < enemy.getRespPoint().x);
			assertTrue(enemy.getRespPoint().x < fight.getFighter(9).getRespPoint().x);
			assertEquals(50, enemy.getCurrentHp());
			assertNull(fight.getFighter(10));

			assertEquals(42, fight.getFightId());
			assertNotNull(fight.getFightStep());
			// The target is the first enemy with hp left: 7, then 9 once 7 is at 0.
			assertEquals(7, fight.getTarget());
			enemy.setCurrentHp(0);
			assertEquals(9, fight.getTarget());
			return null;
		});
	}

	@Test
	public void hitsSetTheTargetsHpAtOnceAndStatusesTheFightersHpOnceTheHitsHavePlayed() throws Exception {
		GameHarness.start();
		CFight fight = GameHarness.onRender(() -> {
			CFight f = new CFight();
			f.init(ProtoFightInit.newBuilder().setFightId(43).setTeam(1).addFighters(fighter(7, 1)).addFighters(fighter(8, 2)).build());
			f.playFight(ProtoFightStepResult.newBuilder()
					.addHits(ProtoFightHitResult.newBuilder().setAttacker(7).setTarget(8).setAction(P_ActionType.AT_TOP).setTargetHp(20).setTargteDamage(30))
					.addStatuses(ProtoFightStatusResult.newBuilder().setType(P_FightStatus.FS_SLEEP).setFighter(7).setFighterHp(35)).build());
			// The hit's targetHp 20 applies at once, while the status hp 35 for fighter 7 has not
			// yet, so 7 still has 50.
			assertEquals(20, f.getFighter(8).getCurrentHp());
			assertEquals(50, f.getFighter(7).getCurrentHp());
			return f;
		});
		// The status hp lands only after the hits have played.
		GameHarness.await("the status", () -> fight.getFighter(7).getCurrentHp() == 35);
		// The hit turned the game's camera to this fight, which is never drawn.
		GameHarness.onRender(() -> {
			CClient.getGameCamera().setLookBone(null);
			return null;
		});
	}

	@Test
	public void aTurnGoesOutOnceBothAHitAndABlockAreChosenWithTheBlockedZone() throws Exception {
		GameHarness.readyToFight();
		try (PeerClient peer = new PeerClient("21", "Peer")) {
			// fastFight from both the peer and the user's S_FIGHT puts them in one fight.
			peer.send("fastFight");
			GameHarness.onRender(() -> {
				GameHarness.press(null, "S_FIGHT");
				return null;
			});
			int fight = ProtoFightInit.parseFrom(peer.await("fastFight", 10)).getFightId(), me = CClient.getUser().getId();
			String[] blocks = { "b_block_head", "b_block_body" };
			P_ActionType[] zones = { P_ActionType.AT_TOP, P_ActionType.AT_MIDDLE };
			for (int turn = 0; turn < 2; turn++) {
				String block = blocks[turn];
				peer.await("startTurn", 10);
				peer.step(fight, zones[turn]);
				// choose fails until the turn's buttons exist, so await retries it; only the legs
				// hit is picked.
				GameHarness.await("the turn's buttons", () -> GameHarness.choose("b_attack_legs"));
				// Two seconds without fightStep shows a hit alone is held back.
				assertNull("a hit alone was sent", peer.next("fightStep", 2));

				GameHarness.onRender(() -> GameHarness.choose(block));
				ProtoFightStepResult result = ProtoFightStepResult.parseFrom(peer.await("fightStep", 10));
				// Each turn has two hits: the user's legs attack comes back as AT_BOTTOM, and the
				// peer's hit on the zone blocked here (head, then body) is marked blocked.
				assertEquals(2, result.getHitsCount());
				for (ProtoFightHitResult hit : result.getHitsList()) {
					if (hit.getAttacker() == me) assertEquals(P_ActionType.AT_BOTTOM, hit.getAction());
					else assertTrue("the blocked zone", hit.getBlock());
				}
			}
			GameHarness.playToResult(peer);
		}
	}
}

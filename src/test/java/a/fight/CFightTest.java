package a.fight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import a.client.GameHarness;

import enums.Direction;

import org.junit.Test;

import proto.module.user.ModuleUser.ProtoFightInit;
import proto.module.user.ModuleUser.ProtoFighter;

public class CFightTest {

	private static ProtoFighter fighter(int id, int team) {
		return ProtoFighter.newBuilder().setId(id).setName("F" + id).setTeam(team).setCurrentHp(50).setMaxHp(100).setHair(1).setEye(1).build();
	}

	@Test
	public void initPlacesEachFighterFacingTheOtherTeamAndBuildsTheTurnForTheFight() throws Exception {
		GameHarness.start();
		GameHarness.onRender(() -> {
			CFight fight = new CFight();
			fight.init(ProtoFightInit.newBuilder().setFightId(42).setTeam(2)
					.addFighters(fighter(7, 1)).addFighters(fighter(8, 2)).addFighters(fighter(9, 1)).build());

			CFighter own = fight.getFighter(8);
			CFighter enemy = fight.getFighter(7);
			assertEquals(Direction.RIGHT, own.getAvatar().getDirection());
			assertEquals(Direction.LEFT, enemy.getAvatar().getDirection());
			assertEquals(Direction.LEFT, fight.getFighter(9).getAvatar().getDirection());
			assertTrue(own.getRespPoint().x < enemy.getRespPoint().x);
			assertTrue(enemy.getRespPoint().x < fight.getFighter(9).getRespPoint().x);
			assertEquals(50, enemy.getCurrentHp());
			assertNull(fight.getFighter(10));

			assertEquals(42, fight.getFightId());
			assertNotNull(fight.getFightStep());
			assertEquals(7, fight.getTarget());
			enemy.setCurrentHp(0);
			assertEquals(9, fight.getTarget());
			return null;
		});
	}
}

package a.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import a.client.CClient;
import a.client.GameHarness;
import a.client.PeerClient;
import a.fight.CFight;

import org.junit.Test;

import proto.module.user.ModuleUser.ProtoFightInit;
import proto.module.user.ModuleUser.ProtoUser;

public class FightJobsTest {

	private static void pressFight() throws Exception {
		GameHarness.onRender(() -> {
			GameHarness.press(null, "S_FIGHT");
			return null;
		});
	}

	@Test
	public void botFightIsPlayedToItsResultAndHomeShowsTheUserAfterIt() throws Exception {
		GameHarness.readyToFight();
		ProtoUser before = GameHarness.onRender(() -> CClient.getUser());

		pressFight();
		GameHarness.await("the bot fight", () -> CClient.getFightScreen().getFight() != null && CClient.getSelf().getScreen() == CClient.getFightScreen());
		CFight fight = GameHarness.onRender(() -> CClient.getFightScreen().getFight());
		int me = before.getId(), bot = fight.getTarget();
		GameHarness.playToResult(null);

		assertEquals(0, Math.min(fight.getFighter(me).getCurrentHp(), fight.getFighter(bot).getCurrentHp()));
		ProtoUser after = GameHarness.onRender(() -> CClient.getUser());
		assertTrue(after.getMoney() > before.getMoney());
		assertTrue(after.getAvatar().getExp() > before.getAvatar().getExp());
		assertTrue(after.getAvatar().getCurrentHp() < after.getAvatar().getMaxHp());
	}

	@Test
	public void cancelledSearchGoesHome() throws Exception {
		GameHarness.readyToFight();

		pressFight();
		GameHarness.await("the search", () -> CClient.getSelf().getScreen() == CClient.getLoadingFightScreen());
		GameHarness.onRender(() -> {
			GameHarness.press(null, "S_CANCEL");
			return null;
		});
		GameHarness.await("the home screen", () -> CClient.getSelf().getScreen() == CClient.getHomeScreen());
	}

	@Test
	public void acceptedDuelPutsBothInOneFightPlayedToItsResult() throws Exception {
		GameHarness.readyToFight();
		try (PeerClient peer = new PeerClient("22", "Challenger")) {
			int id = ProtoUser.parseFrom(peer.await("init", 10)).getId();
			peer.send("duelRequest", CClient.getUser().getId());
			GameHarness.await("the invite", () -> CClient.getHomeScreen().getUi().getWindows().getDuelInviteWindow().isVisible());
			GameHarness.onRender(() -> {
				GameHarness.press(CClient.getHomeScreen().getUi().getWindows().getDuelInviteWindow(), "S_ACCEPT");
				return null;
			});

			ProtoFightInit init = ProtoFightInit.parseFrom(peer.await("duelResponse", 10));
			GameHarness.await("the duel", () -> CClient.getFightScreen().getFight() != null
					&& CClient.getFightScreen().getFight().getFightId() == init.getFightId());
			CFight fight = GameHarness.onRender(() -> CClient.getFightScreen().getFight());
			assertEquals(id, fight.getTarget());
			assertNotNull(fight.getFighter(CClient.getUser().getId()));
			GameHarness.playToResult(peer);
			peer.await("fightResult", 10);
		}
	}

	@Test
	public void declinedDuelClosesTheInviteAndTellsTheChallenger() throws Exception {
		GameHarness.login();
		try (PeerClient peer = new PeerClient("23", "Challenger")) {
			peer.send("duelRequest", CClient.getUser().getId());
			GameHarness.await("the invite", () -> CClient.getHomeScreen().getUi().getWindows().getDuelInviteWindow().isVisible());
			GameHarness.onRender(() -> {
				GameHarness.press(CClient.getHomeScreen().getUi().getWindows().getDuelInviteWindow(), "S_CANCEL");
				return null;
			});

			peer.await("cancelDuelRequest", 10);
			GameHarness.await("the invite closed", () -> !CClient.getHomeScreen().getUi().getWindows().getDuelInviteWindow().isVisible());
		}
	}
}

/*
 * Drives fights through the home and fight screens by pressing buttons found by their text keys,
 * and checks the outcome in the client and, for duels, on a second connection opened with
 * PeerClient. GameHarness.onRender wraps the presses and the reads of client state, and
 * GameHarness.await polls a condition until it holds. The skill test also reads and sets the
 * server's state through ServerState, and resets it in a finally block.
 */
package a.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import a.client.CClient;
import a.client.GameHarness;
import a.client.PeerClient;
import a.components.FightSkillsComponent;
import a.fight.CFight;
import a.locale.i18n.CLng;
import a.screens.fight.UIFight;
import a.windows.FightResultWindow;

import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.lang.reflect.Field;

import mobi.welrolor.shaders.CShader;

import org.junit.Test;

import proto.module.user.ModuleUser.P_Skill;
import proto.module.user.ModuleUser.ProtoFightInit;
import proto.module.user.ModuleUser.ProtoFightResult;
import proto.module.user.ModuleUser.ProtoFightStep;
import proto.module.user.ModuleUser.ProtoUser;

import server.ServerState;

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
		// Waiting on both the fight and the current screen makes the next steps run only on the
		// fight screen.
		GameHarness.await("the bot fight", () -> CClient.getFightScreen().getFight() != null && CClient.getSelf().getScreen() == CClient.getFightScreen());
		CFight fight = GameHarness.onRender(() -> CClient.getFightScreen().getFight());
		// The fight's target is the bot, the user's only opponent here.
		int me = before.getId(), bot = fight.getTarget();
		// Pausing and resuming mid-fight must leave the vignette shader on the fight screen.
		GameHarness.onRender(() -> {
			CClient.getSelf().pause();
			CClient.getSelf().resume();
			assertSame(CShader.getVignette(), GameHarness.shaderOf(CClient.getFightScreen()));
			return null;
		});
		GameHarness.playToResult(null);

		// A finished fight leaves one side at 0 hp; the min covers whichever side it was.
		assertEquals(0, Math.min(fight.getFighter(me).getCurrentHp(), fight.getFighter(bot).getCurrentHp()));
		ProtoUser after = GameHarness.onRender(() -> CClient.getUser());
		// The result must have paid money and exp, and the fight's damage must still show in the
		// avatar's hp.
		assertTrue(after.getMoney() > before.getMoney());
		assertTrue(after.getAvatar().getExp() > before.getAvatar().getExp());
		assertTrue(after.getAvatar().getCurrentHp() < after.getAvatar().getMaxHp());
	}

	@Test
	public void cancelledSearchGoesHome() throws Exception {
		GameHarness.readyToFight();

		pressFight();
		// The search runs on the loading-fight screen, where S_CANCEL is pressed.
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
			// The init reply carries the peer's own user, whose id must then be the fight's
			// target.
			int id = ProtoUser.parseFrom(peer.await("init", 10)).getId();
			// The challenge names the user by id, which makes the invite window show on the home
			// screen.
			peer.send("duelRequest", CClient.getUser().getId());
			GameHarness.await("the invite", () -> CClient.getHomeScreen().getUi().getWindows().getDuelInviteWindow().isVisible());
			GameHarness.onRender(() -> {
				GameHarness.press(CClient.getHomeScreen().getUi().getWindows().getDuelInviteWindow(), "S_ACCEPT");
				return null;
			});

			// The duelResponse push gives the peer its fight, and its fight id ties the client's
			// fight to the same one.
			ProtoFightInit init = ProtoFightInit.parseFrom(peer.await("duelResponse", 10));
			GameHarness.await("the duel", () -> CClient.getFightScreen().getFight() != null
					&& CClient.getFightScreen().getFight().getFightId() == init.getFightId());
			CFight fight = GameHarness.onRender(() -> CClient.getFightScreen().getFight());
			assertEquals(id, fight.getTarget());
			assertNotNull(fight.getFighter(CClient.getUser().getId()));
			GameHarness.playToResult(peer);
			// The peer's fightResult push shows the fight was ended for the challenger too.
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

			// Declining must send the challenger cancelDuelRequest before the invite window
			// closes.
			peer.await("cancelDuelRequest", 10);
			GameHarness.await("the invite closed", () -> !CClient.getHomeScreen().getUi().getWindows().getDuelInviteWindow().isVisible());
		}
	}

	@Test
	public void aResultWithNoExpRevealsItsRatingRow() throws Exception {
		GameHarness.login();
		FightResultWindow window = GameHarness.onRender(() -> {
			// A lost fight with rating -10 and no exp set.
			FightResultWindow result = new FightResultWindow(ProtoFightResult.newBuilder().setResult(false).setRating(-10).build());
			// The show event is fired by hand since the window is not added through the home
			// screen's windows.
			result.fireShowEvent(new Event());
			return result;
		});
		GameHarness.await("the rating row", () -> GameHarness.find(Label.class, window, l -> CLng.get("S_RATING").contentEquals(l.getText())).isVisible());
	}

	/** The fight screen's skills panel: the AP label in its first row, a button a skill in its second. */
	private static FightSkillsComponent skills() throws Exception {
		// c_skills is private, so it is read by reflection; a rename of the field fails here at
		// run time with NoSuchFieldException.
		Field field = UIFight.class.getDeclaredField("c_skills");
		field.setAccessible(true);
		return (FightSkillsComponent) field.get(CClient.getFightScreen().getUi());
	}

	@Test
	public void aSkillPickedWithEnoughApGoesOutWithTheTurnsStep() throws Exception {
		GameHarness.readyToFight();
		// First aid costs 2 AP; a fighter has 1 AP in the first turn and 2 in the second.
		ServerState.setSkill(GameHarness.UID, P_Skill.SK_FIRST_AID, 1);
		try {
			pressFight();
			GameHarness.await("the bot fight", () -> CClient.getFightScreen().getFight() != null && CClient.getSelf().getScreen() == CClient.getFightScreen());
			for (int ap = 1; ap <= 2; ap++) {
				// A turn is ready when the server holds no step from the user yet and the skills
				// panel is shown.
				GameHarness.await("the turn's skills", () -> ServerState.step(GameHarness.UID) == null && skills().getParent().isVisible());
				String shown = GameHarness.onRender(() -> {
					Group panel = skills();
					Group buttons = (Group) panel.getChildren().get(1);
					// First aid is the only skill set, so one button.
					assertEquals(1, buttons.getChildren().size);
					// Picked twice, as a player may: the AP shown stays the turn's less one cost.
					GameHarness.click(buttons.getChildren().get(0));
					GameHarness.click(buttons.getChildren().get(0));
					// Read after both clicks: turn one has 1 AP and the skill costs 2, so nothing
					// is taken and 1 shows; turn two has 2 AP, so 2 − 2 = 0 shows.
					String text = ((Label) ((Group) panel.getChildren().get(0)).getChildren().get(0)).getText().toString();
					// A block and a hit complete the turn, which sends the step with the picked
					// skill.
					GameHarness.choose("b_block_head", "b_attack_body");
					return text;
				});
				GameHarness.await("the step", () -> ServerState.step(GameHarness.UID) != null);
				ProtoFightStep step = ServerState.step(GameHarness.UID);
				if (ap < 2) {
					assertEquals("1", shown);
					assertFalse(step.hasSkill());
				} else {
					assertEquals("0", shown);
					assertEquals(P_Skill.SK_FIRST_AID, step.getSkill());
				}
				// Waiting for the panel to hide keeps the next turn from reading this turn's
				// panel.
				GameHarness.await("the panel hidden", () -> !skills().getParent().isVisible());
			}
		} finally {
			// The skill level goes back to 0 even when an assertion fails, so later tests start
			// without first aid.
			ServerState.setSkill(GameHarness.UID, P_Skill.SK_FIRST_AID, 0);
		}
		GameHarness.playToResult(null);
	}
}

/*
 * Each test logs in, acts through Ui.run, Ui.get and GameHarness presses, then waits on CClient's
 * user as the replies update it. The overlay test sets the user locally and puts the original back
 * at its end.
 */
package a.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import a.client.CClient;
import a.client.GameHarness;
import a.windows.SkillInfoWindow;

import com.badlogic.gdx.scenes.scene2d.Actor;

import ui.elements.Money;

import org.junit.Test;

import proto.module.user.ModuleUser.ProtoAvatar;
import proto.module.user.ModuleUser.ProtoSkill;
import proto.module.user.ModuleUser.ProtoUser;

/**
 * Skill points spent and given back in the skills windows, and the level-up and new-league
 * overlays.
 */
public class ProgressJobsTest {

	/**
	 * Level times learn cost, summed: levels 2 and 1 at costs 3 and 5 give 2·3 + 1·5 = 11.
	 */
	private static int spent(ProtoAvatar avatar) {
		return avatar.getSkillsList().stream().mapToInt(s -> s.getLevel() * s.getLearnCost()).sum();
	}

	@Test
	public void learnSpendsPointsAndResetGivesThemAllBack() throws Exception {
		GameHarness.login();
		ProtoAvatar before = Ui.user().getAvatar();
		// The first learnable skill the points cover; get fails the test when there is none.
		ProtoSkill skill = before.getSkillsList().stream().filter(s -> s.getCanLearn() && s.getLearnCost() <= before.getPoints()).findFirst().get();

		Ui.run(() -> {
			SkillInfoWindow info = Ui.home().getWindows().getSkillInfoWindow();
			info.init(skill);
			GameHarness.press(info, "S_LEARN");
		});
		GameHarness.await("the skill", () -> CClient.getUser().getAvatar().getPoints() == before.getPoints() - skill.getLearnCost());
		assertEquals(skill.getLevel() + 1, Ui.user().getAvatar().getSkillsList().stream().filter(s -> s.getType() == skill.getType())
				.findFirst().get().getLevel());

		Ui.run(() -> GameHarness.press(Ui.home().getWindows().getSkillsWindow(), "S_RESET_SKILLS"));
		// After the reset no skill has a level, and the points equal those before plus what was
		// spent before, so the skill learned above is refunded too.
		GameHarness.await("the reset", () -> spent(CClient.getUser().getAvatar()) == 0);
		assertEquals(before.getPoints() + spent(before), Ui.user().getAvatar().getPoints());
	}

	@Test
	public void learnIsOffForAClosedSkillOrTooFewPoints() throws Exception {
		GameHarness.login();
		Ui.run(() -> {
			SkillInfoWindow info = Ui.home().getWindows().getSkillInfoWindow();
			int points = CClient.getUser().getAvatar().getPoints();
			// A cost of exactly the user's points still allows learning, so only canLearn decides
			// in the loop.
			ProtoSkill.Builder skill = CClient.getUser().getAvatar().getSkills(0).toBuilder().setLevel(0).setCanLearn(true).setLearnCost(points);
			for (boolean open : new boolean[] { true, false }) {
				info.init(skill.setCanLearn(open).build());
				assertEquals(!open, GameHarness.button(info, "S_LEARN").isDisabled());
			}
			// One point more than the user has disables learn.
			info.init(skill.setCanLearn(true).setLearnCost(points + 1).build());
			assertTrue(GameHarness.button(info, "S_LEARN").isDisabled());
		});
	}

	/** Taps the overlay once it takes taps (a listener is added when its show ends). */
	private static void dismiss(Actor overlay) throws Exception {
		// The count is read before waiting, so a rise means the tap listener has been added.
		int listeners = Ui.get(() -> overlay.getListeners().size);
		GameHarness.await("the overlay ready", () -> overlay.getListeners().size > listeners);
		Ui.run(() -> GameHarness.click(overlay));
		GameHarness.await("the overlay gone", () -> !overlay.isVisible());
	}

	@Test
	public void aLevelUpShowsBeforeANewLeagueAndATapDismissesEach() throws Exception {
		GameHarness.login();
		ProtoUser u = Ui.user();
		Actor levelUp = Ui.get(() -> Ui.home().getWindows().getLevelupWindow());
		Actor newLeague = Ui.get(() -> Ui.home().getWindows().getNewLeagueWindow());

		for (boolean level : new boolean[] { true, false }) {
			Ui.run(() -> {
				// newLeague is set in both rounds; levelUp decides which overlay shows.
				CClient.setUser(u.toBuilder().setNewLeague(true).setAvatar(u.getAvatar().toBuilder().setLevelUp(level)).build());
				Ui.home().initLevelUp();
				assertEquals(level, levelUp.isVisible());
				assertEquals(!level, newLeague.isVisible());
				// the league bonus keeps one cell for its amount
				if (!level) assertEquals(1, Ui.find(Money.class, newLeague, m -> true).getCells().size);
			});
			dismiss(level ? levelUp : newLeague);
		}
		// Puts back the user read before the loop.
		Ui.run(() -> CClient.setUser(u));
	}
}

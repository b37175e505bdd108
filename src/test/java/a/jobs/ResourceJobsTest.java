/*
 * Each test logs in, acts on the home screen through Ui.run and GameHarness presses or clicks,
 * then waits for CClient's user to change as the server answers. The purchases share buy, which
 * compares the user read before with the current one. The last two tests set a user locally and
 * put the earlier one back in the same Ui.run.
 */
package a.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import a.client.CClient;
import a.client.GameHarness;
import a.components.AvatarComponent;
import a.components.EnergyComponent;
import a.components.LogComponent;
import a.config.Config;
import a.screens.home.UIHomeWindows;
import a.ui.GameUI;
import a.windows.ConfirmWindow;
import a.windows.MessageWindow;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import java.util.function.Function;
import java.util.function.ToIntFunction;

import org.junit.Test;

import proto.module.user.ModuleUser.ProtoAvatar;
import proto.module.user.ModuleUser.ProtoUser;

/**
 * Iron, potions, energy and bandages bought in their shops; heal and bandage from the signs over
 * the avatar; the hp poll, the energy countdown and the log; and the checks made before a fight or
 * a purchase.
 */
public class ResourceJobsTest {

	/**
	 * Presses the pack with this title in the shop window, then OK on its confirm when it has one,
	 * and checks that the amount rose by count for count times the price.
	 */
	private static void buy(Function<UIHomeWindows, Actor> shop, String pack, boolean confirm, ToIntFunction<ProtoUser> amount,
			int count, int price) throws Exception {
		GameHarness.login();
		ProtoUser before = Ui.user();
		Ui.run(() -> GameHarness.press(shop.apply(Ui.home().getWindows()), pack));
		// Only packs with a confirm window need OK; bandages go through on the press.
		if (confirm) Ui.run(() -> GameHarness.press(Ui.last(ConfirmWindow.class), "S_OK"));
		// For bandages count is 2, so the amount must rise by 2 and money fall by 2 ×
		// BANDAGE_COST.
		GameHarness.await(pack, () -> amount.applyAsInt(CClient.getUser()) == amount.applyAsInt(before) + count);
		assertEquals(before.getMoney() - count * price, Ui.user().getMoney());
	}

	@Test
	public void buyIron() throws Exception {
		buy(UIHomeWindows::getIronShopWindow, "S_IRON_1", true, ProtoUser::getIron, 1, Config.IRON_COST);
	}

	@Test
	public void buyPotion() throws Exception {
		buy(UIHomeWindows::getPotionShopWindow, "S_HEAL_1", true, ProtoUser::getHpPotions, 1, Config.POTION_COST);
	}

	@Test
	public void buyEnergy() throws Exception {
		buy(UIHomeWindows::getEnergyShopWindow, "S_ENERGY_1", true, ProtoUser::getEnergy, 1, Config.ENERGY_COST);
	}

	@Test
	public void buyBandages() throws Exception {
		buy(UIHomeWindows::getBandageShopWindow, "S_BANDAGE_2", false, ProtoUser::getBandages, 2, Config.BANDAGE_COST);
	}

	@Test
	public void healUsesAPotionAndFillsTheHp() throws Exception {
		GameHarness.login();
		ProtoUser before = Ui.user();
		// The heal needs a potion to spend, so the account must start with one.
		assertTrue("the user has potions", before.getHpPotions() > 0);
		// Child 1 of the hints is the heal sign and child 0 the bandage sign, so reordering the
		// signs breaks these indices.
		Ui.run(() -> GameHarness.click(Ui.home().getHints().getChildren().get(1)));     // the heal sign
		Ui.run(() -> GameHarness.press(Ui.last(ConfirmWindow.class), "S_OK"));
		GameHarness.await("the heal", () -> CClient.getUser().getHpPotions() == before.getHpPotions() - 1);
		ProtoAvatar avatar = Ui.user().getAvatar();
		assertEquals(avatar.getMaxHp(), avatar.getCurrentHp());
	}

	@Test
	public void aBandageClosesTheWound() throws Exception {
		GameHarness.login();
		ProtoUser before = Ui.user();
		assertTrue("the user has bandages", before.getBandages() > 0);
		Ui.run(() -> GameHarness.click(Ui.home().getHints().getChildren().get(0)));     // the bandage sign
		GameHarness.await("the bandage", () -> CClient.getUser().getBandages() == before.getBandages() - 1);
		assertFalse(Ui.user().getAvatar().getInjured());
	}

	@Test
	public void theHpPollTakesTheServersHpAndTheFightButtonFollows() throws Exception {
		GameHarness.login();
		ProtoUser u = Ui.user();
		AvatarComponent portrait = Ui.get(() -> {
			// Hp 0 set locally, so any hp above 0 afterwards can only have come from the server.
			CClient.setUser(u.toBuilder().setAvatar(u.getAvatar().toBuilder().setCurrentHp(0)).build());   // as after a fight
			return new AvatarComponent(CClient.getUser());
		});
		GameHarness.await("the hp from the server", () -> CClient.getUser().getAvatar().getCurrentHp() > 0);
		Ui.run(() -> {
			ProtoAvatar avatar = CClient.getUser().getAvatar();
			// The fight button is gray while hp is below max and default when full.
			String look = avatar.getCurrentHp() < avatar.getMaxHp() ? "gray" : "default";
			assertSame(GameUI.getSkin().get(look, Button.ButtonStyle.class), Ui.home().getBFight().getStyle());
			portrait.dispose();
		});
	}

	@Test
	public void theEnergyCountdownFetchesTheEnergy() throws Exception {
		GameHarness.login();
		ProtoUser u = Ui.user();
		Ui.run(() -> {
			// Energy -1 can only be replaced by the server's value, and an energy time of 1 runs
			// the countdown out quickly.
			CClient.setUser(u.toBuilder().setEnergy(-1).setEnergyTime(1).build());          // no server sends -1
			new EnergyComponent();
		});
		GameHarness.await("the energy from the server", () -> CClient.getUser().getEnergy() >= 0);
		// The fetched energy is at least what the user had before the test.
		assertTrue(Ui.user().getEnergy() >= u.getEnergy());
	}

	@Test
	public void theLogPanelFillsFromTheLog() throws Exception {
		GameHarness.login();
		LogComponent log = Ui.get(LogComponent::new);
		// The log's rows are the table inside its scroll pane.
		Table rows = Ui.get(() -> (Table) Ui.find(ScrollPane.class, log, s -> true).getActor());
		GameHarness.await("the log", () -> rows.getCells().size > 0);
		// one row for each message, then the filler
		assertEquals(Ui.get(() -> rows.getChildren().size + 1).intValue(), Ui.get(() -> rows.getCells().size).intValue());
	}

	@Test
	public void aFightWithHpShortOfMaxOnlySaysSo() throws Exception {
		GameHarness.login();
		ProtoUser u = Ui.user();
		Ui.run(() -> {
			ProtoAvatar avatar = u.getAvatar();
			// Energy 1 leaves the low hp as the only reason to refuse the fight.
			CClient.setUser(u.toBuilder().setEnergy(1).setAvatar(avatar.toBuilder().setCurrentHp(avatar.getMaxHp() - 1)).build());
			GameHarness.press(null, "S_FIGHT");
			assertTrue(Ui.shows(Ui.last(MessageWindow.class), "S_HP_IS_LOW"));
			assertSame(CClient.getHomeScreen(), CClient.getSelf().getScreen());
			CClient.setUser(u);
		});
	}

	@Test
	public void aPackDearerThanTheMoneyOnlySaysSo() throws Exception {
		GameHarness.login();
		ProtoUser u = Ui.user();
		Ui.run(() -> {
			// One coin short of IRON_COST.
			CClient.setUser(u.toBuilder().setMoney(Config.IRON_COST - 1).build());
			GameHarness.press(Ui.home().getWindows().getIronShopWindow(), "S_IRON_1");
			assertTrue(Ui.shows(Ui.last(MessageWindow.class), "S_NOT_ENOUGHT_MONEY"));
			CClient.setUser(u);
		});
	}
}

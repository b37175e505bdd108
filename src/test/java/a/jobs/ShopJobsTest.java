/*
 * Drives the shop and inventory through the running game client. Every test logs in, then finds or
 * builds the component the game uses for a row, window or detail view, and usually presses one of
 * its keyed buttons and waits for the user held by CClient to change. Reads and writes of that
 * state go through Ui.get and Ui.run so they happen on the render thread, while GameHarness.await
 * polls from the test thread until the reply has been applied. Several tests swap in a made-up
 * user with CClient.setUser and put the original back at the end, so later tests see the real
 * inventory.
 */
package a.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import a.client.CClient;
import a.client.GameHarness;
import a.components.DetailInventoryItemComponent;
import a.components.DetailShopItemComponent;
import a.components.MoneyFlowComponent;
import a.components.PreviewInventoryItemComponent;
import a.config.Config;
import a.ui.GameUI;
import a.windows.BuyResultWindow;
import a.windows.ConfirmWindow;
import a.windows.InventoryWindow;
import a.windows.StartCraftWindow;
import a.windows.StatsCraftWindow;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.esotericsoftware.spine.attachments.Attachment;

import enums.ItemType;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.Predicate;
import java.util.stream.Stream;

import org.junit.Test;

import proto.module.user.ModuleUser.P_ItemType;
import proto.module.user.ModuleUser.ProtoBand;
import proto.module.user.ModuleUser.ProtoBaseItem;
import proto.module.user.ModuleUser.ProtoInventory;
import proto.module.user.ModuleUser.ProtoItem;
import proto.module.user.ModuleUser.ProtoSlot;
import proto.module.user.ModuleUser.ProtoUser;

/**
 * The shop and the inventory: buy, equip, unequip, delete, repair and refine, each through the
 * window or row the game builds for it, and the rules that turn their buttons off.
 */
public class ShopJobsTest {

	/** The user's first item that passes the test; on the render thread. */
	private static ProtoItem item(Predicate<ProtoItem> test) {
		// Returns null rather than throwing when nothing matches, so await conditions such as "the
		// item gone" can test for null; matches are taken in inventory order.
		return CClient.getUser().getInventory().getItemsList().stream().filter(test).findFirst().orElse(null);
	}

	/**
	 * Matches by id, the one key that stays fixed while equip, repair and refine replace the item
	 * message, since protobuf messages are immutable and every change arrives as a new one.
	 */
	private static ProtoItem item(int id) {
		return item(i -> i.getId() == id);
	}

	/** What the home avatar shows in its shield slot; on the render thread. */
	private static Attachment shield() {
		// Follows the client's own avatar, keyed by user id in the band's avatar map, down to the
		// skeleton's "shield" slot; a null attachment means no shield is drawn there.
		return CClient.getBand().getAvatars().get(CClient.getUser().getId()).getAnimation().getSkeleton().findSlot("shield").getAttachment();
	}

	/**
	 * Wraps GameHarness.press in Ui.run so the button is always pressed on the render thread,
	 * never on the test thread.
	 */
	private static void press(Actor root, String key) throws Exception {
		Ui.run(() -> GameHarness.press(root, key));
	}

	@Test
	public void buyingTakesTheCostAndAddsTheItemWhichOkThenEquips() throws Exception {
		GameHarness.login();
		press(null, "S_SHOP");
		// The shop list arrives asynchronously after S_SHOP, so it is polled for before anything
		// reads it.
		GameHarness.await("the shop", () -> CClient.getShop() != null);
		// A snapshot of the user before the buy; being an immutable message, it keeps the old
		// money and item count for the comparisons below.
		ProtoUser before = Ui.user();
		// Picks the cheapest shield the avatar's level allows, e.g. shields at levels 1 and 3
		// costing 50 and 80 with an avatar at level 2 give the 50 one; get() throws if there is no
		// such shield, failing the test at once.
		ProtoBaseItem cheapest = Ui.get(() -> CClient.getShop().getItemsList().stream().filter(b -> b.getType() == P_ItemType.IT_SHIELD
				&& b.getLevel() <= before.getAvatar().getLevel()).min(Comparator.comparingInt(ProtoBaseItem::getCost)).get());

		press(Ui.get(() -> new DetailShopItemComponent(cheapest)), "S_BUY");
		// The bought item is appended, so with N items before it is found at index N once the
		// count rises.
		GameHarness.await("the new item", () -> CClient.getUser().getInventory().getItemsCount() > before.getInventory().getItemsCount());
		ProtoItem bought = Ui.get(() -> CClient.getUser().getInventory().getItems(before.getInventory().getItemsCount()));
		assertEquals(cheapest.getId(), bought.getBaseItem().getId());
		// Money drops by exactly the listed cost, e.g. 500 before and a cost of 120 leave 380.
		assertEquals(before.getMoney() - cheapest.getCost(), Ui.user().getMoney());
		// the home money bar shows the new amount in the one cell that it had
		MoneyFlowComponent bar = Ui.get(() -> Ui.find(MoneyFlowComponent.class, null, m -> true));
		assertEquals(Ui.user().getMoney(), bar.getMoney());
		assertEquals(1, bar.getCells().size);

		// OK in the result window is what equips the new item; the wait holds until the item comes
		// back marked equipped.
		press(Ui.get(() -> Ui.last(BuyResultWindow.class)), "S_OK");
		GameHarness.await("the item worn", () -> item(bought.getId()).getEquipped());
		// the home avatar wears the shield, and no longer once it is taken off
		GameHarness.await("the shield on the avatar", () -> shield() != null);
		press(Ui.get(() -> new PreviewInventoryItemComponent(item(bought.getId()), new ArrayList<>()).getChildren().peek()), "S_UNEQUIP_ITEM");
		GameHarness.await("the shield off the avatar", () -> !item(bought.getId()).getEquipped() && shield() == null);
	}

	@Test
	public void unequipAndEquipAgainFromTheInventoryRowKeepingTheBand() throws Exception {
		GameHarness.login();
		// Assumes the user already wears at least one item; with none, worn is null and the steps
		// below throw.
		ProtoItem worn = Ui.get(() -> item(ProtoItem::getEquipped));
		// Kept so it can be put back at the end; with no band, a one-member band led by the user
		// is installed instead.
		ProtoBand band = Ui.get(() -> CClient.getBand().getBand());
		Ui.run(() -> CClient.getBand().updateBand(band != null ? band           // in a band, which new gear must not drop
				: ProtoBand.newBuilder().addUsers(CClient.getUser()).setLeader(CClient.getUser().getId()).setMembersCount(1).build()));

		// the row is a button itself (it selects the item); its equip button ends the row
		press(Ui.get(() -> new PreviewInventoryItemComponent(worn, new ArrayList<>()).getChildren().peek()), "S_UNEQUIP_ITEM");
		GameHarness.await("the item off", () -> !item(worn.getId()).getEquipped());
		// The row is rebuilt from the refreshed item so its end button now offers equip rather
		// than unequip.
		press(Ui.get(() -> new PreviewInventoryItemComponent(item(worn.getId()), new ArrayList<>()).getChildren().peek()), "S_EQUIP_ITEM");
		GameHarness.await("the item on", () -> item(worn.getId()).getEquipped());
		// Re-equipping must leave a band in place; null here means the equip cleared it.
		assertNotNull(Ui.get(() -> CClient.getBand().getBand()));
		// Restores the band exactly as found, null included.
		Ui.run(() -> CClient.getBand().updateBand(band));
	}

	@Test
	public void theInventoryListsAWornItemAfterTheOthersOfItsLevel() throws Exception {
		GameHarness.login();
		Ui.run(() -> {
			ProtoUser u = CClient.getUser();
			// Two copies of the first item that differ only in id and the worn flag, so the window
			// can order them by nothing but that flag.
			ProtoItem item = u.getInventory().getItems(0);
			ItemType type = ItemType.valueOf(item.getType().toString());
			CClient.setUser(u.toBuilder().setInventory(ProtoInventory.newBuilder()
					.addItems(item.toBuilder().setId(-1).setEquipped(true)).addItems(item.toBuilder().setId(-2).setEquipped(false))).build());
			InventoryWindow window = Ui.home().getWindows().getInventoryWindow();
			window.init(type);
			// The first row found is the unworn copy, id -2, although the worn one, id -1, was
			// added first.
			assertEquals(-2, Ui.find(PreviewInventoryItemComponent.class, window, c -> true).getItemId());
			// The real user goes back and the window is rebuilt so later tests see the real rows.
			CClient.setUser(u);
			window.init(type);
		});
	}

	@Test
	public void deleteAfterTheConfirmTakesTheItemAway() throws Exception {
		GameHarness.login();
		// Needs an unworn item; with none, spare is null and building the row fails.
		ProtoItem spare = Ui.get(() -> item(i -> !i.getEquipped()));

		// The delete control is the row's button with the skin's "transparent" style, told apart
		// by comparing the style object itself; toggling it opens a confirm window instead of
		// deleting.
		Ui.run(() -> Ui.find(Button.class, new PreviewInventoryItemComponent(spare, new ArrayList<>()),
				b -> b.getStyle() == GameUI.getSkin().get("transparent", Button.ButtonStyle.class)).toggle());
		press(Ui.get(() -> Ui.last(ConfirmWindow.class)), "S_OK");
		// The item leaves the user only once the reply is applied, so the wait polls until the id
		// no longer resolves.
		GameHarness.await("the item gone", () -> item(spare.getId()) == null);
	}

	@Test
	public void repairBringsTheDurabilityBackForItsCost() throws Exception {
		GameHarness.login();
		int money = Ui.user().getMoney();
		// An item below its base durability whose repair the current money covers, e.g. 40 of 100
		// durability with a repair cost of 30 against 200 money.
		ProtoItem worn = Ui.get(() -> item(i -> i.getDurability() < i.getBaseItem().getDurability() && i.getRepairCost() <= money));

		press(Ui.get(() -> new DetailInventoryItemComponent(worn)), "S_REPAIR");
		// Repair brings durability back to the base value exactly, not by a fixed step.
		GameHarness.await("the repair", () -> item(worn.getId()).getDurability() == worn.getBaseItem().getDurability());
		// Money falls by the cost listed before the repair, 200 - 30 = 170 in that example.
		assertEquals(money - worn.getRepairCost(), Ui.user().getMoney());
	}

	@Test
	public void refineSpendsTheIronAndRaisesTheStatOrBreaksTheItem() throws Exception {
		GameHarness.login();
		int iron = Ui.user().getIron();
		// A refine spends one iron, so at least one must be on hand.
		assertTrue("the user has iron", iron > 0);
		ProtoItem item = Ui.get(() -> item(i -> !i.getEquipped()));
		StartCraftWindow start = Ui.get(() -> Ui.home().getWindows().getStartCraftWindow());
		StatsCraftWindow craft = Ui.get(() -> Ui.home().getWindows().getStatsCraftWindow());

		Ui.run(() -> {
			Ui.home().getBEquip().showNotice(true);                          // stale: the reply's inventory decides
			start.init(item);
		});
		// The order matters: Refine in the start window leads to the stats window, iron is added,
		// the upgrade points are spent, and only then does the stats window's own Refine send the
		// request.
		press(start, "S_REFINE");
		press(craft, "S_ADD_IRON");
		for (int i = 0; i < Config.POINTS_PER_UPGRADE; i++)
			press(craft, "+");                          // the first stat: attack for a weapon, hp for the rest
		press(craft, "S_REFINE");
		// Iron dropping by one is the sign that the refine reply has been applied.
		GameHarness.await("the refine", () -> CClient.getUser().getIron() == iron - 1);

		ProtoItem after = Ui.get(() -> item(item.getId()));
		Ui.run(() -> {
			ProtoInventory inv = CClient.getUser().getInventory();
			// Only the five equipment slots count; an empty slot or any durability above zero
			// leaves the alert off.
			boolean broken = Stream.of(inv.getHead(), inv.getBody(), inv.getLegs(), inv.getWeapon(), inv.getShield())
					.anyMatch(slot -> slot.hasItem() && slot.getItem().getDurability() <= 0);
			// The alert is the equip button's last child.
			assertEquals(broken, Ui.home().getBEquip().getChildren().peek().isVisible());
		});
		boolean weapon = item.getType() == P_ItemType.IT_WEAPON;
		// The stat that rose: attack for a weapon, hp for any other type.
		int raised = weapon ? after.getAttack() - item.getAttack() : after.getHp() - item.getHp();
		// The expected rise is points times the per-point gain, e.g. 5 points at 2 attack each
		// give a weapon 10.
		int gain = Config.POINTS_PER_UPGRADE * (weapon ? Config.ATTACK_PER_POINT : Config.HP_PER_POINT);
		// Either outcome passes: the exact rise with the refine count up by one, or durability at
		// zero when the refine broke the item.
		assertTrue("raised or broken: " + after, raised == gain && after.getRefines() == item.getRefines() + 1 || after.getDurability() == 0);
	}

	@Test
	public void buyIsOffWhenTheLevelOrTheMoneyIsShort() throws Exception {
		GameHarness.login();
		Ui.run(() -> {
			ProtoUser u = CClient.getUser();
			// A made-up base item priced exactly at the user's money and set to exactly the
			// avatar's level, the boundary where Buy is still on.
			ProtoBaseItem.Builder item = ProtoBaseItem.newBuilder().setName("S_ITEM_KNIFE_1").setType(P_ItemType.IT_WEAPON)
					.setFolder("weapons/").setImage("knife-1").setLevel(u.getAvatar().getLevel()).setCost(u.getMoney());
			assertFalse(buy(item).isDisabled());
			// One level above the avatar turns Buy off even with enough money.
			assertTrue(buy(item.setLevel(u.getAvatar().getLevel() + 1)).isDisabled());
			// Level back in range but one coin short also turns it off; the builder is reused, so
			// each call changes only the fields it sets.
			assertTrue(buy(item.setLevel(u.getAvatar().getLevel()).setCost(u.getMoney() + 1)).isDisabled());
		});
	}

	@Test
	public void aBuyTheServerRefusesSaysSoAndChangesNothing() throws Exception {
		GameHarness.login();
		press(null, "S_SHOP");
		GameHarness.await("the shop", () -> CClient.getShop() != null);
		ProtoUser u = Ui.user();
		// The dearest shop item, which must cost more than the user has so that the server refuses
		// it.
		ProtoBaseItem dear = Ui.get(() -> CClient.getShop().getItemsList().stream().max(Comparator.comparingInt(ProtoBaseItem::getCost)).get());
		assertTrue("the item is dearer than the money", dear.getCost() > u.getMoney());

		Ui.run(() -> {
			CClient.setUser(u.toBuilder().setMoney(dear.getCost()).build());      // a stale amount lets Buy through
			// Level 1 takes the level check out too, so nothing on the client side holds the press
			// back.
			GameHarness.press(new DetailShopItemComponent(dear.toBuilder().setLevel(1).build()), "S_BUY");
		});
		// Waits for a visible result window that shows the can't-buy text.
		GameHarness.await("the answer", () -> Ui.last(BuyResultWindow.class) != null && Ui.shows(Ui.last(BuyResultWindow.class), "S_CANT_BUY_ITEM"));
		// Protobuf equality compares the whole inventory, so any added or changed item fails this.
		assertEquals(u.getInventory(), Ui.user().getInventory());
		Ui.run(() -> CClient.setUser(u));
	}

	private static Button buy(ProtoBaseItem.Builder item) {
		// Finds the Buy button by key in a fresh detail component without pressing it, so only its
		// disabled state is read.
		return GameHarness.button(new DetailShopItemComponent(item.build()), "S_BUY");
	}

	@Test
	public void aWornOutItemInASlotRaisesTheEquipAlert() throws Exception {
		GameHarness.login();
		Ui.run(() -> {
			ProtoUser u = CClient.getUser();
			Actor alert = Ui.home().getBEquip().getChildren().peek();            // drawn last, over the icon
			// Durability 0 must raise the alert and 1 must not, pinning the boundary at exactly
			// zero.
			for (int durability : new int[] { 0, 1 }) {
				ProtoItem weapon = u.getInventory().getItems(0).toBuilder().setDurability(durability).build();
				// The inventory holds only the weapon slot, so no other slot can raise the alert.
				CClient.setUser(u.toBuilder().setInventory(ProtoInventory.newBuilder().setWeapon(ProtoSlot.newBuilder().setItem(weapon))).build());
				// Recomputed after each user swap, from the user set just above.
				Ui.home().updateEquipAlert();
				assertEquals(durability == 0, alert.isVisible());
			}
			// The real user is restored and the alert recomputed from it.
			CClient.setUser(u);
			Ui.home().updateEquipAlert();
		});
	}
}

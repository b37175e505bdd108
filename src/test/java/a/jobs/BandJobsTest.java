package a.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a.client.CClient;
import a.client.GameHarness;
import a.client.PeerClient;
import a.config.Config;

import org.junit.Test;

import proto.module.user.ModuleUser.ProtoBand;
import proto.module.user.ModuleUser.ProtoUser;

/**
 * The band: created from the band strip's window, a second player joining (the stand-in takes
 * acceptBandInvitation; the game itself has no way to invite), expelled by the leader from their
 * portrait, and the band left from the equipment view.
 */
public class BandJobsTest {

	private static ProtoBand band() {
		return CClient.getBand().getBand();
	}

	private static void create() throws Exception {
		Ui.run(() -> GameHarness.press(Ui.home().getWindows().getCreateBandWindow(), "S_CREATE"));
		GameHarness.await("the band", () -> band() != null);
	}

	private static void awaitTheCameraBack() throws Exception {
		GameHarness.await("the camera on the home scene", () -> CClient.getGameCamera().getX() == Config.VIRTUAL_WIDTH / 2
				&& CClient.getGameCamera().getY() == Config.VIRTUAL_HEIGHT / 2);
	}

	/** Logs the peer in and has it join the band this leader leads; returns its id. */
	private static int join(PeerClient peer, int leader) throws Exception {
		int id = ProtoUser.parseFrom(peer.await("init", 10)).getId();
		peer.await("loadBand", 10);                                       // no band yet
		int size = Ui.get(() -> band().getUsersCount());
		peer.send("acceptBandInvitation", leader);
		GameHarness.await("the new member", () -> band().getUsersCount() == size + 1);
		return id;
	}

	@Test
	public void theLeaderCreatesABandAndExpelsAMemberFromTheirPortrait() throws Exception {
		GameHarness.login();
		if (Ui.get(() -> band() != null)) {
			Ui.run(() -> {
				Ui.home().initBand(CClient.getUser());
				GameHarness.press(null, "S_LEAVE_BAND");
			});
		}
		create();
		int me = Ui.user().getId();
		assertEquals(me, Ui.get(() -> band().getLeader()).intValue());

		try (PeerClient peer = new PeerClient("41", "Mo")) {
			join(peer, me);
			Ui.run(() -> GameHarness.click(Ui.home().getBand().getChildren().get(1)));     // the member's portrait
			Ui.run(() -> GameHarness.press(null, "S_EXPEL_FROM_BAND"));
			GameHarness.await("the member gone", () -> band().getUsersCount() == 1);
			awaitTheCameraBack();
			assertTrue(peer.await("loadBand", 10).isEmpty());
		}
	}

	@Test
	public void leavingTheBandLeavesItToTheOthers() throws Exception {
		GameHarness.login();
		if (Ui.get(() -> band() == null)) create();
		int leader = Ui.get(() -> band().getLeader());

		try (PeerClient peer = new PeerClient("42", "Lu")) {
			int id = join(peer, leader);
			int size = Ui.get(() -> band().getUsersCount());
			Ui.run(() -> {
				GameHarness.press(null, "S_EQUIP");                                // the camera goes to the avatar
				GameHarness.press(null, "S_LEAVE_BAND");
			});
			GameHarness.await("no band", () -> band() == null);
			awaitTheCameraBack();
			ProtoBand left = ProtoBand.parseFrom(peer.await("loadBand", 10));
			assertEquals(size - 1, left.getUsersCount());
			assertTrue(left.getUsersList().stream().anyMatch(u -> u.getId() == id));
		}
	}
}

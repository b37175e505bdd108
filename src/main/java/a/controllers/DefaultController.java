/*
 * Turns server pushes into client state and screen changes. Each public method takes the client,
 * an event id it does not read, and the raw payload. It decodes the payload on the calling thread
 * and posts the UI work to libGDX's render thread. The posted runnables read and change the state
 * CClient keeps in statics, such as the user, the band and the current screen. fastFight,
 * startBotFight and duelResponse all end in startFight, which switches to the fight screen; later
 * turn, step, smile and result pushes then act on that screen.
 */
package a.controllers;

import a.client.CClient;
import a.screens.home.UIHomeWindows;
import a.windows.FightResultWindow;

import com.badlogic.gdx.Gdx;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import mobi.welrolor.sounds.CSounds;

import proto.module.user.ModuleUser.ProtoBand;
import proto.module.user.ModuleUser.ProtoFightInit;
import proto.module.user.ModuleUser.ProtoFightResult;
import proto.module.user.ModuleUser.ProtoFightSmile;
import proto.module.user.ModuleUser.ProtoFightStartTurn;
import proto.module.user.ModuleUser.ProtoFightStepResult;
import proto.module.user.ModuleUser.ProtoUser;

/**
 * The server's pushes, found by method name from CClient.exec on the network thread. Each one parses
 * its data there and does its UI work on the render thread, in the order the pushes came.
 */
public class DefaultController
{
	// ====================================================
	public static void init(final CClient client, int eventId, ByteString data) throws InvalidProtocolBufferException
	{
		// Decoding comes before posting, so a malformed payload throws
		// InvalidProtocolBufferException to the caller and nothing reaches the render thread.
		final ProtoUser user = ProtoUser.parseFrom(data);
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				// Coming from the login screen this is a login; otherwise a return from a fight.
				boolean login = client.getScreen() == CClient.getLoginScreen();
				CClient.setUser(user);
				// The login flag is read above because after this line the current screen is
				// always the home screen, so a later check could never see the login screen.
				client.setScreen(CClient.getHomeScreen());
				// The band is passed back as it is, which re-runs its update with unchanged data
				// once home is shown.
				CClient.getBand().updateBand(CClient.getBand().getBand());
				if(login)
					client.onLogin();
			}
		});
	}
	// ====================================================
	public static void loadBand(CClient client, int eventId, final ByteString data) throws InvalidProtocolBufferException
	{
		final ProtoBand band = ProtoBand.parseFrom(data);
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				// Protobuf decodes an empty payload as a default ProtoBand rather than failing, so
				// emptiness is checked on the raw bytes and handed on as null.
				CClient.getBand().updateBand(data.isEmpty() ? null : band);
			}
		});
	}
	// ====================================================
	public static void cancelFight(final CClient client, int eventId, ByteString data)
	{
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				// Only the search screen is left; it counts as in a fight too.
				if(client.getScreen() == CClient.getLoadingFightScreen())
				{
					// A cancel that comes while another screen is shown, for instance the fight
					// screen after a match was found, changes nothing.
					client.setScreen(CClient.getHomeScreen());
					CClient.getBand().updateBand(CClient.getBand().getBand());
				}
			}
		});
	}
	// ====================================================
	public static void fastFight(CClient client, int eventId, ByteString data) throws InvalidProtocolBufferException
	{
		// All three pushes carry a ProtoFightInit and start a fight the same way through
		// startFight.
		startFight(client, ProtoFightInit.parseFrom(data));
	}
	// ====================================================
	public static void startBotFight(CClient client, int eventId, ByteString data) throws InvalidProtocolBufferException
	{
		startFight(client, ProtoFightInit.parseFrom(data));
	}
	// ====================================================
	public static void duelResponse(CClient client, int eventId, ByteString data) throws InvalidProtocolBufferException
	{
		startFight(client, ProtoFightInit.parseFrom(data));
	}
	// ====================================================
	private static void startFight(final CClient client, final ProtoFightInit init)
	{
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				// Hiding the waiting window also stops its countdown, which would cancel the duel.
				hideDuelWindows();
				client.setScreen(CClient.getFightScreen());
				CClient.getFightScreen().init(init);
			}
		});
	}
	// ====================================================
	public static void startTurn(CClient client, int eventId, ByteString data) throws InvalidProtocolBufferException
	{
		final ProtoFightStartTurn turn = ProtoFightStartTurn.parseFrom(data);
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				CClient.getFightScreen().startTurn(turn);
			}
		});
	}
	// ====================================================
	public static void fightStep(CClient client, int eventId, ByteString data) throws InvalidProtocolBufferException
	{
		final ProtoFightStepResult result = ProtoFightStepResult.parseFrom(data);
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				CClient.getFightScreen().fightStep(result);
			}
		});
	}
	// ====================================================
	public static void fightSmile(CClient client, int eventId, ByteString data) throws InvalidProtocolBufferException
	{
		final ProtoFightSmile smile = ProtoFightSmile.parseFrom(data);
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				// A smile that arrives before the fight is set up, or after it has ended, is
				// dropped instead of reaching a missing fight.
				if(CClient.isInFight() && CClient.getFightScreen().getFight() != null)
					CClient.getFightScreen().fightSmile(smile);
			}
		});
	}
	// ====================================================
	public static void fightResult(CClient client, int eventId, ByteString data) throws InvalidProtocolBufferException
	{
		final ProtoFightResult result = ProtoFightResult.parseFrom(data);
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				// A true result means the player won and the win sound plays; otherwise the defeat
				// sound plays.
				if(result.getResult())
					CSounds.playWin();
				else
					CSounds.playDefeat();
				// Each result gets a new window on the shared stage, shown after it is added.
				FightResultWindow window = new FightResultWindow(result);
				CClient.getStage().addActor(window);
				window.show();
			}
		});
	}
	// ====================================================
	public static void duelRequest(CClient client, int eventId, ByteString data) throws InvalidProtocolBufferException
	{
		final ProtoUser inviter = ProtoUser.parseFrom(data);
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				// The duel windows live on the home screen's stage.
				if(!CClient.isInFight())
					CClient.getHomeScreen().getUi().getWindows().getDuelInviteWindow().init(inviter);
			}
		});
	}
	// ====================================================
	public static void cancelDuelRequest(CClient client, int eventId, ByteString data)
	{
		Gdx.app.postRunnable(new Runnable()
		{
			@Override
			public void run()
			{
				// During a fight the cancel is ignored, and the duel windows keep whatever state
				// they have.
				if(!CClient.isInFight())
					hideDuelWindows();
			}
		});
	}
	// ====================================================
	private static void hideDuelWindows()
	{
		// Both windows are hidden whichever one is open, so callers need not know which side of
		// the duel this client is on.
		UIHomeWindows windows = CClient.getHomeScreen().getUi().getWindows();
		windows.getDuelWaitingWindow().hide();
		windows.getDuelInviteWindow().hide();
	}
}

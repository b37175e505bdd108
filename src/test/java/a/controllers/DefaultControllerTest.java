/*
 * Checks how messages handed to CClient.getSelf().exec are dispatched: one whose event id matches
 * a listener registered by CRequest.getRequest goes to that listener, and one with event id 0 runs
 * the controller method its name gives. Raw ProtoMessage bytes are fed straight to exec, so no
 * connection is involved.
 */
package a.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import a.client.CClient;
import a.client.GameHarness;
import a.requests.CRequest;
import a.requests.RequestEvent;

import com.google.protobuf.ByteString;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import proto.module.user.ModuleUser.ProtoBand;
import proto.module.user.ModuleUser.ProtoMessage;

public class DefaultControllerTest {

	/**
	 * Builds the bytes exec takes, serialized with toByteArray as PeerClient sends them.
	 */
	private static byte[] message(String method, int eventId, ByteString data) {
		return ProtoMessage.newBuilder().setMethod(method).setEventId(eventId).setData(data).build().toByteArray();
	}

	@Test
	public void replyGoesToItsListenerOnceOnTheRenderThread() throws Exception {
		GameHarness.start();
		CompletableFuture<String> answer = new CompletableFuture<String>();
		// getRequest returns the serialized request, and parsing it back gives the event id the
		// listener waits on.
		int id = ProtoMessage.parseFrom(CRequest.getRequest("getShop", null, new RequestEvent() {
			@Override
			public void onResponse(ByteString data) {
				answer.complete(Thread.currentThread().getName() + ":" + data.toStringUtf8());
			}
		})).getEventId();

		// The reply's method is not looked at: the event id decides.
		CClient.getSelf().exec(message("init", id, ByteString.copyFromUtf8("shop")));

		// The thread name shows the callback ran on the thread named game, not the test thread.
		assertEquals("game:shop", answer.get(10, TimeUnit.SECONDS));
		// The listener is dropped once answered, which makes the delivery happen only once.
		assertFalse(CRequest.getListeners().containsKey(id));
	}

	@Test
	public void pushRunsTheControllerMethodOfItsNameAndAnUnknownNameIsOnlyLogged() throws Exception {
		GameHarness.login();
		ProtoBand band = ProtoBand.newBuilder().addUsers(CClient.getUser()).setLeader(CClient.getUser().getId()).setMembersCount(1).build();

		CClient.getSelf().exec(message("loadBand", 0, band.toByteString()));
		GameHarness.await("the band", () -> band.equals(CClient.getBand().getBand()));

		// An unknown name must not stop exec: the loadBand after it is still handled, and its
		// empty data clears the band.
		CClient.getSelf().exec(message("noSuchPush", 0, ByteString.EMPTY));
		CClient.getSelf().exec(message("loadBand", 0, ByteString.EMPTY));
		GameHarness.await("no band", () -> CClient.getBand().getBand() == null);
		assertNull(GameHarness.onRender(() -> CClient.getBand().getBand()));
	}
}

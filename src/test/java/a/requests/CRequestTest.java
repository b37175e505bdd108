/*
 * Checks the request encoding and the locale table directly, with no server or UI. A request
 * becomes a ProtoMessage carrying the method name, its int arguments and an event id, and a
 * listener, when given, is stored under that id.
 */
package a.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import a.locale.i18n.CLng;

import com.google.protobuf.ByteString;

import java.util.Arrays;

import org.junit.Test;

import proto.module.user.ModuleUser.ProtoMessage;

public class CRequestTest {

	@Test
	public void requestParsesBackWithMethodIdArgumentsAndRegistersItsListener() throws Exception {
		RequestEvent listener = new RequestEvent() {
			@Override
			public void onResponse(ByteString data) {
			}
		};
		// refineItem's seven int arguments go into the message in the order given.
		ProtoMessage message = ProtoMessage.parseFrom(CRequest.refineItem(7, 2, 3, 0, 1, 2, 0, listener));

		assertEquals("refineItem", message.getMethod());
		assertEquals(Arrays.asList(7, 2, 3, 0, 1, 2, 0), message.getArIntsList());
		assertSame(listener, CRequest.getListeners().get(message.getEventId()));

		ProtoMessage next = ProtoMessage.parseFrom(CRequest.getRequest("getShop", null, null));
		// Event ids rise by one per request, whether or not a listener is passed.
		assertEquals(message.getEventId() + 1, next.getEventId());
		// A null listener registers nothing under its id.
		assertFalse(CRequest.getListeners().containsKey(next.getEventId()));
	}

	@Test
	public void languageGivesItsTextAfterASwitchAndTheKeyWhenMissing() {
		CLng.setLanguage("ru");
		assertEquals("Магазин", CLng.get("S_SHOP"));
		// A missing key comes back as the key itself.
		assertEquals("S_NO_SUCH_KEY", CLng.get("S_NO_SUCH_KEY"));
		CLng.setLanguage("en");
		assertEquals("Shop", CLng.get("S_SHOP"));
		// Switching back again shows the table follows each switch rather than staying on the
		// first one.
		CLng.setLanguage("ru");
		assertEquals("Магазин", CLng.get("S_SHOP"));
	}
}

package a.requests;

import com.google.protobuf.ByteString;

/**
 * Listener for the reply to one request; CClient.exec calls it once, on the render thread.
 */
public interface RequestEvent
{
	void onResponse(ByteString data);
}

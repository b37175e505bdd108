/*
 * Sends a message on a Netty channel and flushes it at once.
 */
package mobi.briderix.nioserver.utils;

import io.netty.channel.Channel;

public class ChannelUtil {

	public static void writeAndFlush(Channel channel,Object message){
		channel.writeAndFlush(message);
	}
}

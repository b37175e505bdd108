package a.client;

import a.config.Config;

import com.google.protobuf.ByteString;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.serialization.ClassResolvers;
import io.netty.handler.codec.serialization.ObjectDecoder;
import io.netty.handler.codec.serialization.ObjectEncoder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import proto.module.user.ModuleUser.P_ActionType;
import proto.module.user.ModuleUser.ProtoFightStep;
import proto.module.user.ModuleUser.ProtoMessage;

/**
 * A second player for the tests: a bare connection to the stand-in server with the client's
 * codecs, which logs in and sends and reads messages directly.
 */
public class PeerClient implements AutoCloseable {

	private final EventLoopGroup group = new NioEventLoopGroup(1);
	private final BlockingQueue<ProtoMessage> received = new LinkedBlockingQueue<ProtoMessage>();
	private final Channel channel;
	private int event_id = 0;

	/**
	 * Connects and logs in as uid; the init push is then waiting in the received messages.
	 */
	public PeerClient(String uid, String name) throws Exception {
		channel = new Bootstrap().group(group).channel(NioSocketChannel.class).handler(codecsInto(received))
				.connect(Config.SERVER_IP, Config.SERVER_PORT).sync().channel();
		send(ProtoMessage.newBuilder().setMethod("init").addArStrings(uid).addArStrings(name).addArStrings(""));
	}

	/**
	 * A channel's pipeline with the client's codecs, each message read going into the queue.
	 */
	public static ChannelInitializer<SocketChannel> codecsInto(BlockingQueue<ProtoMessage> queue) {
		return new ChannelInitializer<SocketChannel>() {
			@Override
			protected void initChannel(SocketChannel ch) {
				ch.pipeline().addLast(new ObjectEncoder(), new ObjectDecoder(ClassResolvers.cacheDisabled(null)),
						new ChannelInboundHandlerAdapter() {
							@Override
							public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
								queue.add(ProtoMessage.parseFrom((byte[]) msg));
							}
						});
			}
		};
	}

	/**
	 * Sends the message with a fresh event id and returns that id.
	 */
	public int send(ProtoMessage.Builder message) {
		message.setEventId(++event_id);
		channel.writeAndFlush(message.build().toByteArray());
		return event_id;
	}

	public int send(String method, int... ints) {
		ProtoMessage.Builder message = ProtoMessage.newBuilder().setMethod(method);
		for (int value : ints) message.addArInts(value);
		return send(message);
	}

	/**
	 * Sends this fight's turn: a hit on the zone and no block.
	 */
	public void step(int fight, P_ActionType hit) {
		send(ProtoMessage.newBuilder().setMethod("setFightStep").addArInts(fight)
				.setData(ProtoFightStep.newBuilder().addHits(hit).build().toByteString()));
	}

	/**
	 * The data of the next message with this method (a push) or this event id (a reply), skipping
	 * others; fails after the timeout.
	 */
	public ByteString await(String method, int seconds) throws InterruptedException {
		ByteString data = next(method, seconds);
		if (data == null) throw new AssertionError("no " + method + " within " + seconds + " s");
		return data;
	}

	/**
	 * As await, but null after the timeout.
	 */
	public ByteString next(String method, int seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (true) {
			ProtoMessage message = received.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
			if (message == null) return null;
			if (method.equals(message.getMethod()) || method.equals(String.valueOf(message.getEventId())))
				return message.getData();
		}
	}

	@Override
	public void close() {
		channel.close();
		group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
	}
}

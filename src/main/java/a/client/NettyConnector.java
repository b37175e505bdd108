/*
 * Owns the client's TCP connection to the game server, built with Netty. connect creates a new
 * event-loop group and a pipeline of object encoder, a decoder that accepts only byte arrays, and
 * a ResponseHandler that feeds CClient.exec, then blocks until the connection is up. If a channel
 * is still alive, it shows an error once instead of reconnecting. sendObject writes to the current
 * channel, and close shuts down the event-loop group.
 */
package a.client;

import a.config.Config;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.serialization.ClassResolver;
import io.netty.handler.codec.serialization.ObjectDecoder;
import io.netty.handler.codec.serialization.ObjectEncoder;

import mobi.briderix.nioserver.utils.ChannelUtil;

public class NettyConnector 
{
	// ====================================================
	// ====================================================
	// VARIABLES
	// ====================================================
	// ====================================================
	private Channel channel						= null;
	/**
	 * A new group is made for each fresh connection attempt and shut down when it is replaced or
	 * closed.
	 */
	private EventLoopGroup group				= null;
	private ChannelFuture channel_future		= null;
	// ------------------
	private CClient parent						= null;
	// ------------------
	private boolean noticed						= false;
	
	// ====================================================
	// ====================================================
	// METHODS
	// ====================================================
	// ====================================================
	public NettyConnector(CClient parent)
	{
		// Every ResponseHandler built by connect receives this parent.
		setParent(parent);
	}
	// ====================================================
	public void connect() throws InterruptedException 
	{ 
		// Reconnects only when there is no channel or the old one is fully gone; a channel that is
		// still active, open or registered counts as connected.
		if(channel == null || (!channel.isActive() && !channel.isOpen() && !channel.isRegistered()))
		{
			// Resets the one-time warning, so a later duplicate connect attempt shows it again.
			noticed = false;
			// The threads of a dropped connection's group end before a new group starts.
			if(group != null)
				group.shutdownGracefully();
			group = new NioEventLoopGroup();
			Bootstrap bootstrap = new Bootstrap();
			// Disables Nagle batching, so small messages go out at once instead of waiting to be
			// combined.
			bootstrap.option(ChannelOption.TCP_NODELAY, true);
			
			bootstrap.group(group).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() 
			{
				@Override
				protected void initChannel(SocketChannel ch) throws Exception 
				{
					ch.pipeline().addLast(
						new ObjectEncoder(),
						new ObjectDecoder(new ClassResolver()
						{
							@Override
							public Class<?> resolve(String className) throws ClassNotFoundException
							{
								// Any class name other than byte[] is refused, so the decoder only
								// ever delivers byte arrays; a refusal surfaces as an exception in
								// the pipeline.
								if(!byte[].class.getName().equals(className))
									throw new SecurityException("Unexpected class in stream: " + className);

								return byte[].class;
							}
						}),
						new ResponseHandler(getParent()));
				}
			});
	
			// Blocks the calling thread until the connection completes. A failed connect ends the
			// group's threads and throws to the caller.
			try
			{
				channel = bootstrap.connect(Config.SERVER_IP, Config.SERVER_PORT).sync().channel();
			}
			catch (Exception e)
			{
				group.shutdownGracefully();
				throw e;
			}
		}
		else
		{
			// The error window appears only once, until the next fresh connection resets the flag.
			if(!noticed)
			{
				CClient.showError("Channel already connected", false);
				noticed = true;
			}
		}
	}
	// ====================================================
	public void sendObject(Object object)
	{
		// The object passes through ObjectEncoder; CClient only sends byte arrays.
		ChannelUtil.writeAndFlush(channel, object);
	}
	// ====================================================
	public void close() throws InterruptedException
	{
		if(channel_future != null)
            channel_future.sync();
		
		// Shutting down the group also closes its channel, which leads to channelUnregistered in
		// ResponseHandler.
		if(group != null)
			group.shutdownGracefully();
	}
	
	// ====================================================
	// ====================================================
	// GETTERS / SETTERS
	// ====================================================
	// ====================================================
	public CClient getParent()
	{
		return parent;
	}
	// ====================================================
	public void setParent(CClient parent)
	{
		this.parent = parent;
	}
}

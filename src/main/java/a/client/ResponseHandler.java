/*
 * Last handler in the client's Netty pipeline. It passes each decoded message to CClient.exec on
 * the I/O thread. On errors or when the channel is unregistered, it closes the context and shows a
 * disconnect window, except when the client has flagged the close as a user logout.
 */
package a.client;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

public class ResponseHandler extends ChannelInboundHandlerAdapter 
{
	// ====================================================
	// ====================================================
	// VARIABLES
	// ====================================================
	// ====================================================
	private CClient parent = null;
	
	// ====================================================
	// ====================================================
	// METHODS
	// ====================================================
	// ====================================================
	public ResponseHandler(CClient parent)
	{
		this.parent = parent;
	}
	// ====================================================
	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception 
	{
		// Passes the message on down the pipeline before handing it to the client.
		super.channelRead(ctx, msg);

		parent.exec(msg);
	}
	// ====================================================
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception 
	{
		super.exceptionCaught(ctx, cause);
		
		// Closes the connection on any pipeline error, then shows the disconnect window.
		ctx.close();
		CClient.showDisconnect();
	}
	// ====================================================
	@Override
	public void channelUnregistered(ChannelHandlerContext ctx)throws Exception 
	{
		super.channelUnregistered(ctx);

		ctx.close();
		// The logout flag is used up here: it is reset to false, so the next unexpected drop shows
		// the window again.
		if(!parent.isUserLogout())
			CClient.showDisconnect();
		else
			parent.setUserLogout(false);
	}
}

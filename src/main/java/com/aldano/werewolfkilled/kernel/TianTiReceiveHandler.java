/*
 * Netty inbound handler that forwards each valid decoded read command to every registered Android
 * Handler as a Message, so game logic runs on those handlers' threads. Callers register and
 * unregister Handlers. On connect it records the channel context, and on an exception it closes
 * the channel and drops that context.
 */
package com.aldano.werewolfkilled.kernel;

import android.os.Handler;
import android.os.Message;

import com.aldano.werewolfkilled.util.common.AppLog;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sharable lets this one instance be added to more than one channel pipeline.
 */
@ChannelHandler.Sharable
public class TianTiReceiveHandler extends ChannelHandlerAdapter {
	private static final String TAG = "TianTiReceiveHandler";
	/**
	 * Copy-on-write lets channelRead iterate on the event-loop thread while other threads add or
	 * remove handlers.
	 */
	private List<Handler> mHandlers = new CopyOnWriteArrayList<>();
	private ChannelHandlerContext mContextSocket;

	public TianTiReceiveHandler() {
	}

	public void setCallBackHandler(Handler handler){
		// Duplicates are skipped, so each Handler gets one Message per command.
		if(handler != null && !mHandlers.contains(handler)){
			mHandlers.add(handler);
		}
	}

	public void removeCallBackHandler(Handler handler){
		if(handler != null){
			mHandlers.remove(handler);
			// Drops any command messages still queued, so a removed Handler processes none of them
			// afterwards.
			handler.removeMessages(MessageDefine.CLIENT_MSG_CODE);
		}
	}


	@Override
	public void channelActive(final ChannelHandlerContext ctx) throws Exception {
		this.mContextSocket = ctx;
		AppLog.i("WWK_Log Net_Reconnect", TAG + "ClientReceiveHandler" + "  客户端active");
	}

	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		super.channelInactive(ctx);
		AppLog.i("WWK_Log Net_Reconnect", TAG + "ClientReceiveHandler" + "  客户端断开连接" + " name = " + ctx.name() + " ctx = " + ctx.toString());
	}

	@Override
	public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {

		if (msg instanceof InputBuilder.ReadCommand) {

			InputBuilder.ReadCommand command = (InputBuilder.ReadCommand) msg;

			if (command.isValid()) {
				// The command keeps its context, so receivers can reply on the same channel.
				command.setCtx(ctx);
				if (mHandlers == null || mHandlers.size() == 0){
					return;
				}
				for (Handler handler : mHandlers) {
					// A new Message is built for each handler because one Message cannot sit in
					// two queues.
					Message message = new Message();
					message.what = MessageDefine.CLIENT_MSG_CODE;
					message.arg1 = command.getType();

					message.obj = msg;
                    handler.sendMessage(message);
				}
			}
		}
	}

	@Override
	public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
		// Flushes writes queued while the batch of reads was processed.
		ctx.flush();
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
			throws Exception {
	    AppLog.i("WWK_Log Net_Reconnect", TAG +  "  Unexpected exception from downstream:"
                        + cause.getMessage());
	    AppLog.i("WWK_Log Net_Reconnect", TAG + "  客户端异常退出");
		cause.printStackTrace();
		ctx.close();
		mContextSocket.close();
		mContextSocket = null;
	}
}

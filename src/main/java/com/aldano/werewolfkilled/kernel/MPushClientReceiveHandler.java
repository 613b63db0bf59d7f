/*
 * Netty inbound handler that turns each valid InputBuilder.ReadCommand into a PUSH_MSG_CODE
 * Message for every registered Android Handler, with the command type in arg1 and the command
 * itself in obj. Callbacks are added and removed through setCallBackHandler and
 * removeCallBackHandler. channelActive stores the context so that exceptionCaught can close it
 * later.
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
 * 读取和发送数据包类
 */
@ChannelHandler.Sharable
public class MPushClientReceiveHandler extends ChannelHandlerAdapter {

    /**
     * A copy-on-write list lets channelRead iterate on the Netty thread while callbacks are added
     * or removed from other threads.
     */
    private List<Handler> mHandlers = new CopyOnWriteArrayList<Handler>();
    private ChannelHandlerContext mContextSocket;

    /**
     * 设置数据接收回调
     */
    public void setCallBackHandler(Handler mHandlerCallBack) {
        if (!mHandlers.contains(mHandlerCallBack))
            mHandlers.add(mHandlerCallBack);
    }

    /**
     * 移除数据回调
     */
    public void removeCallBackHandler(Handler mHandlerCallBack) {
        mHandlers.remove(mHandlerCallBack);
        // Drops PUSH_MSG_CODE messages already queued for this handler, so a removed callback does
        // not receive commands it has not yet handled.
        mHandlerCallBack.removeMessages(MessageDefine.PUSH_MSG_CODE);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {

        mContextSocket = ctx;

        AppLog.i("WWK_Log MPushClient", "MPushClientReceiveHandler  客户端active");
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);

        AppLog.i("WWK_Log MPushClient", "MPushClientReceiveHandler  客户端断开连接"+" name = " + ctx.name() + " ctx = " + ctx.toString());
    }


    @Override
    public void channelRead(final ChannelHandlerContext ctx, final Object msg) throws Exception {
        if (msg instanceof InputBuilder.ReadCommand) {
            InputBuilder.ReadCommand cmd = (InputBuilder.ReadCommand) msg;
            if (cmd.isValid()) {
                // Attaches the channel context to the command before receivers get it.
                cmd.setCtx(ctx);
                if (null != mHandlers && mHandlers.size() != 0) {
                    Message message;
                    for (Handler handler : mHandlers) {
                        // Each handler gets its own Message, because one Message object cannot be
                        // queued twice; all of them share the same command object.
                        message = new Message();
                        message.what = MessageDefine.PUSH_MSG_CODE;
                        message.arg1 = cmd.getType();
                        message.obj = msg;
                        handler.sendMessage(message);
                    }
                }
            }
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        // Sends out any writes buffered while the batch of reads was handled.
        ctx.flush();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {

        AppLog.i("WWK_Log MPushClient", "MPushClientReceiveHandler  Unexpected exception from downstream:" + cause.getMessage());
        AppLog.i("WWK_Log MPushClient", "MPushClientReceiveHandler  客户端异常退出");
        cause.printStackTrace();
        ctx.close();
        // Closes the stored context as well as ctx, then clears it, so a second exception cannot
        // close it again.
        if (mContextSocket != null)
            mContextSocket.close();
        mContextSocket = null;
    }
}

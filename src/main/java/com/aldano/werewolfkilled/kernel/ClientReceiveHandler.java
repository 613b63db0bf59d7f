/*
 * Netty inbound handler that passes each valid decoded ReadCommand from the server to every
 * registered Android Handler as a message with what CLIENT_MSG_CODE, arg1 the command type and obj
 * the command itself. Android Handlers are added and removed through the callback methods, and the
 * list is copy-on-write so the network thread can loop over it while other threads change it.
 * Connecting and disconnecting update the application's disconnect timestamp, and a disconnect
 * also sends a broadcast. The context saved in channelActive is closed again when an exception is
 * caught.
 */
package com.aldano.werewolfkilled.kernel;

import android.os.Handler;
import android.os.Message;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.kernel.InputBuilder.ReadCommand;
import com.aldano.werewolfkilled.util.common.AppLog;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerAdapter;
import io.netty.channel.ChannelHandlerContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * socket客户端消息处理类
 *
 */
@ChannelHandler.Sharable
public class ClientReceiveHandler extends ChannelHandlerAdapter {
    /**
     * setCallBackHandler keeps nulls and duplicates out of this list, so each Handler gets one
     * message per command.
     */
    private List<Handler> mHandlers = new CopyOnWriteArrayList<Handler>();
    private ChannelHandlerContext mContextSocket;


    public void setCallBackHandler(Handler handler) {
        if (handler != null && !mHandlers.contains(handler)) {
            mHandlers.add(handler);
        }
    }

    public void removeCallBackHandler(Handler mHandler) {
        if (mHandler != null) {
            mHandlers.remove(mHandler);
            // Also drops this Handler's queued but not yet handled server messages, so none reach
            // it after removal.
            mHandler.removeMessages(MessageDefine.CLIENT_MSG_CODE);
        }
    }

    public void removeCallBackHandlers() {
        if (mHandlers != null) {
            for (int i = 0; i < mHandlers.size(); i++) {
                if (mHandlers.get(i) != null)
                    mHandlers.get(i).removeCallbacksAndMessages("");
            }
            mHandlers.clear();
        }
    }
    /**
     * 客户端跟服务器建立连接的时候
     *
     * @param ctx
     * @throws Exception
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        mContextSocket = ctx;
        // Zero marks the socket as connected; channelInactive replaces it with the time of the
        // disconnect.
        WereWolfKilledApplication.socketDisConnectTime = 0L;
        AppLog.i("WWK_Log Net_Reconnect", "ClientReceiveHandler  客户端active");

    }

    /**
     * 客户端跟服务器关闭连接的时候
     *
     * @param ctx
     * @throws Exception
     */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        super.channelInactive(ctx);
        WereWolfKilledApplication.socketDisConnectTime = System.currentTimeMillis();
        AppBroadcastHelper.initialize();
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_socketDisconnect");
        AppLog.i("WWK_Log Net_Reconnect", "ClientReceiveHandler  客户端断开连接 name = " + ctx.name() + " ctx = " + ctx.toString());
    }

    /**
     * 客户端接收服务器端的消息
     *
     * @param ctx
     * @param msg
     * @throws Exception
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {

        if (msg instanceof ReadCommand) {
            ReadCommand cmd = (ReadCommand) msg;
            if (cmd.isValid()) {
                //将ctx放入消息，用于建立连接解码，校验等业务逻辑操作
                cmd.setCtx(ctx);
                if (mHandlers == null || mHandlers.size() == 0)
                    return;

                for (Handler handler : mHandlers) {
                    // Each Handler gets its own Message, because one Message object cannot sit in
                    // two queues at once.
                    Message message = new Message();
                    message.what = MessageDefine.CLIENT_MSG_CODE;
                    message.arg1 = cmd.getType();
                    message.obj = msg;
                    handler.sendMessage(message);
                }
            }
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx)
            throws Exception {
        ctx.flush();
    }

    /**
     * 客户端发生异常的时候
     *
     * @param ctx
     * @param cause
     * @throws Exception
     */
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
            throws Exception {
        AppLog.i("WWK_Log Net_Reconnect", "ClientReceiveHandler  Unexpected exception from downstream:"
                + cause.getMessage());
        AppLog.i("WWK_Log Net_Reconnect", "ClientReceiveHandler  客户端异常退出");
        cause.printStackTrace();
        ctx.close();
        // Closes the context saved by channelActive as well, then clears the field.
        mContextSocket.close();
        mContextSocket = null;
    }

}

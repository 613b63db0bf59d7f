/*
 * Keeps one process-wide connection to a push server over Netty and sends client commands as
 * frames that start with a one-byte command code followed by command-specific fields. init builds
 * the Bootstrap whose pipeline has a 60-second read timeout, a decoder and the shared receive
 * handler. init must run before connectToChatServer, which starts a fresh MPushClient on a
 * background thread using the application's push address and the user's client id and token. Each
 * send method first checks the connection and does nothing when it is down. A timer sends a
 * heartbeat every 30 seconds and, when the link is down, sends a network-change broadcast instead.
 */
package com.aldano.werewolfkilled.kernel;

import android.os.Handler;
import android.text.TextUtils;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.util.common.AppLog;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;

import java.security.PublicKey;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 实时推送管理类
 */
public class MPushClientManager {
    private final String TAG = "WWK_Log MPushClientManager";
    /**
     * Holds a port number, not a host: 8080 is used only when PUSH_PORT is empty.
     */
    private final int SERVER_HOST = 8080;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static MPushClientManager instance;

    /**
     * This single object is added to every pipeline that initChannel builds, so Handlers
     * registered through putCallBackHandler stay bound across reconnects.
     */
    private MPushClientReceiveHandler mpClientReceiveHandler = new MPushClientReceiveHandler();
    /**
     * Replaced by a new client on every connectToChatServer run; null until the first connect
     * thread assigns it.
     */
    private MPushClient mPushClient;

    private Bootstrap bootstrap;
    /**
     * Timer values in milliseconds: the first heartbeat fires 30 s after startkeepAlive, then
     * again every 30 s.
     */
    private final int DELAY = 30 * 1000;
    private final int PERIOD = 30 * 1000;
    /**
     * Both are null whenever no heartbeat is scheduled; stopkeepAlive restores that state.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;

    private MPushClientManager() {

    }

    public static MPushClientManager getInstance() {
        if (null == instance)
            instance = new MPushClientManager();
        return instance;
    }

    /**
     * 绑定数据接口
     */
    public void putCallBackHandler(Handler mHandlerCallBack) {
        if (mpClientReceiveHandler != null)
            mpClientReceiveHandler.setCallBackHandler(mHandlerCallBack);
    }

    /**
     * 解绑接口
     */
    public void removeCallBackHandler(Handler mHandlerCallBack) {
        if (mpClientReceiveHandler != null)
            mpClientReceiveHandler.removeCallBackHandler(mHandlerCallBack);
    }

    /**
     * Must be called before connectToChatServer, because start is given this bootstrap, which is
     * null until here. Each call creates a new Bootstrap and event loop group and sets the given
     * Handler on the shared receive handler.
     */
    public void init(final Handler mHandlerCallBack) {

        bootstrap = new Bootstrap();
        mpClientReceiveHandler.setCallBackHandler(mHandlerCallBack);

        // One event-loop thread is enough for the single push connection.
        NioEventLoopGroup group = new NioEventLoopGroup(1);

        // TCP_NODELAY sends small command frames at once. With the water marks, the channel
        // reports itself unwritable once more than 70 KiB of outbound data is pending, and
        // writable again below 30 KiB.
        bootstrap.group(group)
                .channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    // Runs for each new channel, so every connection gets fresh timeout and
                    // decoder instances but the same receive handler; a channel that reads nothing
                    // for 60 s fails with a read timeout.
                    @Override
                    public void initChannel(SocketChannel socketChannel) throws Exception {
                        // 获取管道
                        ChannelPipeline pipeline = socketChannel.pipeline();
                        //读超时管道-60s
                        pipeline.addLast(new ReadTimeoutHandler(60));
                        //解码-将原始数据解码为接口类
                        pipeline.addLast(new MPushClientDecoder());
                        //接收包类，处理解码后的接口
                        pipeline.addLast(mpClientReceiveHandler);
                    }
                })
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.SO_RCVBUF, 1 * 1024 * 1024)
                .option(ChannelOption.SO_SNDBUF, 100 * 1024)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.WRITE_BUFFER_LOW_WATER_MARK, 30 * 1024)
                .option(ChannelOption.WRITE_BUFFER_HIGH_WATER_MARK, 70 * 1024);
    }

    /**
     * The heartbeat stops first; otherwise the next tick would find the link down and send the
     * reconnect broadcast for a deliberate exit.
     */
    public void exit() {
        stopkeepAlive();

        if (mPushClient != null)
            mPushClient.disconnect();
    }

    /**
     * 连接服务器
     */
    public void connectToChatServer() {
        // A live connection is closed before the field is overwritten, so the old client is not
        // left open with no reference to it.
        if (mPushClient != null && mPushClient.isConnect())
            if (mPushClient != null)
                mPushClient.disconnect();

        // Connection work runs off the caller's thread, and failures are only printed. Callers
        // learn the outcome through getConnectStatus.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The field is assigned before the address check, so with no PUSH_IP or no
                    // logged-in user it holds a client that was never started.
                    mPushClient = new MPushClient();
                    if (!TextUtils.isEmpty(WereWolfKilledApplication.PUSH_IP) && null != WereWolfKilledApplication.getmUserBase()) {

                        // PUSH_PORT is parsed to an int; an empty value falls back to 8080, and a
                        // non-numeric one throws NumberFormatException, which the catch below
                        // swallows.
                        AppLog.i(TAG, "连接推送服务器  IP = " + WereWolfKilledApplication.PUSH_IP +
                                "   PORT = " + WereWolfKilledApplication.PUSH_PORT);
                        // 连接Ip地址
                        if (!TextUtils.isEmpty(WereWolfKilledApplication.PUSH_PORT))
                            mPushClient.start(bootstrap, WereWolfKilledApplication.PUSH_IP,
                                    Integer.parseInt(WereWolfKilledApplication.PUSH_PORT),
                                    WereWolfKilledApplication.getmUserBase().getClient_id(),
                                    WereWolfKilledApplication.getmUserBase().getToken());
                        else
                            mPushClient.start(bootstrap, WereWolfKilledApplication.PUSH_IP, SERVER_HOST,
                                    WereWolfKilledApplication.getmUserBase().getClient_id(),
                                    WereWolfKilledApplication.getmUserBase().getToken());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 协议 1  发送秘钥
     */
    public void exchangeKey(PublicKey privateKey) {

        // Frame: the command byte, then the bytes produced by encrypting a fresh random UUID
        // string with the given key, appended through writeBytes.
        AppLog.i(TAG, "发送实时推送  交换密钥协议     协议 1");

        if (mPushClient != null && mPushClient.isConnect()) {

            byte cmd = (MessageDefine.Read.CMD_EXCHANGE_KEY);
            // Unpooled.buffer grows as bytes are written, so no size is computed in advance.
            ByteBuf cmdByteBuf = Unpooled.buffer();

            cmdByteBuf.writeByte(cmd);

            byte[] keybuf = EncryptService.getInstance().encryptWithPublicKey(privateKey, UUID.randomUUID().toString());

            AppLog.i(TAG, "generate secret key len:" + keybuf.length);

            // 写入加密后的密钥
            mPushClient.writeBytes(cmdByteBuf, keybuf);
            // 发送命令
            mPushClient.writeAndFlush(cmdByteBuf);
        }
    }

    /**
     * 协议 3  订阅主题
     *
     * @param topics 主题列表
     */
    public void subcribeTopic(List<String> topics) {
        // Calling toString here means a null list throws before the connection check, even when
        // disconnected.
        AppLog.i(TAG, "发送实时推送  订阅主题     协议 3" + "订阅列表：topics = " + topics.toString());

        if (mPushClient != null && mPushClient.isConnect()) {

            byte cmd = (MessageDefine.Read.CMD_SUBSCRIBE);

            ByteBuf cmdByteBuf = Unpooled.buffer();

            cmdByteBuf.writeByte(cmd);
            int size = topics.size();
            // Layout: command byte, the topic count as a single byte, then each topic through
            // writeStr in list order.
            cmdByteBuf.writeByte(size);

            for (String str : topics) {
                mPushClient.writeStr(cmdByteBuf, str);
            }
            // 发送命令
            mPushClient.writeAndFlush(cmdByteBuf);
        }
    }

    /**
     * 协议 4  取消订阅主题
     *
     * @param topics 主题
     */
    public void unSubcribeTopic(List<String> topics) {

        AppLog.i(TAG, "发送实时推送  取消订阅主题     协议 4");
        if (mPushClient != null && mPushClient.isConnect()) {

            byte cmd = (MessageDefine.Read.CMD_UNSUBSCRIBE);
            ByteBuf cmdByteBuf = Unpooled.buffer();
            cmdByteBuf.writeByte(cmd);
            // Same count-then-strings layout as subscribe; only the command byte differs.
            int size = topics.size();
            cmdByteBuf.writeByte(size);
            for (String str : topics) {
                mPushClient.writeStr(cmdByteBuf, str);
            }
            // 发送命令
            mPushClient.writeAndFlush(cmdByteBuf);
        }
    }

    /**
     * 协议 2  获取订阅列表
     */
    public void getTopicList() {

        AppLog.i(TAG, "发送实时推送  获取订阅列表     协议 2");
        // A bare command byte with no body.
        if (mPushClient != null && mPushClient.isConnect()) {
            byte cmd = (MessageDefine.Read.CMD_TOPIC_LIST);
            ByteBuf cmdByteBuf = Unpooled.buffer();
            cmdByteBuf.writeByte(cmd);
            // 发送命令
            mPushClient.writeAndFlush(cmdByteBuf);
        }
    }

    /**
     * 协议 5  获取未读消息列表
     */
    public void getUnReadMessageList() {

        AppLog.i(TAG, "发送实时推送  获取未读消息列表     协议 5");
        // Also a bare command byte; the list comes back through the receive pipeline, not as a
        // return value.
        if (mPushClient != null && mPushClient.isConnect()) {
            byte cmd = (MessageDefine.Read.CMD_MESSAGE_LIST);
            ByteBuf cmdByteBuf = Unpooled.buffer();
            cmdByteBuf.writeByte(cmd);
            // 发送命令
            mPushClient.writeAndFlush(cmdByteBuf);
        }
    }

    /**
     * 协议 7  通知服务器将消息回执为已读列表
     */
    public void sendMsgForRead(List<String> msgIds) {

        AppLog.i(TAG, "发送实时推送  通知服务器将消息回执为已读列表    协议 7");

        // Message ids use the same layout: command byte, one-byte count, then each id string.
        if (mPushClient != null && mPushClient.isConnect()) {
            byte cmd = (MessageDefine.Read.CMD_MESSAGE_ACK);
            ByteBuf cmdByteBuf = Unpooled.buffer();
            cmdByteBuf.writeByte(cmd);
            int size = msgIds.size();
            cmdByteBuf.writeByte(size);
            for (String str : msgIds) {
                mPushClient.writeStr(cmdByteBuf, str);
            }
            // 发送命令
            mPushClient.writeAndFlush(cmdByteBuf);
        }
    }

    /**
     * 协议 6  发送心跳
     */
    public void sendAliveCommand() {
        AppLog.i(TAG, "发送实时推送  心跳     协议 6");

        // A one-byte frame; the timer calls this only after getConnectStatus has returned true.
        if (mPushClient != null && mPushClient.isConnect()) {
            byte cmd = (MessageDefine.Read.CMD_HEARTBEAT);
            ByteBuf cmdByteBuf = Unpooled.buffer();
            cmdByteBuf.writeByte(cmd);
            // 发送命令
            mPushClient.writeAndFlush(cmdByteBuf);
        }
    }

    /**
     * 获取连接状态
     */
    public boolean getConnectStatus() {
        // False before any connect attempt has created a client.
        return mPushClient != null ? mPushClient.isConnect() : false;
    }

    /**
     * 开始心跳
     */
    public void startkeepAlive() {

        // Cancels any earlier schedule so repeated calls never run two heartbeat timers at once.
        stopkeepAlive();

        mTimerTask = new TimerTask() {
            @Override
            public void run() {

                // When disconnected, the task sends the broadcast action instead of a heartbeat,
                // and it keeps doing so every period until stopkeepAlive runs.
                if (getConnectStatus()) {
                    sendAliveCommand();
                    AppLog.i("wwk  MPushClientManager", "心跳包");
                } else {
                    AppLog.i("wwk  MPushClientManager", "心跳包重连");
                    AppBroadcastHelper.initialize();
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_netChange");
                }
            }
        };
        mTimer = new Timer();
        // The Timer's own thread runs the task, so heartbeats and broadcasts never run on the
        // caller's thread.
        mTimer.schedule(mTimerTask, DELAY, PERIOD);
    }

    /**
     * 停止心跳
     */
    public void stopkeepAlive() {
        // A cancelled Timer cannot be scheduled again, which is why startkeepAlive always creates
        // a new one.
        if (mTimer != null)
            mTimer.cancel();
        if (mTimerTask != null)
            mTimerTask.cancel();
        mTimer = null;
        mTimerTask = null;
    }
}

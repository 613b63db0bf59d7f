/*
 * Holds one process-wide client for the TianTi server and drives its lifecycle. init must run
 * first: it builds the Bootstrap whose pipeline applies a read timeout, splits frames with
 * TianTiClientDecoder and passes commands to a receive handler that holds the Android callback
 * Handler. connectToChatServer then replaces the client and connects on a background thread. The
 * request methods send typed string messages through that client. startkeepAlive sends a heartbeat
 * every 30 seconds while connected, and exit stops the timer and disconnects.
 */
package com.aldano.werewolfkilled.kernel;

import android.os.Handler;
import android.text.TextUtils;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.util.common.AppLog;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TianTiManager {
    private final String TAG = "WWK_Log TianTiManager";
    private TianTiClient mChatClient;
    private static TianTiManager instance = null;
    private Bootstrap bootstrap;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private final int SERVER_HOST = 8080;
    private TianTiReceiveHandler clientReceiveHandler = new TianTiReceiveHandler();

    private TianTiManager() {
    }

    /**
     * Lazy singleton: the first call creates the instance and later calls return the same one.
     */
    public static TianTiManager getInstance() {
        if (instance == null) {
            instance = new TianTiManager();
        }
        return instance;
    }

    public void putCallBackHandler(Handler handler) {
        if (clientReceiveHandler != null) {
            clientReceiveHandler.setCallBackHandler(handler);
        }
    }

    public void removeCallBackHandler(Handler handler) {
        if (clientReceiveHandler != null) {
            clientReceiveHandler.removeCallBackHandler(handler);
        }
    }

    public void init(Handler handler) {
        bootstrap = new Bootstrap();
        clientReceiveHandler.setCallBackHandler(handler);
        // A single event-loop thread serves every channel this Bootstrap creates.
        NioEventLoopGroup group = new NioEventLoopGroup(1);
        // Socket buffers are 1 MiB for receive and 100 KiB for send. Once more than 70 KiB of
        // writes are pending, the channel reports itself not writable until the backlog drains
        // below 30 KiB.
        bootstrap.group(group).channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    public void initChannel(SocketChannel ch) throws Exception {
                        ChannelPipeline pipeline = ch.pipeline();
                        // Raises a read timeout and closes the channel if nothing is read for 60
                        // seconds.
                        pipeline.addLast(new ReadTimeoutHandler(60));
                        pipeline.addLast(new TianTiClientDecoder());
                        pipeline.addLast(clientReceiveHandler);
                    }
                })
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.SO_RCVBUF, 1048576)
                .option(ChannelOption.SO_SNDBUF, 100 * 1024)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.WRITE_BUFFER_LOW_WATER_MARK, 30 * 1024)
                .option(ChannelOption.WRITE_BUFFER_HIGH_WATER_MARK, 70 * 1024);
    }

    /**
     * 停止心跳并断开连接
     */
    public void exit(){
        stopkeepAlive();
        if(mChatClient != null){
            mChatClient.disconnect();
        }
    }


    public void connectToChatServer() {
        AppLog.e("wwk TianTiFragment", "tianti connectToChatServer");
        // An already connected client is closed first, so the old connection does not stay open
        // next to the new one.
        if (mChatClient != null && mChatClient.isConnect()) {
            if (mChatClient != null) {
                mChatClient.disconnect();
            }
        }
        // Runs on a new thread because start blocks until the connect attempt finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // mChatClient is replaced even when the checks below fail. That leaves an
                    // unconnected client whose sends are dropped.
                    mChatClient = new TianTiClient();
                    if (!TextUtils.isEmpty(WereWolfKilledApplication.TIANTI_IP)
                            && WereWolfKilledApplication.getmUserBase() != null) {
                        AppLog.i(TAG, "连接天梯服务器  IP = " + WereWolfKilledApplication.TIANTI_IP
                                + "   PORT = " + WereWolfKilledApplication.TIANTI_PORT
                                + " CAUSE = " + WereWolfKilledApplication.CAUSE

                        );
                        // An empty TIANTI_PORT falls back to port 8080 in SERVER_HOST. A
                        // non-numeric value throws NumberFormatException, which the catch below
                        // only logs.
                        if(!TextUtils.isEmpty(WereWolfKilledApplication.TIANTI_PORT)){
                            mChatClient.start(bootstrap,
                                    WereWolfKilledApplication.TIANTI_IP,
                                    Integer.parseInt(WereWolfKilledApplication.TIANTI_PORT),
                                    WereWolfKilledApplication.getmUserBase().getClient_id(),
                                    WereWolfKilledApplication.getmUserBase().getToken(),
                                    WereWolfKilledApplication.CAUSE
                            );
                        }else{
                            mChatClient.start(bootstrap,
                                    WereWolfKilledApplication.TIANTI_IP,
                                    SERVER_HOST,
                                    WereWolfKilledApplication.getmUserBase().getClient_id(),
                                    WereWolfKilledApplication.getmUserBase().getToken(),
                                    WereWolfKilledApplication.CAUSE
                            );
                        }
                    }
                } catch (Exception e) {
                    AppLog.i(TAG, "Exception  " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }).start();
    }


    public boolean getConnectStatus() {
        if (mChatClient != null) {
            return mChatClient.isConnect();
        } else {
            return false;
        }
    }

    /**
     * Sends type 50 with the five strings in this order; a null argument is left out of the
     * message.
     */
    public void enterTianTiGameRoom(String cb , String mode , String startrange , String endrange , String Clientid) {
        List<String> msg = new ArrayList<>();
        msg.add(cb);
        msg.add(mode);
        msg.add(startrange);
        msg.add(endrange);
        msg.add(Clientid);

        // Does nothing before connectToChatServer has created a client.
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(50, msg);
        }
    }

    public void ttUserReady(String point , String userid) {
        List<String> msg = new ArrayList<>();
        msg.add(point);
        msg.add(userid);

        if (mChatClient != null) {
            mChatClient.sendMsgToServer(100, msg);
        }
    }
    public void cancelTianTi(String mid) {
        List<String> msg = new ArrayList<>();
        msg.add(mid);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(157, msg);
        }
    }

    /**
     * 重连或keeplive调用启动
     */
    public void startkeepAlive() {
        // Cancels any earlier timer first, so only one heartbeat task runs. A cancelled Timer
        // cannot be scheduled again, so a new one is created each time.
        stopkeepAlive();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mChatClient != null && mChatClient.isConnect()) {//发送心跳
                    AppLog.i(TAG, "发送                心跳");
                    mChatClient.sendEmptyMsgToServer();
                } else {//用户失联
                    // Only logs here; no reconnect is attempted.
                    AppLog.i(TAG, "重连                心跳");
                }


            }
        };
        mTimer = new Timer();
        // The first run comes 30 seconds after scheduling, then every 30 seconds after that, on
        // the Timer's own thread.
        mTimer.schedule(mTimerTask, DELAY, PERIOD);
    }

    /**
     * DELAY and PERIOD are in milliseconds, as Timer.schedule expects.
     */
    private final int DELAY = 30000;
    private final int PERIOD = 30000;

    /***
     * 停止keepalive计时器
     */
    public void stopkeepAlive() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        // Clearing both fields makes repeated calls from startkeepAlive and exit have no further
        // effect.
        mTimer = null;
        mTimerTask = null;
    }

}

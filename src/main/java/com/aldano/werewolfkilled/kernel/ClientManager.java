/*
 * Keeps one process-wide connection to the game server. init prepares a Netty Bootstrap whose
 * pipeline decodes frames and passes them to a shared ClientReceiveHandler. connectToChatServer
 * then opens a ChatClient on a background thread, and each send method packs its arguments into an
 * ordered string list tagged with a protocol code. init has to run before connecting, because the
 * bootstrap it builds is what ChatClient.start receives. A timer started by startkeepAlive sends
 * heartbeats while connected and broadcasts a network-change action otherwise; exit stops that
 * timer, closes the client and drops the UI callback handlers.
 */
package com.aldano.werewolfkilled.kernel;

import android.os.Handler;
import android.text.TextUtils;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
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

public class ClientManager {

    /**
     * Created on the first getInstance call and reused afterwards; the private constructor leaves
     * getInstance as the only way to obtain it.
     */
    private static ClientManager instance;
    private final String TAG = "WWK_Log ClientManager";
    // 服务器端口
    private final int SERVER_HOST = 8080;
    // 发送消息
    private ChatClient mChatClient;
    // 接收消息
    private ClientReceiveHandler clientReceiveHandler = new ClientReceiveHandler();

    /**
     * Null until init runs. connectToChatServer passes it to ChatClient.start, so connecting
     * before init hands start a null bootstrap.
     */
    private Bootstrap bootstrap;

    // keepAlive
    private final int DELAY = 1000 * 30;
    /**
     * The first heartbeat waits 30000 ms, and later ones follow every 30000 ms. That is half of
     * the 60-second read timeout set in init.
     */
    private final int PERIOD = 1000 * 30;
    /**
     * Timer and task are non-null only between startkeepAlive and stopkeepAlive.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;


    public static ClientManager getInstance() {
        if (instance == null) {
            instance = new ClientManager();
        }
        return instance;
    }

    private ClientManager() {
    }

    /**
     * The Android Handler given here receives what ClientReceiveHandler dispatches. init also
     * registers one, so callers may add more later.
     */
    public void putCallBackHandler(Handler mHandler) {
        if (clientReceiveHandler != null) {
            clientReceiveHandler.setCallBackHandler(mHandler);
        }
    }

    public void removeCallBackHandler(Handler mHandler) {
        if (clientReceiveHandler != null) {
            clientReceiveHandler.removeCallBackHandler(mHandler);
        }
    }

    public void removeCallBackHandlers() {
        if (clientReceiveHandler != null) {
            clientReceiveHandler.removeCallBackHandlers();
        }
    }


    // 初始化 Bootstrap
    public void init(Handler mHandler) {
        // Each call replaces the bootstrap and creates a new one-thread NioEventLoopGroup, so
        // every channel it opens runs its I/O on that single thread.
        bootstrap = new Bootstrap();
        clientReceiveHandler.setCallBackHandler(mHandler);
        NioEventLoopGroup workerGroup = new NioEventLoopGroup(1);
        // SO_RCVBUF is 1048576 bytes (1 MiB) and SO_SNDBUF is 102400 bytes. The channel turns
        // unwritable once queued outbound bytes pass 64*1120 = 71680 and becomes writable again
        // below 32*960 = 30720.
        bootstrap.group(workerGroup)
                .channel(NioSocketChannel.class)
                .handler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    public void initChannel(SocketChannel ch) throws Exception {
                        ChannelPipeline pipeline = ch.pipeline();
                        // Closes the channel with a ReadTimeoutException if nothing is read for 60
                        // seconds.
                        pipeline.addLast(new ReadTimeoutHandler(60));
                        // Order matters: ClientDecoder must come before clientReceiveHandler so
                        // the handler gets decoded commands instead of raw bytes.
                        pipeline.addLast(new ClientDecoder());
                        // The same clientReceiveHandler instance goes into every channel this
                        // bootstrap creates, so callback handlers survive reconnects.
                        pipeline.addLast(clientReceiveHandler);
                    }
                })
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.SO_RCVBUF, 1048576)
                .option(ChannelOption.SO_SNDBUF, 102400)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.WRITE_BUFFER_LOW_WATER_MARK, 32 * 960)
                .option(ChannelOption.WRITE_BUFFER_HIGH_WATER_MARK, 64 * 1120);
    }


    /**
     * The timer is stopped first. A tick arriving after disconnect would otherwise find the client
     * not connected and send the network-change broadcast.
     */
    public void exit() {
        stopkeepAlive();
        if (mChatClient != null)
            mChatClient.disconnect();
        removeCallBackHandlers();
    }

    // 连接到游戏服务器
    public void connectToChatServer() {
        AppLog.e("wwk TianTiFragment", "client connectToChatServer");

        // A still-connected client is closed before a new one replaces it, so two live connections
        // are not left open.
        if(mChatClient!=null&&mChatClient.isConnect()){
            if (mChatClient!=null)
                mChatClient.disconnect();
        }


        // The connection work runs on a new thread, so this method returns before the attempt has
        // even started. getConnectStatus called right after may still report the old state.
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The field is replaced before the IP and user checks. When GAME_IP is empty
                    // or no user is logged in, it holds a client on which start was never called.
                    mChatClient = new ChatClient();

                    // 有ip信息
                    if (!TextUtils.isEmpty(WereWolfKilledApplication.GAME_IP) && WereWolfKilledApplication.getmUserBase() != null) {
                        AppLog.i(TAG, "连接游戏服务器  IP = " + WereWolfKilledApplication.GAME_IP + "   PORT = " + WereWolfKilledApplication.GAME_PORT + " CAUSE = " + WereWolfKilledApplication.CAUSE);
                        // 有port 使用指定端口
                        if (!TextUtils.isEmpty(WereWolfKilledApplication.GAME_PORT)) {
                            // A GAME_PORT that is not a number makes parseInt throw
                            // NumberFormatException. The catch below only prints it, and no
                            // connection is made.
                            mChatClient.start(bootstrap,
                                    WereWolfKilledApplication.GAME_IP,
                                    Integer.parseInt(WereWolfKilledApplication.GAME_PORT),
                                    WereWolfKilledApplication.getmUserBase().getClient_id(),
                                    WereWolfKilledApplication.getmUserBase().getToken(),
                                    WereWolfKilledApplication.CAUSE);
                        } else {
                            // 没有Port 使用默认端口

                            mChatClient.start(bootstrap,
                                    WereWolfKilledApplication.GAME_IP,
                                    SERVER_HOST,
                                    WereWolfKilledApplication.getmUserBase().getClient_id(),
                                    WereWolfKilledApplication.getmUserBase().getToken(),
                                    WereWolfKilledApplication.CAUSE);
                        }


                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mThread.start();
    }

    /**
     * Returns false when no ChatClient has been created yet; otherwise it reports whatever that
     * client's isConnect says.
     */
    public boolean getConnectStatus() {
        if (mChatClient != null) {
            return mChatClient.isConnect();
        }
        return false;
    }

    // 用户ID 用户名字 房间号 公聊信息
    public void publicChat(String userId, String nickName, String roomId, String msg) {
        // The list order is the wire order of the fields: user id, nick name, room id, then
        // message text.
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(nickName);
        mList.add(roomId);
        mList.add(msg);
        // With no ChatClient yet, the message is dropped silently. Every send method in this class
        // follows the same rule.
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(52, mList);
        }
    }

    // 准备
    public void userReady(String userId, String roomId) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(100, mList);
        }
    }

    // 取消准备
    public void userCancelReady(String userId, String roomId) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(101, mList);
        }
    }

    // 狼人自爆
    public void deathSelf(String userId, String roomId) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(228, mList);
        }
    }

    // 点击开始游戏
    public void starGame(String userId, String roomId) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(223, mList);
        }
    }

    // 踢出用户
    public void outUser(String userId, String roomId, String outUserId) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        mList.add(outUserId);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(224, mList);
        }
    }

    // 发言完毕
    public void stopSpeak(String userId, String roomId) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(212, mList);
        }
    }


    // 选举投票给别人
    public void voteToUser(String userId, String roomId, String outUserId) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        mList.add(outUserId);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(213, mList);
        }
    }


    // 猎人死亡技能
    public void deathToSkill(String userId, String roomId, String outUserId) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        mList.add(outUserId);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(217, mList);
        }
    }

    // 白狼技能
    public void deathWhiteWolfToSkill(String userId, String roomId, String outUserId) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        mList.add(outUserId);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(229, mList);
        }
    }

    // 转发警徽
    public void transmitPolice(String userId, String roomId, String reciverId) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        mList.add(reciverId);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(218, mList);
        }
    }

    // 选择发言方向
    public void speakOrder(String userId, String roomId, String userName, byte order) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        mList.add(userName);
        if (mChatClient != null) {
            // The direction byte travels as a separate argument after the string list, not inside
            // it.
            mChatClient.sendMsgToServer(219, mList, order);
        }
    }

    // 狼人刀人
    public void wolfKillAction(String userId, String roomId, String userIdToKill) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        mList.add(userIdToKill);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(202, mList);
        }
    }

    // 女巫的技能
    public void witchPostAbility(String userId, String roomId, String userIdAb, int isUsePoison) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        mList.add(userIdAb);
        if (mChatClient != null) {
            // The int flag is passed as an extra argument to sendMsgToServer, next to the user id,
            // room id and target id strings.
            mChatClient.sendMsgToServer(204, mList, isUsePoison);
        }
    }

    // 守卫的技能
    public void guardPostAbility(String userId, String roomId, String userIdAb) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        mList.add(userIdAb);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(205, mList);
        }
    }

    // 参选警长
    public void policeElectionJoin(String userId, String roomId, int isUsePoison) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        if (mChatClient != null) {
            // Same shape as the witch call: two strings plus an int extra argument, sent under
            // code 207.
            mChatClient.sendMsgToServer(207, mList, isUsePoison);
        }
    }

    // 取消参选 和 警上警下
    public void policeGiveupVote(String userId, String roomId) {
        List<String> mList = new ArrayList<String>();
        mList.add(userId);
        mList.add(roomId);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(211, mList);
        }
    }

    /**
     * 获取当前房间的观众列表
     *
     * @param rid
     */
    public void getWatchList(String rid, int page) {
        // A raw List is used here and in several methods below. All of them still only add String
        // values.
        List mList = new ArrayList();
        mList.add(rid);
        if (mChatClient != null) {
            // The page number is converted through a string, for example 3 → "3" → (short) 3. A
            // page outside -32768..32767 makes Short.valueOf throw NumberFormatException to the
            // caller.
            mChatClient.sendMsgToServer(64, mList, Short.valueOf(page + "").shortValue());
        }
    }


    /**
     * 发送摄像头开关的信号
     * @param rid
     * @param userId
     * @param isOpen
     */
    public void sendCameraToggle(String rid, String userId, boolean isOpen){
        AppLog.i(TAG, "sendCameraToggle rooId : " +rid+"userId : "+userId+"isOpen"+isOpen);
        // With an empty room id or user id, nothing is sent; the call is only logged.
        if (TextUtils.isEmpty(rid)||TextUtils.isEmpty(userId)){
            AppLog.i(TAG, "sendCameraToggle 参数不完整:rooId : " +rid+"userId : "+userId);
            return;
        }

        List<String> mList = new ArrayList<String>();
        mList.add(rid);
        mList.add(userId);
        // The boolean is sent as the literal text "on" or "off" in the third list slot.
        if(isOpen) {
            mList.add("on");
        }else {
            mList.add("off");
        }

        if (mChatClient != null) {
            mChatClient.sendMsgToServer(231, mList);
        }
    }

    /**
     * 快速匹配
     *
     * @param userId
     * @param userName
     * @param categoryIds
     * @param personNum
     * @param taskIds
     */
    public void sendQuickBit(String userId, String userName, String categoryIds, String personNum, String taskIds) {
        List mList = new ArrayList();
        mList.add(userId);
        mList.add(userName);
        mList.add(categoryIds);
        mList.add(personNum);
        mList.add(taskIds);

        if (mChatClient != null) {
            // Five strings in the order user id, user name, category ids, person count, task ids;
            // all are passed as given, with no check for empty values.
            mChatClient.sendMsgToServer(66, mList);
        }

    }

    /**
     * 金钻兑换金币
     *
     * @param userId
     */
    public void jinzuanToGold(String userId, String spend, String correct, String unique) {
        List mList = new ArrayList();
        mList.add(userId);
        mList.add(spend);
        mList.add(correct);
        mList.add(unique);

        if (mChatClient != null) {
            mChatClient.sendMsgToServer(107, mList);
        }
    }

    /**
     * 进入游戏房间
     *
     * @param roomId
     * @param userName
     * @param headImg
     * @param coin
     * @param isInviteOnly
     */
    public void enterGameRoom(String roomId, String userName, String headImg, String coin,String isInviteOnly) {
        List mList = new ArrayList();
        mList.add(roomId);
        mList.add(userName);
        mList.add(headImg);
        mList.add(coin);
        mList.add(isInviteOnly);

        AppLog.i("wwk", "mChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClient");
        if (mChatClient != null) {
            AppLog.i("wwk", "mChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClientmChatClient");
            // Code 50 matches EnterRoomCommandClient on the decoding side. The five fields go in
            // the order room id, name, head image, coin, invite-only flag.
            mChatClient.sendMsgToServer(50, mList);
        }
    }

    // 退出游戏房间
    public void exitGameRoom(String roomId, String userId) {
        AppLog.i(TAG, "exitGameRoom  退出游戏房间");
        List mList = new ArrayList();
        mList.add(roomId);
        mList.add(userId);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(57, mList);
        }
    }

    /**
     * 预言家查看
     *
     * @param roomId
     * @param userId
     */
    public void prophetWatch(String roomId, String userId) {
        List mList = new ArrayList();
        mList.add(roomId);
        mList.add(userId);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(220, mList);
        }
    }

    /**
     * 使用言石
     *
     * @param roomId
     * @param userId
     * @param target
     */
    public void useYanshi(String roomId, String userId, String target) {
        List mList = new ArrayList();
        mList.add(roomId);
        mList.add(userId);
        mList.add(target);
        if (mChatClient != null) {
            mChatClient.sendMsgToServer(225, mList);
        }
    }

    /**
     * 送礼物
     */
    public void sendGift(String uid, String un, String gid, String gn, String bl, String tuid, String tun) {
        List mList = new ArrayList();
        mList.add(uid);
        mList.add(un);
        mList.add(gid);
        mList.add(gn);
        mList.add(bl);
        mList.add(tuid);
        mList.add(tun);
        if (mChatClient != null) {
            // Seven strings in the order uid, un, gid, gn, bl, tuid, tun, all without checks.
            mChatClient.sendMsgToServer(230, mList);
        }
    }

    // keepAlive 发送心跳
    public void startkeepAlive() {
        // Any earlier timer is cancelled first, so repeated calls never leave two heartbeat timers
        // running.
        stopkeepAlive();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread and reads mChatClient from there, not
                // from the caller's thread.
                if (mChatClient != null && mChatClient.isConnect()) {
                    mChatClient.sendEmptyMsgToServer();
                } else {
                    // While not connected, this broadcast repeats every 30 seconds until
                    // stopkeepAlive is called.
                    AppBroadcastHelper.initialize();
                    AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_netChange");
                }
            }
        };
        mTimer = new Timer();
        // schedule uses fixed-delay timing. If a tick runs late, the following ticks shift by the
        // same amount instead of catching up.
        mTimer.schedule(mTimerTask, DELAY, PERIOD);
    }

    public void stopkeepAlive() {
        // Calling this with nothing scheduled only passes the null checks. A cancelled Timer
        // cannot be reused, which is why startkeepAlive builds a new one each time.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        // Nulling both fields marks the heartbeat as stopped, so the next startkeepAlive starts
        // from a clean state.
        mTimer = null;
        mTimerTask = null;
    }


}

package com.aldano.werewolfkilled.fragment;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.ozsdk.utils.ToastUtil;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.GameRoomActivity;
import com.aldano.werewolfkilled.activity.LoginActivity;
import com.aldano.werewolfkilled.bean.EnterRoomExtra;
import com.aldano.werewolfkilled.bean.GiftToUserBean;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.bean.UserInfo;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.dialog.ConvertDialogFragment;
import com.aldano.werewolfkilled.dialog.GameOverDialogFragment2;
import com.aldano.werewolfkilled.dialog.HunterToDeathDialogFragment;
import com.aldano.werewolfkilled.dialog.TianTiJiFenFragment;
import com.aldano.werewolfkilled.dialog.WhiteWolfKillUserDialogFragment;
import com.aldano.werewolfkilled.dialog.ZibaoDialogFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.kernel.InputBuilder;
import com.aldano.werewolfkilled.kernel.KernelBaseHandler;
import com.aldano.werewolfkilled.manager.BackgroundMusicManager;
import com.aldano.werewolfkilled.manager.GRLChatManager;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.manager.GRLTimerManager;
import com.aldano.werewolfkilled.manager.GRLTopManager;
import com.aldano.werewolfkilled.manager.SpeakMusicManager;
import com.aldano.werewolfkilled.manager.video.VideoManager;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.util.common.NetUtils;
import com.aldano.werewolfkilled.util.common.PreferenceUtils;
import com.aldano.werewolfkilled.value.MusicFileConstans;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 游戏房间fragment
 */
public class GameRoomFragment extends BaseFragment{

    public static final String TAG = "WWK_Log GameRoomFragment";

    private String roomId;

    /**
     * 房间信息
     */
    public RoomInfo roomInfo;
    /**
     * 玩家列表控制器
     */
    public GRLPlayerManager grlPlayerManager;
    /**
     * 顶部信息控制器
     */
    private GRLTopManager grlTopManager;
    /**
     * 倒计时控制器
     */
    public GRLTimerManager grlTimerManager;
    /**
     * 聊天控制器
     */
    private GRLChatManager grlChatManager;
    /**
     * 摄像头未开启、网络不佳提示
     */
    private ImageView gameCameraClosed, gameNetBad;
    private String roomToken;
    private boolean mIsZego;
    private int liveType;
    public VideoManager mVideoManager;
    private String mCurrentSpeakerID;

    //最近一次收到的摄像头开关协议
    private InputBuilder.CameraToggleClient cmeraToggleClient;

    private GameOverDialogFragment2 gameOverDialogFragment;
    private HunterToDeathDialogFragment hunterToDeathDialogFragment;
    /**
     * 房间所有用户的信息
     */
    private List<User> gameMemberList = new ArrayList<>();
    private int drawPoliceNum = 0;
    private int drawVoteNum = 0;
    public boolean fragmentIsStop = false;
    private WhiteWolfKillUserDialogFragment whiteDialogFragment;
    private ZibaoDialogFragment zibaoDialogFragment;
    public Handler roomHandler;
    private String roomSubType;
    private String mode;
    private String token;
    private String pass;
    private boolean isExit;
    public int CURRENTSTATE_CMA;
    public int CURRENTSTATE_NET;

    Handler handler;
    LinkedList<GiftToUserBean> linkedListAll = new LinkedList<>();

    private void initHandler(){
        roomHandler = new KernelBaseHandler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 4000://服务器消息  arg1 为协议号
                        switch (msg.arg1) {
                            case 0:///连接成功
                                if (WereWolfKilledApplication.getmUserBase() != null && WereWolfKilledApplication.isAuthInroom) {
                                    AppLog.i(TAG, "业务服务器重连   鉴权成功 ----------------- ");
                                    ClientManager.getInstance().startkeepAlive();
                                    ClientManager.getInstance().enterGameRoom(roomId, WereWolfKilledApplication.getmUserBase().getClient_id(),
                                            new Gson().toJson(new EnterRoomExtra("reconnect", token, pass)), roomSubType, mode);
                                }
                                break;

                            case 1://错误信息
                                final InputBuilder.ErrorCommandClient errorCommandClient = (InputBuilder.ErrorCommandClient) msg.obj;
                                if (errorCommandClient != null) {
                                    if(errorCommandClient.getRequestType() == 50){
                                        switch (errorCommandClient.getCode()){
                                            case 5001:
                                            case 5002:
                                            case 5004:
                                            case 5006:
                                            case 5007:
                                                MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                                getActivity().finish();
                                                break;
                                            case 6602://金币不足提示弹窗
                                                CommentDialogFragment.newInstance(true, true, "提示", "您的金币不足，是否前往兑换？",
                                                        new CommentDialogFragment.IDilaogListener() {
                                                            @Override
                                                            public void onAction() {
                                                                ConvertDialogFragment.newInstanceInGame(roomId, WereWolfKilledApplication.getmUserBase().getUid()).show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                                                            }

                                                            @Override
                                                            public void onCancel() {

                                                            }
                                                        }).show(getFragmentManager(), "jinbibuzudialog");
                                                break;
                                            default:
                                                break;

                                        }
                                        break;
                                    }
                                    if(errorCommandClient.getRequestType() == 0){
                                        MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                        break;
                                    }
                                    if(errorCommandClient.getRequestType() == 100){
                                        switch (errorCommandClient.getCode()){
                                            case 5002:
                                                MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                                getActivity().finish();
                                                break;
                                            case 6602://金币不足提示弹窗
                                                CommentDialogFragment.newInstance(true, true, "提示", "您的金币不足，是否前往兑换？",
                                                        new CommentDialogFragment.IDilaogListener() {
                                                            @Override
                                                            public void onAction() {
                                                                ConvertDialogFragment.newInstanceInGame(roomId, WereWolfKilledApplication.getmUserBase().getUid()).show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                                                            }

                                                            @Override
                                                            public void onCancel() {

                                                            }
                                                        }).show(getFragmentManager(), "jinbibuzudialog");
                                                break;
                                            default:
                                                break;

                                        }
                                        break;
                                    }

                                    if(errorCommandClient.getRequestType() == 101){
                                        switch (errorCommandClient.getCode()){
                                            case 5002:
                                                MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                                getActivity().finish();
                                                break;
                                            case 10001:
                                                MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                                break;
                                            default:
                                                break;
                                        }

                                        break;
                                    }

                                    if(errorCommandClient.getRequestType() == 52){
                                        switch (errorCommandClient.getCode()){
                                            case 7001:
                                                MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    }

                                    if(errorCommandClient.getRequestType() == 223){
                                        switch (errorCommandClient.getCode()){
                                            case 6602://金币不足提示弹窗
                                                CommentDialogFragment.newInstance(true, true, "提示", "您的金币不足，是否前往兑换？",
                                                        new CommentDialogFragment.IDilaogListener() {
                                                            @Override
                                                            public void onAction() {
                                                                ConvertDialogFragment.newInstanceInGame(roomId, WereWolfKilledApplication.getmUserBase().getUid()).show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                                                            }

                                                            @Override
                                                            public void onCancel() {

                                                            }
                                                        }).show(getFragmentManager(), "jinbibuzudialog");
                                                break;
                                            case 7021:
                                            case 7022:
                                            case 7023:
                                                MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    }

                                    if(errorCommandClient.getRequestType() == 230){
                                        switch (errorCommandClient.getCode()){
                                            case 500:
                                                MyToastUtils.makeToast(getActivity(), "服务器异常");
                                                break;
                                            case 8002:
                                                MyToastUtils.makeToast(getActivity(), "金币不足");
                                                break;
                                            default:
                                                break;

                                        }
                                        break;
                                    }

                                    if(errorCommandClient.getRequestType() == 224){
                                        if(errorCommandClient.getCode() == 7024){
                                            MyToastUtils.makeToast(getActivity(), "错误协议号 = "+ errorCommandClient.getRequestType() +"  错误码 = " + errorCommandClient.getCode() + "  错误信息 = "+errorCommandClient.getMessage());
                                            grlChatManager.addMessage(1, System.currentTimeMillis(),errorCommandClient.getMessage());
                                        }
                                    } else if(errorCommandClient.getRequestType() == 66){
                                        if(errorCommandClient.getCode() == 6600){
                                            ToastUtil.showToast(getContext(), "人员已满");
                                        }else if(errorCommandClient.getCode() == 6601){
                                            ToastUtil.showToast(getContext(), "不是游客");
                                        }else if(errorCommandClient.getCode() == 6602){
                                            CommentDialogFragment.newInstance(true, true, "提示", "您的金币不足，是否前往兑换？",
                                                    new CommentDialogFragment.IDilaogListener() {
                                                        @Override
                                                        public void onAction() {
                                                            ConvertDialogFragment.newInstanceInGame(roomId, WereWolfKilledApplication.getmUserBase().getUid()).show(getChildFragmentManager(), ConvertDialogFragment.TAG);
                                                        }

                                                        @Override
                                                        public void onCancel() {

                                                        }
                                                    }).show(getFragmentManager(), "jinbibuzudialog");
                                        }
                                    }

                                }
                                break;

                            case 50:
                                //玩家进房
                                InputBuilder.EnterRoomCommandClient enterRoomCommandClient = (InputBuilder.EnterRoomCommandClient) msg.obj;
                                if (enterRoomCommandClient != null && enterRoomCommandClient.getRoomInfo() != null) {
                                    roomToken = enterRoomCommandClient.getToken();
                                    roomInfo = enterRoomCommandClient.getRoomInfo();
                                    //连麦类型   1 七牛
                                    liveType = enterRoomCommandClient.getLiveType();
                                    if (liveType == 0) {
                                        mIsZego = true;
                                        AppLog.i(TAG, "--------机构连麦---------");
                                    } else if (liveType == 1) {
                                        mIsZego = false;
                                        AppLog.i(TAG, "--------七牛连麦---------");
                                    }else {
                                        //默认走即构
                                        mIsZego = true;
                                        AppLog.i(TAG, "--------未知连麦---------");
                                    }
                                    getCVideoManager();
                                    if (mVideoManager != null) {
                                        mVideoManager.setRoomInfo(roomInfo, roomToken);
                                    }
                                    if (roomInfo.getExtra().isGuest()) {//是否是游客
                                        GRLPlayerManager.USER_STATE = 1;
                                    } else {
                                        GRLPlayerManager.USER_STATE = 0;
                                    }

                                    if (GRLPlayerManager.USER_STATE == 0) {
                                        //游戏提示信息
                                        grlPlayerManager.showShuohuaTishi(1);
                                    }
                                    pass = roomInfo.getPassword();
                                    setRoomData();
                                    initWatchState();
                                    switchTian(true, false);

                                    AppLog.i(TAG, "玩家进房  uid = " + enterRoomCommandClient.getClientId());
                                    //自己进房
                                    if(TextUtils.equals(enterRoomCommandClient.getClientId(),
                                            WereWolfKilledApplication.getmUserBase().getUid())){
                                        enterRoomSuc();
                                    }
                                    //获取房间用户列表
                                    grlPlayerManager.getUserViewList(roomInfo.getRoomSubType().name());
                                    //设置点击响应列表为可点
                                    grlPlayerManager.setUserOnClickListener(true, false);
                                    grlPlayerManager.setChangeListHight();
                                    grlTimerManager.hiteTimeTitle();
                                    //游戏底部按钮显示
                                    grlChatManager.setButtomView(true);
                                    grlPlayerManager.updateAllUsers();
                                } else {
                                    AppLog.i(TAG, "玩家进房  获取房间信息为空");
                                    MyToastUtils.makeToast(WereWolfKilledApplication.applicationContext, "加载房间信息失败，请重新进房");
                                    if (getActivity() != null) {
                                        getActivity().finish();
                                    }
                                }
                                break;

                            case 52:
                                //普通聊天消息
                                InputBuilder.PublicChatCommandClient publicChatCommandClient = (InputBuilder.PublicChatCommandClient) msg.obj;
                                grlChatManager.addMessage(0, System.currentTimeMillis(), publicChatCommandClient.getChatContent(), 3,
                                        null, null, publicChatCommandClient.getSrcUserInfo());
                                break;

                            case 54:
                                //更新用户信息
                                InputBuilder.RoomUserCommandClient roomUserCommandClient = (InputBuilder.RoomUserCommandClient) msg.obj;
                                if (roomUserCommandClient.getMembers() != null) {
                                    AppLog.i(TAG, "更新用户信息 member  = " + roomUserCommandClient.getMembers().toString());

                                    List<User> members = roomUserCommandClient.getMembers();
                                    for (User localMember : gameMemberList) {
                                        for (User serviceUser : members) {
                                            if (TextUtils.equals(localMember.getUid(), serviceUser.getUid())) {
                                                serviceUser.setHandle(localMember.isHandle());
                                                serviceUser.setPolice(localMember.isPolice());
                                                serviceUser.setSpeakNow(localMember.isSpeakNow());
                                                serviceUser.setBlue(localMember.isBlue());
                                            }
                                        }

                                    }
                                    gameMemberList.clear();
                                    gameMemberList.addAll(members);
                                    //本地保存那个该用户的信息
                                    for (User user : gameMemberList) {
                                        if (TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                            grlPlayerManager.setCurrentUser(user);
                                            break;
                                        }
                                    }
                                    grlPlayerManager.setData(gameMemberList);
                                    grlPlayerManager.updateAllUsers();

                                    if (GRLPlayerManager.CURRENTSTATE == 0 ||
                                            GRLPlayerManager.CURRENTSTATE == 1 ||
                                            GRLPlayerManager.CURRENTSTATE == 25) {
                                        GRLPlayerManager.inGameList.clear();
                                        for (User user : gameMemberList) {
                                            GRLPlayerManager.inGameList.add(user.getUid());
                                        }
                                        AppBroadcastHelper.getInstance().sendBroadcast("refreshinvite");
                                    }

                                    if(GRLPlayerManager.CURRENTSTATE == 25 ){
                                        if(((roomInfo == null ||  roomInfo.getMode() != RoomMode.RoomMode_Six ||
                                                gameMemberList.size() == 6)) &&
                                                ((roomInfo == null || roomInfo.getMode() != RoomMode.RoomMode_Nine ||
                                                        gameMemberList.size() == 9)) &&
                                                ((roomInfo == null || roomInfo.getMode() != RoomMode.RoomMode_Twelve ||
                                                        gameMemberList.size() == 12)) &&
                                                gameOverDialog()
                                                ){
                                            if(gameMemberList != null){
                                                if(gameMemberList.size() != 0) {
                                                    for (User user : gameMemberList) {
                                                        user.setPolice(false);
                                                        user.setSpeakNow(false);
                                                        user.setHandle(false);
                                                        user.setBlue(false);
                                                    }
                                                }
                                            }
                                            if(roomInfo != null){
                                                if(roomInfo.getRoomSubType() == RoomSubType.RoomType_Ladder){
                                                    //天梯游戏结束,需要复盘
                                                    grlPlayerManager.showTiantiFupan();
                                                }
                                            }
                                            grlPlayerManager.updateAllUsers();
                                        }
                                    }

                                }
                                break;

                            case 55:
                                //更换房主
                                InputBuilder.ChangeRoomOwnerCommandClient roomOwnerCommandClient = (InputBuilder.ChangeRoomOwnerCommandClient) msg.obj;
                                AppLog.i(TAG, "更换房主  uid = " + roomOwnerCommandClient.getRoomOwner());
                                if (roomInfo != null) {
                                    if (roomOwnerCommandClient != null && TextUtils.equals(roomInfo.getRoomId(), roomOwnerCommandClient.getRoomId())) {
                                        roomInfo.setRoomOwner(roomOwnerCommandClient.getRoomOwner());
                                    }
                                }
                                grlPlayerManager.updateAllUsers();
                                break;

                            case 57:
                                //玩家离房
                                InputBuilder.ExitRoomCommandClient exitRoomCommandClient = (InputBuilder.ExitRoomCommandClient) msg.obj;
                                if (grlPlayerManager != null
                                        && grlPlayerManager.getCurrentUser() != null) {
                                    for(User user : gameMemberList){
                                        if(user.getUid().equals(exitRoomCommandClient.getClientId())){
                                            if (TextUtils.equals(exitRoomCommandClient.getClientId(),
                                                    grlPlayerManager.getCurrentUser().getUid())) {
                                                if (getActivity() != null) {
                                                    getActivity().finish();
                                                }
                                            } else {
                                                if(GRLPlayerManager.CURRENTSTATE == 0 ||
                                                        GRLPlayerManager.CURRENTSTATE == 1){
                                                    gameMemberList.remove(user);

                                                }else{
                                                    user.setState((byte) 2);
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                    AppLog.i(TAG, "玩家离房  uid = " + exitRoomCommandClient.getClientId());
                                }
                                break;

                            case 64:
                                //观众列表
                                AppLog.i(TAG, "观众列表 ");
                                InputBuilder.WatchRoomListClient watchRoomListClient = (InputBuilder.WatchRoomListClient) msg.obj;
                                break;

                            case 65:
                                //观众数量变化
                                InputBuilder.WatchRoomChangeClient watchRoomChangeClient = (InputBuilder.WatchRoomChangeClient) msg.obj;
                                grlTopManager.updateGuestNum(watchRoomChangeClient.getTotal());
                                break;

                            case 70:
                                //更新用户信息
                                InputBuilder.SyncUserCommandClient syncUserCommandClient = (InputBuilder.SyncUserCommandClient) msg.obj;
                                if (TextUtils.equals(syncUserCommandClient.getRoomOwner(), roomId)) {
                                    if(GRLPlayerManager.CURRENTSTATE == 0 ||
                                            GRLPlayerManager.CURRENTSTATE == 1||
                                            GRLPlayerManager.CURRENTSTATE == 25){
                                        if(syncUserCommandClient.getState() != 1){
                                            grlTimerManager.stopTimeNum();
                                        }
                                    }
                                    AppLog.i(TAG, "更新用户信息 uid  = " + syncUserCommandClient.getUid());
                                    for (User user : gameMemberList) {
                                        if (TextUtils.equals(user.getUid(), syncUserCommandClient.getUid())) {
                                            user.set(syncUserCommandClient);
                                            if(GRLPlayerManager.CURRENTSTATE == 4 ||
                                                    GRLPlayerManager.CURRENTSTATE == 19){
                                                user.setBlue(true);
                                            }
                                            if (TextUtils.equals(grlPlayerManager.getCurrentUser().getUid(), syncUserCommandClient.getUid())) {
                                                if(syncUserCommandClient.getState() == 2){
                                                    if (getActivity() != null) {
                                                        getActivity().finish();
                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                    //自动集结
                                    if(GRLPlayerManager.CURRENTSTATE == 1){
                                        if(TextUtils.equals(roomSubType, RoomSubType.RoomType_Newbie_New.name()) &&
                                                syncUserCommandClient.getState() == 1){
                                            String isCanItem = "";
                                            for (User user :gameMemberList){
                                                if(user.getState() != 1){
                                                    isCanItem="0";
                                                    break;
                                                }
                                            }
                                            if(TextUtils.isEmpty(isCanItem)){
                                                //集结完毕
                                                grlTimerManager.setStart(Short.valueOf(GRLPlayerManager.TIME_CD + ""), "等待开局");
                                            }
                                        }
                                    }


                                }
                                break;

                            case 71:
                                //游戏状态切换
                                InputBuilder.GameStatusClient gameStatusClient = (InputBuilder.GameStatusClient) msg.obj;
                                if (gameStatusClient != null) {
                                    GRLPlayerManager.CURRENTSTATE = gameStatusClient.getState();

                                    CURRENTSTATE_NET = gameStatusClient.getState();
                                    if(mVideoManager != null){
                                        mVideoManager.setCurrentGameState(GRLPlayerManager.CURRENTSTATE);
                                    }
                                    switch (gameStatusClient.getState()) {
                                        case 0:
                                            AppLog.i(TAG, "状态机  游戏等待成员");
                                            grlTimerManager.hiteTimeTitle();
                                            grlTimerManager.setTitleColor(getResources().getColor(R.color.white));
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.setChangeListHight();
                                            grlTimerManager.stopTimeNum();
                                            grlTimerManager.setTextTitle("等待玩家进入");
                                            grlChatManager.setButtomView(true);
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 1:
                                            AppLog.i(TAG, "状态机  房间人满准备开始");
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), "等待开局");
                                            //有玩家未准备则停止倒计时
                                            for (User user : gameMemberList) {
                                                if (user.getState() != 1) {
                                                    grlTimerManager.stopTimeNum();
                                                    break;
                                                }
                                            }
                                            grlTimerManager.setTitleColor(getResources().getColor(R.color.white));
                                            grlPlayerManager.setChangeListHight();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            //游戏底部按钮显示
                                            grlChatManager.setButtomView(true);
                                            grlTimerManager.setTextTitle("等待开局");
                                            grlPlayerManager.showZibao(false);
                                            break;


                                        case 2:
                                        case 27:
                                            if(getActivity() != null){
                                                //游戏开始 不再弹出房间邀请界面
                                                ((GameRoomActivity)getActivity()).isCanShowInvinte = false;
                                            }
                                            AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_finish_invite_activity");
                                            //游戏开始  发牌   关闭说话提示
                                            grlPlayerManager.ShuohuaHide();

                                            //游戏开始关闭复盘的弹框
                                            if (gameOverDialogFragment != null && gameOverDialogFragment.isVisible()) {
                                                gameOverDialogFragment.dismissAllowingStateLoss();
                                            }

                                            AppLog.i(TAG, "状态机  分发身份牌");
                                            MobclickAgent.c(WereWolfKilledApplication.applicationContext, "90001");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getNightTitle());
                                            grlTimerManager.setTitleColor(getResources().getColor(R.color.white));
                                            //复盘界面消失
                                            grlPlayerManager.hideReplayPop();
                                            grlPlayerManager.setChangeListHight();
                                            //游戏底部按钮隐藏
                                            grlChatManager.setButtomView(false);
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.reSetRoomData();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 3:
                                            //天黑
                                            switchTian(false, true);
                                            grlChatManager.showBottomJiashi(false);
                                            AppLog.i(TAG, "状态机  天黑请闭眼");
                                            if (gameCameraClosed != null) {
                                                gameCameraClosed.setVisibility(View.GONE);
                                            }
                                            if (gameNetBad != null) {
                                                gameNetBad.setVisibility(View.GONE);
                                            }
                                            //初始化 女巫技能
                                            GRLPlayerManager.WITCH_SKILL_STATUS = 100;
                                            GRLPlayerManager.ZIBAOWOLFID = null;

                                            closePoliceResult();
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            if (grlPlayerManager.getSpeakCurrentUser() != null) {
                                                grlPlayerManager.getSpeakCurrentUser().setSpeakNow(false);
                                            }

                                            //数据清除
                                            grlPlayerManager.voteDrawUser.clear();
                                            grlPlayerManager.policeDrawUser.clear();
                                            drawPoliceNum = 0;
                                            drawVoteNum = 0;
                                            grlPlayerManager.setLastUserView(null);
                                            //将选中状态位恢复
                                            grlPlayerManager.updateAllUsersWithCheckState(false);
                                            grlPlayerManager.setUserOnClickListener(false, false);
                                            grlPlayerManager.updateAllUsers();
                                            //关闭验人显示界面
                                            if (grlPlayerManager.getCardShow() != null) {
                                                grlPlayerManager.getCardShow().dismissAllowingStateLoss();
                                            }
                                            grlPlayerManager.showTianHeiQingBiYan(View.VISIBLE);
                                            closeZibaoDialog();
                                            closeKillResult();

                                            SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_SP_ROOM_NIGHT_CAME, false);
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 4:
                                            //夜晚行动
                                            AppLog.i(TAG, "状态机  夜晚行动");
                                            //初始化 预言家技能时间
                                            GRLPlayerManager.PROPHET_TIME_STATUS = 102;
                                            GRLPlayerManager.ZIBAOWOLFID = null;

                                            if (mVideoManager != null) {
                                                mVideoManager.mediaAvailable(false);
                                            }
                                            grlChatManager.getRoom_bottom_btn_4().setEnabled(true);
                                            grlChatManager.getShuohua().setImageResource(R.drawable.img_room_huatong);
                                            GRLPlayerManager.isFirstEnter = true;

                                            //狼人或白狼王
                                            if (grlPlayerManager.getCurrentUser().getCareer() == 1 ||
                                                    grlPlayerManager.getCurrentUser().getCareer() == 7) {
                                                if (mVideoManager != null) {
                                                    mVideoManager.mediaAvailable(true);
                                                }
                                                //设置计时时长30s
                                                grlTimerManager.setStart(Short.valueOf("30"), getNightTitle());
                                                if (grlPlayerManager.getCurrentUser().getLifeValue() == 0) {
                                                    if (grlPlayerManager.getCurrentUser().getCareer() == 7
                                                            && GRLPlayerManager.whitewolfSpeakDisable) {
                                                        GRLPlayerManager.whitewolfSpeakDisable = false;
                                                        grlPlayerManager.showShuohuaTishi(2);
                                                    } else {
                                                        grlChatManager.getRoom_bottom_btn_4().setEnabled(false);
                                                        grlChatManager.getShuohua().setImageResource(R.drawable.img_shuohua_gray);
                                                        grlPlayerManager.showShuohuaTishi(3);
                                                    }
                                                } else {
                                                    grlPlayerManager.showShuohuaTishi(2);
                                                }

                                            } else if (grlPlayerManager.getCurrentUser().getCareer() == 6) {
                                                //设置计时时长30s
                                                grlTimerManager.setStart(Short.valueOf("30"), getNightTitle());
                                            } else if (grlPlayerManager.getCurrentUser().getCareer() == 4) {
                                                //设置计时时长30s
                                                grlTimerManager.setStart(Short.valueOf("30"), getNightTitle());
                                            }
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            //设置点击响应列表为可点
                                            if (grlPlayerManager.getCurrentUser().getCareer() == 6) {
                                                grlPlayerManager.setUserOnClickListener(true, true);
                                            } else {
                                                grlPlayerManager.setUserOnClickListener(true, false);
                                            }

                                            if (grlPlayerManager.getSpeakCurrentUser() != null) {
                                                grlPlayerManager.getSpeakCurrentUser().setSpeakNow(false);
                                            }

                                            grlPlayerManager.updateAllUsersWithCheckState(true);
                                            startNight(-1);

                                            closeZibaoDialog();
                                            closeKillResult();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 5:
                                            AppLog.i(TAG, "状态机  女巫行动");
                                            if (grlPlayerManager.getCurrentUser().getCareer() == 2) {
                                                if (WereWolfKilledApplication.GameWitchTime != 0) {
                                                    grlTimerManager.setStart(Short.valueOf(WereWolfKilledApplication.GameWitchTime + ""), getNightTitle());
                                                } else {
                                                    grlTimerManager.setStart(gameStatusClient.getSeconds(), getNightTitle());
                                                }
                                            }
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            if (grlPlayerManager.getSpeakCurrentUser() != null) {
                                                grlPlayerManager.getSpeakCurrentUser().setSpeakNow(false);
                                            }
                                            if (grlPlayerManager.getCurrentUser().getCareer() == 2) {
                                                grlPlayerManager.showTianHeiQingBiYan(View.GONE);
                                                //女巫出现时关闭背景音乐
                                                BackgroundMusicManager.getInstance().stopBackgroundMusic();
                                                //设置女巫技能可用
                                                GRLPlayerManager.WITCH_SKILL_STATUS = 100;
                                                grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                                grlPlayerManager.updateAllUsersWithCheckState(false);
                                            }
                                            grlPlayerManager.stopWolfSpeak();
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 6:
                                            //天亮了
                                            AppLog.i(TAG, "状态机  天亮了");
                                            switchTian(true, true);
                                            if (mVideoManager != null) {
                                                mVideoManager.mediaAvailable(true);
                                            }
                                            //清缓存
                                            grlPlayerManager.clearActionState();
                                            grlPlayerManager.stopWolfSpeak();
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            if (grlPlayerManager.isTianHeiQingBiYan()) {
                                                grlPlayerManager.showTianHeiQingBiYan(View.GONE);
                                                BackgroundMusicManager.getInstance().stopBackgroundMusic();
                                            }
                                            grlPlayerManager.cleanWolfCacheData();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(false);
                                            grlPlayerManager.updateAllUsers();
                                            ///关闭背景音乐
                                            BackgroundMusicManager.getInstance().stopBackgroundMusic();
                                            SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_SP_ROOM_DAY_BROKE, false);
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 7:
                                            //竞选警长开始
                                            AppLog.i(TAG, "状态机  竞选警长");
                                            closeKillResult();
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            //声音提醒
                                            SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_SP_ROOM_SHERIFF_ELECT_START, false);
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 8:
                                            //竞选者发言
                                            AppLog.i(TAG, "状态机  竞选者发言");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            //设置点击响应列表为可点
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            closePoliceResult();
                                            grlChatManager.closeShipiao();
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            grlPlayerManager.showZibao(true);
                                            break;

                                        case 9:
                                            //未竞选玩家发言
                                            AppLog.i(TAG, "状态机  未竞选玩家发言");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            closePoliceResult();
                                            grlChatManager.closeShipiao();
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            grlPlayerManager.showZibao(true);
                                            break;

                                        case 10:
                                            //未竞选玩家投票
                                            AppLog.i(TAG, "状态机  未竞选玩家投票");
                                            gameNetBad.setVisibility(View.GONE);
                                            gameCameraClosed.setVisibility(View.GONE);

                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            //设置点击响应列表为可点
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(true);
                                            grlPlayerManager.updateAllUsers();
                                            closePoliceResult();
                                            grlChatManager.closeShipiao();
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 11:
                                            AppLog.i(TAG, "状态机  公布公投投票结果");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(false);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 12:
                                            AppLog.i(TAG, "状态机  上帝公布竞选结果");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            closeVoteResult();
                                            closeZibaoDialog();
                                            grlChatManager.closeShipiao();
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            grlPlayerManager.showZibao(false);
                                            grlPlayerManager.nightKillUsers.clear();
                                            break;

                                        case 13:
                                            AppLog.i(TAG, "状态机  上帝公布死亡讯息");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            closePoliceResult();
                                            closeZibaoDialog();
                                            grlChatManager.closeShipiao();
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 14:
                                            AppLog.i(TAG, "状态机  夜晚死亡玩家发表遗言");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            closeKillResult();
                                            closePoliceResult();
                                            closeZibaoDialog();
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 15:
                                            AppLog.i(TAG, "状态机  死亡警长传递警徽");
                                            closeKillResult();
                                            closeZibaoDialog();

                                            if (grlPlayerManager.getSpeakCurrentUser() != null) {
                                                grlPlayerManager.getSpeakCurrentUser().setSpeakNow(false);
                                            }
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(true);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 16:
                                            AppLog.i(TAG, "状态机  死亡玩家释放技能");
                                            closeKillResult();
                                            closePoliceResult();
                                            closeZibaoDialog();
                                            grlPlayerManager.closeYanshiDialog();
                                            if (grlPlayerManager.getSpeakCurrentUser() != null) {
                                                grlPlayerManager.getSpeakCurrentUser().setSpeakNow(false);
                                            }
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle(), null, new GRLTimerManager.IGameFinishListener() {
                                                @Override
                                                public void Finish() {
                                                    GRLPlayerManager.hunterUser = true;
                                                }
                                            });
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(grlPlayerManager.getCurrentUser().getCareer() == 7);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 17:
                                            AppLog.i(TAG, "状态机  警长决定发言顺序");
                                            //重置相关数据
                                            for (User user : gameMemberList) {
                                                user.setSpeakNow(false);
                                            }
                                            closeKillResult();
                                            closeZibaoDialog();
                                            SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_SP_ROOM_POLICE_SELECT_SPEAKSTART, false);
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(false);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 18:
                                            AppLog.i(TAG, "状态机  玩家发言");
                                            SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_SP_ROOM_PLAYER_SPEAKSTART, false);
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            closeKillResult();
                                            closePoliceResult();

                                            grlChatManager.closeShipiao();
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            grlPlayerManager.showZibao(true);
                                            break;

                                        case 19:
                                            AppLog.i(TAG, "状态机  玩家投票");
                                            gameNetBad.setVisibility(View.GONE);
                                            gameCameraClosed.setVisibility(View.GONE);
                                            closeZibaoDialog();
                                            closeKillResult();
                                            closePoliceResult();
                                            grlPlayerManager.closeYanshiDialog();
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.updateAllUsersWithCheckState(true);
                                            grlPlayerManager.updateAllUsers();
                                            //设置点击响应列表为可点
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 20:
                                            AppLog.i(TAG, "状态机  公布投票结果");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(false);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 21:
                                            AppLog.i(TAG, "状态机  公布公投结果");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            closeVoteResult();
                                            closeZibaoDialog();
                                            grlChatManager.closeShipiao();
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 22:
                                            AppLog.i(TAG, "状态机  公投死亡玩家发表遗言");
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            closeKillResult();
                                            closeZibaoDialog();
                                            grlChatManager.closeShipiao();
                                            closePoliceResult();
                                            //关闭延时卡弹框
                                            grlPlayerManager.closeYanshiDialog();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(false);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 23:
                                            AppLog.i(TAG, "状态机  警长被公投出局传递警徽");
                                            closeKillResult();
                                            closeZibaoDialog();
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(true);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 24:
                                            AppLog.i(TAG, "状态机  死亡玩家释放技能");
                                            closeKillResult();
                                            closeZibaoDialog();
                                            if (grlPlayerManager.getSpeakCurrentUser() != null) {
                                                grlPlayerManager.getSpeakCurrentUser().setSpeakNow(false);
                                            }
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle());
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(true, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(true);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 25:
                                            AppLog.i(TAG, "状态机  游戏结束");

                                            //清空发起邀请人员名单  去掉游戏中标识
                                            GRLPlayerManager.invitedList.clear();
                                            GRLPlayerManager.gamingList.clear();
                                            GRLPlayerManager.refusedList.clear();

                                            if(getActivity() != null){
                                                //游戏结束 允许弹出房间邀请界面
                                                ((GameRoomActivity)getActivity()).isCanShowInvinte = true;
                                            }
                                            //设置背景为天亮
                                            switchTian(true, false);
                                            grlChatManager.showBottomJiashi(false);
                                            //停止倒计时
                                            grlTimerManager.stopTimeNum();
                                            grlTimerManager.setTitleColor(getResources().getColor(R.color.white));
                                            closePoliceResult();
                                            closeZibaoDialog();
                                            closeKillResult();
                                            closeVoteResult();
                                            GRLPlayerManager.SHIPIAO.clear();
                                            GRLPlayerManager.SHIPIAO_DES.clear();
                                            GRLPlayerManager.SHIPIAO_TITLE.clear();
                                            grlChatManager.closeShipiao();
                                            grlPlayerManager.updateAllUsersWithCheckState(false);
                                            grlPlayerManager.updateAllUsers();
                                            //游戏结束音效
                                            SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_SP_ROOM_GAMEOVER, false);
                                            grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        case 26:
                                            AppLog.i(TAG, "状态机  白狼王死亡释放技能");
                                            closeKillResult();
                                            closePoliceResult();
                                            closeZibaoDialog();
                                            grlPlayerManager.closeYanshiDialog();
                                            if (grlPlayerManager.getSpeakCurrentUser() != null) {
                                                grlPlayerManager.getSpeakCurrentUser().setSpeakNow(false);
                                            }
                                            grlTimerManager.setStart(gameStatusClient.getSeconds(), getDayTitle(), null, new GRLTimerManager.IGameFinishListener() {
                                                @Override
                                                public void Finish() {
                                                    GRLPlayerManager.whitewolfUser = true;
                                                }
                                            });
                                            GRLPlayerManager.TIME_CD = gameStatusClient.getSeconds();
                                            grlPlayerManager.setUserOnClickListener(grlPlayerManager.getCurrentUser().getCareer() == 7, false);
                                            grlPlayerManager.updateAllUsersWithCheckState(grlPlayerManager.getCurrentUser().getCareer() == 7);
                                            grlPlayerManager.updateAllUsers();
                                            grlPlayerManager.showZibao(false);
                                            break;

                                        default:
                                            break;
                                    }

                                }
                                break;

                            case 73:
                                //玩家掉线重登时，最后一次房间状态
                                grlPlayerManager.ShuohuaHide();
                                InputBuilder.LastRoomStateCommandClient lastRoomStateCommandClient = (InputBuilder.LastRoomStateCommandClient) msg.obj;
                                if(lastRoomStateCommandClient != null && lastRoomStateCommandClient.getReconnectRoomData() != null) {
                                    AppLog.i(TAG, "业务服务器   玩家上次掉线房间状态 ----------------- ");
                                    reconnectInitRoomData(lastRoomStateCommandClient.getReconnectRoomData());
                                }
                                break;

                            case 106://用户金币不足提醒
                                InputBuilder.GoldShortCommandClient goldShortCommandClient = (InputBuilder.GoldShortCommandClient) msg.obj;
                                List<User> usersSevice = goldShortCommandClient.getMembers();
                                if(usersSevice == null || usersSevice.size() == 0){
                                    break;
                                }else{
                                    //将本地所有玩家默认为金币充足，在服务端列表中找到金币不足的玩家则更新状态
                                    for(User use : grlPlayerManager.getGameMemberList()){
                                        use.setGoldStatus(1);
                                    }
                                    for(User use : grlPlayerManager.getGameMemberList()){
                                        for(User useSe : usersSevice){
                                            if(TextUtils.equals(use.getUid(), useSe.getUid())){
                                                if(useSe.getGoldStatus() == 0){
                                                    use.setGoldStatus(0);
                                                }
                                            }
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                }
                                break;

                            case 107://金钻兑换金币
                                InputBuilder.JinzuanToGoldCommandClient jinzuanToGoldCommandClient = (InputBuilder.JinzuanToGoldCommandClient) msg.obj;
                                if (jinzuanToGoldCommandClient.getResultCode() == 200) {
                                    long diamondTotal = Long.valueOf(jinzuanToGoldCommandClient.getDiamandTotal());
                                    long goldTotal = Long.valueOf(jinzuanToGoldCommandClient.getGoldTotal());
                                    AppLog.logE("jinbi", "" + goldTotal);
                                    MyToastUtils.makeToast(getContext(), "兑换成功，获得" + (goldTotal
                                            - WereWolfKilledApplication.getmUserBase().getUserinfo().getGoldnum()) + "金币!");
                                    UserInfo userinfo = WereWolfKilledApplication.getmUserBase().getUserinfo();
                                    userinfo.setDiamond(diamondTotal);
                                    userinfo.setGoldnum(goldTotal);
                                    WereWolfKilledApplication.getmUserBase().setUserinfo(userinfo);
                                    AppBroadcastHelper.getInstance().sendBroadcast("reflash_diamond");
                                } else if (jinzuanToGoldCommandClient.getResultCode() == 8002) {
                                    MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "兑换失败");
                                } else if (jinzuanToGoldCommandClient.getResultCode() == 500) {
                                    MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "服务器异常");
                                } else {
                                    MyToastUtils.makeToast(WereWolfKilledApplication.getApp(), "数据异常");
                                }
                                break;

                            case 202://夜晚狼人投票
                                AppLog.i(TAG, "业务逻辑  202  狼人杀人");
                                InputBuilder.WolfKillCommandClient wolfKillCommandClient = (InputBuilder.WolfKillCommandClient) msg.obj;
                                String clientId = wolfKillCommandClient.getClientId();
                                String deadId = wolfKillCommandClient.getDeadId();
                                User wolfKillUser = null;
                                for (User user : gameMemberList) {
                                    if (TextUtils.equals(user.getUid(), deadId)) {
                                        wolfKillUser = user;
                                    }
                                }
                                grlPlayerManager.updateWolfWithNum(clientId, wolfKillUser);
                                break;

                            case 203://天黑死亡玩家信息推送给女巫
                                AppLog.i(TAG, "业务逻辑  203  天黑死亡玩家信息推送给女巫");
                                grlPlayerManager.stopWolfSpeak();
                                InputBuilder.WitchGetCommandClient witchGet = (InputBuilder.WitchGetCommandClient) msg.obj;
                                grlPlayerManager.setWitchGetCommandClient(witchGet);
                                if (!TextUtils.isEmpty(witchGet.getDeadId())) {
                                    for (User user : grlPlayerManager.getGameMemberList()) {
                                        if (TextUtils.equals(user.getUid(), witchGet.getDeadId())) {
                                            grlPlayerManager.witchStateWolfKillUser = user;
                                            grlPlayerManager.nightKillUsers.add(user);
                                        }
                                    }
                                }
                                grlPlayerManager.showTianHeiQingBiYan(View.GONE);
                                //女巫出现时关闭背景音乐
                                BackgroundMusicManager.getInstance().stopBackgroundMusic();
                                GRLPlayerManager.WITCH_SKILL_STATUS = 100;
                                grlPlayerManager.setUserOnClickListener(GRLPlayerManager.USER_STATE == 1, false);
                                grlPlayerManager.updateAllUsersWithCheckState(false);
                                grlPlayerManager.updateAllUsers();
                                break;

                            case 205:
                                //守卫守护人员
                                AppLog.i(TAG, "业务逻辑  205  守卫守护人员");
                                InputBuilder.GuardPostCommandClient guardPostCommandClient = (InputBuilder.GuardPostCommandClient) msg.obj;
                                if (guardPostCommandClient != null && guardPostCommandClient.getGuardList() != null) {
                                    //存储守卫的人员
                                    grlPlayerManager.protectUsers.clear();
                                    grlPlayerManager.protectUsers.addAll(guardPostCommandClient.getGuardList());
                                    AppLog.i(TAG, "守卫过的人员:" + guardPostCommandClient.getGuardList().get(0));
                                }
                                break;

                            case 206:
                                //第几夜
                                AppLog.i(TAG, "业务逻辑  206  第几夜");
                                InputBuilder.NightNumCommandClient nightNumCommandClient = (InputBuilder.NightNumCommandClient) msg.obj;
                                GRLPlayerManager.TIME_DAY = nightNumCommandClient.getNightnum();
                                grlTimerManager.setStart(Short.valueOf(GRLPlayerManager.TIME_CD + ""), getNightTitle());
                                grlPlayerManager.updateAllUsers();
                                break;

                            case 208:
                                gameCameraClosed.setVisibility(View.GONE);
                                AppLog.i(TAG, "业务逻辑  208  竞选警长结束后的举手结果");
                                InputBuilder.PoliceElectionJoinClient policeElectionJoinClient = (InputBuilder.PoliceElectionJoinClient) msg.obj;
                                if (policeElectionJoinClient.getHaveElectionList() != null) {
                                    grlPlayerManager.haveElectionList.clear();
                                    grlPlayerManager.haveElectionAllList.clear();
                                    grlPlayerManager.haveElectionList.addAll(policeElectionJoinClient.getHaveElectionList());
                                    grlPlayerManager.haveElectionAllList.addAll(policeElectionJoinClient.getHaveElectionList());
                                }

                                if (policeElectionJoinClient.getNoElectionList() != null) {
                                    grlPlayerManager.noElectionList.clear();
                                    grlPlayerManager.noElectionList.addAll(policeElectionJoinClient.getNoElectionList());
                                }

                                if (grlPlayerManager.haveElectionList.size() != 0) {
                                    for (String id : grlPlayerManager.haveElectionList) {
                                        for (User user : gameMemberList) {
                                            if (user.getUid().equals(id)) {
                                                user.setHandle(true);
                                                break;
                                            }
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                }
                                break;

                            case 209:
                                gameCameraClosed.setVisibility(View.GONE);
                                AppLog.i(TAG, "业务逻辑  209  竞选或者公投结果（谁当选，谁死亡）");
                                //警长竞选结果
                                InputBuilder.PoliceElectionResultClient policeElectionResultClient = (InputBuilder.PoliceElectionResultClient) msg.obj;
                                if (policeElectionResultClient != null) {
                                    if (GRLPlayerManager.CURRENTSTATE == 12) {
                                        //刷一下选警察数据
                                        grlPlayerManager.policeDrawUser.clear();
                                        if (policeElectionResultClient.getResultList() != null
                                                && policeElectionResultClient.getResultList().size() > 1) {
                                            grlPlayerManager.policeDrawUser.addAll(policeElectionResultClient.getResultList());
                                            grlPlayerManager.haveElectionList.clear();
                                            grlPlayerManager.haveElectionList.addAll(grlPlayerManager.policeDrawUser);

                                            for (User user : gameMemberList) {
                                                if (grlPlayerManager.haveElectionList.contains(user.getUid())) {
                                                    user.setHandle(true);
                                                } else {
                                                    user.setHandle(false);
                                                }
                                            }

                                            if (GRLPlayerManager.SHIPIAO_STATE == 1 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 3) {
                                                GRLPlayerManager.SHIPIAO_TITLE.add("平票PK");
                                            } else if ((GRLPlayerManager.SHIPIAO_STATE == 0 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 2 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 4)
                                                    && GRLPlayerManager.SHIPIAO.size() > 0
                                                    ) {
                                                Map<String, List<String>> shipiao =
                                                        GRLPlayerManager.SHIPIAO.get(GRLPlayerManager.SHIPIAO.size() - 1);
                                                GRLPlayerManager.SHIPIAO.clear();
                                                GRLPlayerManager.SHIPIAO_DES.clear();
                                                GRLPlayerManager.SHIPIAO_TITLE.clear();
                                                GRLPlayerManager.SHIPIAO.add(shipiao);
                                                GRLPlayerManager.SHIPIAO_TITLE.add("警长投票");
                                            }
                                        } else {
                                            //票型结果
                                            if (GRLPlayerManager.SHIPIAO_STATE == 1 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 3) {
                                                GRLPlayerManager.SHIPIAO_TITLE.add("平票PK");
                                            } else if ((GRLPlayerManager.SHIPIAO_STATE == 0 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 2 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 4)
                                                    && GRLPlayerManager.SHIPIAO.size() > 0
                                                    ) {
                                                Map<String, List<String>> shipiao =
                                                        GRLPlayerManager.SHIPIAO.get(GRLPlayerManager.SHIPIAO.size() - 1);
                                                GRLPlayerManager.SHIPIAO.clear();
                                                GRLPlayerManager.SHIPIAO_DES.clear();
                                                GRLPlayerManager.SHIPIAO_TITLE.clear();
                                                GRLPlayerManager.SHIPIAO.add(shipiao);
                                                GRLPlayerManager.SHIPIAO_TITLE.add("警长投票");
                                            }
                                        }
                                        showPoliceResult(policeElectionResultClient);
                                        BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans.GAME_BG_ROOM_POLICE_RESULT, false);
                                    } else if (GRLPlayerManager.CURRENTSTATE == 21) {
                                        grlPlayerManager.voteDrawUser.clear();
                                        if (policeElectionResultClient.getResultList() != null && policeElectionResultClient.getResultList().size() > 1) {
                                            grlPlayerManager.voteDrawUser.addAll(policeElectionResultClient.getResultList());
                                            //票型结果
                                            if (GRLPlayerManager.SHIPIAO_STATE == 1) {
                                                GRLPlayerManager.SHIPIAO_TITLE.add("平票PK");
                                            } else if ((GRLPlayerManager.SHIPIAO_STATE == 0 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 2 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 3)
                                                    && GRLPlayerManager.SHIPIAO.size() > 0
                                                    ) {
                                                Map<String, List<String>> shipiao =
                                                        GRLPlayerManager.SHIPIAO.get(GRLPlayerManager.SHIPIAO.size() - 1);
                                                GRLPlayerManager.SHIPIAO.clear();
                                                GRLPlayerManager.SHIPIAO_DES.clear();
                                                GRLPlayerManager.SHIPIAO_TITLE.clear();
                                                GRLPlayerManager.SHIPIAO.add(shipiao);
                                                GRLPlayerManager.SHIPIAO_TITLE.add("公投");
                                            }
                                        } else {
                                            if (GRLPlayerManager.SHIPIAO_STATE == 1) {
                                                GRLPlayerManager.SHIPIAO_TITLE.add("平票PK");
                                            } else if ((GRLPlayerManager.SHIPIAO_STATE == 0 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 2 ||
                                                    GRLPlayerManager.SHIPIAO_STATE == 3)
                                                    && GRLPlayerManager.SHIPIAO.size() > 0) {
                                                Map<String, List<String>> shipiao =
                                                        GRLPlayerManager.SHIPIAO.get(GRLPlayerManager.SHIPIAO.size() - 1);
                                                GRLPlayerManager.SHIPIAO.clear();
                                                GRLPlayerManager.SHIPIAO_DES.clear();
                                                GRLPlayerManager.SHIPIAO_TITLE.clear();
                                                GRLPlayerManager.SHIPIAO.add(shipiao);
                                                GRLPlayerManager.SHIPIAO_TITLE.add("公投");
                                            }
                                        }

                                        showVoteResult(policeElectionResultClient);
                                        BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans.GAME_BG_ROOM_PLAYERDEATH, false);
                                    }

                                    grlPlayerManager.updateAllUsers();

                                }
                                break;

                            case 211:
                                AppLog.i(TAG, "业务逻辑  211 竞选警长者放弃竞选");
                                InputBuilder.PoliceJoinAndGiveUp policeJoinAndGiveUp = (InputBuilder.PoliceJoinAndGiveUp) msg.obj;
                                if (policeJoinAndGiveUp != null) {
                                    //放弃竞选者
                                    for (User user : gameMemberList) {
                                        if (TextUtils.equals(policeJoinAndGiveUp.getGiveupUid(), user.getUid())) {
                                            user.setPolice(false);
                                            if (grlPlayerManager.haveElectionList.size() != 0) {
                                                grlPlayerManager.haveElectionList.remove(user.getUid());
                                            }
                                            break;
                                        }
                                    }
                                    //刷新选中状况
                                    for (User user : gameMemberList) {
                                        if (grlPlayerManager.haveElectionList.contains(user.getUid())) {
                                            user.setHandle(true);
                                        } else {
                                            user.setHandle(false);
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                }

                                break;

                            case 214:
                                gameCameraClosed.setVisibility(View.GONE);
                                if(mVideoManager != null){
                                    mVideoManager.clearRes();
                                }
                                CURRENTSTATE_NET = msg.arg1;
                                AppLog.i(TAG, "业务逻辑  214  公布投票结果（包括警长竞选投票和公投）");
                                InputBuilder.VoteResultListClient voteResultListClient21 = (InputBuilder.VoteResultListClient) msg.obj;
                                if (voteResultListClient21 != null && voteResultListClient21.getVoteResult() != null) {
                                    if (GRLPlayerManager.CURRENTSTATE == 11 ||
                                            GRLPlayerManager.CURRENTSTATE == 12) {
                                        Map<String, List<String>> policeMapTemp = voteResultListClient21.getVoteResult();

                                        if (grlPlayerManager.policeDrawUser.size() > 1) {
                                            //有平票时去掉平票玩家的选票
                                            for (String key : grlPlayerManager.policeDrawUser) {
                                                for (Map.Entry<String, List<String>> entry : policeMapTemp.entrySet()) {
                                                    entry.getValue().remove(key);
                                                }
                                            }

                                        } else {
                                            //去掉竞选者的选票
                                            for (String key : grlPlayerManager.haveElectionList) {
                                                for (Map.Entry<String, List<String>> entry : policeMapTemp.entrySet()) {
                                                    entry.getValue().remove(key);
                                                }
                                            }

                                        }

                                    }
                                    //票型结果
                                    GRLPlayerManager.SHIPIAO.add(voteResultListClient21.getVoteResult());
                                    //展示票的结果
                                    showVoteResult(voteResultListClient21.getVoteResult());
                                    BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans.GAME_BG_ROOM_VOTE_RESULT, false);
                                }


                                break;

                            case 215:
                                AppLog.i(TAG, "业务逻辑  215  夜晚死亡，法官公布结果");
                                InputBuilder.NightKillClient nightKillClient = (InputBuilder.NightKillClient) msg.obj;
                                for (User user : gameMemberList) {
                                    if (TextUtils.equals(user.getUid(), nightKillClient.getWitchkillman()) ||
                                            TextUtils.equals(user.getUid(), nightKillClient.getWolfkillman())) {
                                        user.setLifeValue(Byte.valueOf("0"));
                                    }
                                }
                                showKillResult(nightKillClient);
                                grlPlayerManager.updateAllUsers();
                                break;

                            case 216:
                                CURRENTSTATE_CMA = msg.arg1;
                                CURRENTSTATE_NET = msg.arg1;

                                gameCameraClosed.setVisibility(View.GONE);
                                if (mVideoManager != null) {
                                    mVideoManager.mediaAvailable(true);
                                }
                                AppLog.i(TAG, "业务逻辑  216  当前发言玩家");
                                if (cmeraToggleClient != null) {
                                    cmeraToggleClient.setToggle("on");
                                }
                                //关闭死亡展示
                                closeKillResult();
                                GRLPlayerManager.JIASHIKA_USED = 0;
                                grlPlayerManager.closeYanshiDialog();
                                grlChatManager.showBottomJiashi(grlPlayerManager);


                                InputBuilder.CurrentNextSpeakClient currentNextSpeakClientNew = (InputBuilder.CurrentNextSpeakClient) msg.obj;
                                mCurrentSpeakerID = currentNextSpeakClientNew.getCurrentUerId();

                                if (TextUtils.equals(WereWolfKilledApplication.getmUserBase().getUid(), currentNextSpeakClientNew.getCurrentUerId())) {
                                    //发言人自己 更新摄像头状态
                                    ClientManager.getInstance().sendCameraToggle(roomId, currentNextSpeakClientNew.getCurrentUerId(), PreferenceUtils.getInstance().getBoolean("game_shexiangtoukaiguan", true));
                                }

                                for (User user : gameMemberList) {
                                    user.setSpeakNow(false);
                                    user.setBlue(false);
                                    if (TextUtils.equals(user.getUid(), currentNextSpeakClientNew.getCurrentUerId())) {
                                        user.setSpeakNow(true);
                                        grlPlayerManager.setSpeakCurrentUser(user);
                                    }
                                }
                                grlPlayerManager.updateAllUsers();

                                if (mVideoManager != null) {
                                    mVideoManager.endPullMedias();
                                }

                                if((mIsZego && mVideoManager != null)){
                                    //结束推拉流
                                    mVideoManager.unPublishVideo(WereWolfKilledApplication.getmUserBase().getUid());
                                }
                                if (TextUtils.equals(currentNextSpeakClientNew.getCurrentUerId(),
                                        WereWolfKilledApplication.getmUserBase().getUid())) {
                                    //摄像头开关决定推视频还是只推音频
                                    boolean isAuto = PreferenceUtils.getInstance().getBoolean("game_shexiangtoukaiguan", true);
                                    if(isAuto){
                                        if(mVideoManager != null){
                                            mVideoManager.publishVideo(WereWolfKilledApplication.getmUserBase().getUid());
                                        }
                                    }else{
                                        if(mVideoManager != null){
                                            mVideoManager.publishAudio(WereWolfKilledApplication.getmUserBase().getUid(), false);
                                        }
                                    }
                                    //发言时间结束后停止推流
                                    roomHandler.removeMessages(4001);
                                    Message msgCountDown = new Message();
                                    msgCountDown.what = 4001;
                                    msgCountDown.arg1 = 1;
                                    roomHandler.sendMessageDelayed(msgCountDown, grlTimerManager.getCDTIME() * 1000);
                                    grlTimerManager.setStart(Short.valueOf(GRLPlayerManager.TIME_CD + ""), getDayTitle(), new GRLTimerManager.IGameTinkListener() {
                                        @Override
                                        public void Tink(int current) {
                                            if (current <= 5) {
                                                SpeakMusicManager.getInstance().playTimeOut();
                                            }
                                        }
                                    }, new GRLTimerManager.IGameFinishListener() {
                                        @Override
                                        public void Finish() {
                                            SpeakMusicManager.getInstance().stopTimeOut();
                                        }
                                    });
                                } else {
                                    grlTimerManager.setStart(Short.valueOf(GRLPlayerManager.TIME_CD + ""), getDayTitle());
                                }

                                /**
                                 * 下一个发言者是自己时提前预览视频
                                 */
                                if (TextUtils.equals(currentNextSpeakClientNew.getNextUerId(),
                                        WereWolfKilledApplication.getmUserBase().getUid()) ) {
                                    if (PreferenceUtils.getInstance().getBoolean("game_shexiangtoukaiguan", true)){
                                        AppLog.i(TAG, "视频预览");
                                        if(mVideoManager != null){
                                            mVideoManager.preparePublishVideo();
                                        }
                                    }
                                }
                                break;

                            case 218:
                                AppLog.i(TAG, "业务逻辑  218  传递警徽结束 返回结果");
                                InputBuilder.TransmitPoliceClient transmitPoliceClient = (InputBuilder.TransmitPoliceClient) msg.obj;
                                if (TextUtils.equals(transmitPoliceClient.getNewpolickId(), "0")) {
                                    GRLPlayerManager.currentPolice = null;
                                } else {
                                    for (User user : gameMemberList) {
                                        if (TextUtils.equals(user.getUid(), transmitPoliceClient.getNewpolickId())) {
                                            GRLPlayerManager.currentPolice = user;
                                        }
                                    }
                                }
                                grlPlayerManager.updateAllUsers();
                                break;

                            case 220:
                                InputBuilder.GetIdentifyInfoClient getIdentifyInfoClient = (InputBuilder.GetIdentifyInfoClient) msg.obj;
                                for (User user : grlPlayerManager.getGameMemberList()) {
                                    if (TextUtils.equals(user.getUid(), getIdentifyInfoClient.getUid())) {
                                        user.setCareer(getIdentifyInfoClient.getIdentify());
                                        grlPlayerManager.showProofIdentity(user);
                                        grlPlayerManager.refreshProphet(user);
                                    }
                                }

                                break;

                            case 222:
                                AppLog.i(TAG, "业务逻辑  222  白天死亡人员通知");
                                InputBuilder.DeathUserClient deathUserClient = (InputBuilder.DeathUserClient) msg.obj;
                                User deathUser = null;
                                for (User user : gameMemberList) {
                                    if (TextUtils.equals(user.getUid(), deathUserClient.getDeathId())) {
                                        user.setLifeValue(Byte.valueOf("0"));
                                        deathUser = user;
                                    }
                                }
                                grlPlayerManager.updateAllUsers();
                                if (deathUser != null && (GRLPlayerManager.CURRENTSTATE == 24
                                        || GRLPlayerManager.CURRENTSTATE == 16)
                                        && !fragmentIsStop) {
                                    hunterToDeathDialogFragment = HunterToDeathDialogFragment.newInstance(deathUser,
                                            roomInfo.getRoomSubType().name());
                                    if (hunterToDeathDialogFragment != null && !hunterToDeathDialogFragment.isVisible()) {
                                        hunterToDeathDialogFragment.show(getChildFragmentManager(), "HunterToDeathDialogFragment");
                                    }
                                }
                                break;

                            case 225:
                                //加时卡
                                InputBuilder.YanShiClient yanShiClient = (InputBuilder.YanShiClient) msg.obj;
                                if (grlPlayerManager.getSpeakCurrentUser() != null
                                        && TextUtils.equals(grlPlayerManager.getSpeakCurrentUser().getUid(), yanShiClient.getToUserId())) {
                                    grlChatManager.showBottomJiashi(true);
                                    if (grlTimerManager != null) {
                                        grlTimerManager.reStart(Short.valueOf("" + yanShiClient.getSeconds()), getDayTitle(), new GRLTimerManager.IGameTinkListener() {
                                            @Override
                                            public void Tink(int current) {
                                                if (current <= 5) {
                                                    SpeakMusicManager.getInstance().playTimeOut();
                                                }
                                            }
                                        }, new GRLTimerManager.IGameFinishListener() {
                                            @Override
                                            public void Finish() {
                                                SpeakMusicManager.getInstance().stopTimeOut();
                                            }
                                        });
                                    }
                                    roomHandler.removeMessages(4001);
                                    Message msgYanshi = new Message();
                                    msgYanshi.what = 4001;
                                    msgYanshi.arg1 = 1;
                                    roomHandler.sendMessageDelayed(msgYanshi, grlTimerManager.getCDTIME() * 1000);
                                    GRLPlayerManager.JIASHIKA_USED++;
                                    if (TextUtils.equals(yanShiClient.getUserid(), WereWolfKilledApplication.getmUserBase().getUid())
                                            && !TextUtils.equals(yanShiClient.getToUserId(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                        //自己给别人加时
                                        WereWolfKilledApplication.getApp().RemoveJiashika();
                                        for (User user : gameMemberList) {
                                            if (TextUtils.equals(user.getUid(), yanShiClient.getToUserId())) {
                                                ToastUtil.showToast(getActivity(), "成功给[" + (user.getLocation() + 1)
                                                        + "]号使用加时卡，加时" + yanShiClient.getSeconds() + "秒");
                                                break;
                                            }
                                        }
                                    } else if (TextUtils.equals(yanShiClient.getUserid(), WereWolfKilledApplication.getmUserBase().getUid())
                                            && TextUtils.equals(yanShiClient.getToUserId(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                        //自己给自己加时
                                        WereWolfKilledApplication.getApp().RemoveJiashika();
                                        ToastUtil.showToast(getContext(), "成功加时" + yanShiClient.getSeconds() + "秒");
                                    } else if (!TextUtils.equals(yanShiClient.getUserid(), WereWolfKilledApplication.getmUserBase().getUid())
                                            && !TextUtils.equals(yanShiClient.getToUserId(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                        //别人给别人加时
                                        for (User user : gameMemberList) {
                                            if (TextUtils.equals(user.getUid(), yanShiClient.getToUserId())) {
                                                ToastUtil.showToast(getActivity(), "[" + (user.getLocation() + 1)
                                                        + "]号使用加时卡，加时" + yanShiClient.getSeconds() + "秒");
                                                break;
                                            }
                                        }
                                    } else if (!TextUtils.equals(yanShiClient.getUserid(), WereWolfKilledApplication.getmUserBase().getUid())
                                            && TextUtils.equals(yanShiClient.getToUserId(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                        //别人给自己加时
                                        ToastUtil.showToast(getContext(), "成功加时" + yanShiClient.getSeconds() + "秒");
                                    }
                                }
                                break;

                            case 226:
                                AppLog.i(TAG, "业务逻辑 226 颁发身份牌");
                                InputBuilder.GetIdentifyClient getIdentifyClient = (InputBuilder.GetIdentifyClient) msg.obj;
                                for (User user : grlPlayerManager.getGameMemberList()) {
                                    if (TextUtils.equals(user.getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                        user.setCareer(getIdentifyClient.getIdentify());
                                        grlPlayerManager.setCurrentUser(user);
                                    }
                                }
                                SpeakMusicManager.getInstance().playSpleakMusic(MusicFileConstans.GAME_SP_ROOM_LOOK_CARD, false);
                                grlPlayerManager.showIdentityCard();

                                break;

                            case 227:
                                //狼人列表  白狼王局中列表最后一位为白狼王
                                InputBuilder.WolfListClient wolfListClient = (InputBuilder.WolfListClient) msg.obj;
                                if (wolfListClient.getListnum() > 0) {//有狼队友
                                    for (User user : grlPlayerManager.getGameMemberList()) {
                                        for (int i = 0; i < wolfListClient.getWolfList().size(); i++) {
                                            if (TextUtils.equals(user.getUid(), (CharSequence) wolfListClient.getWolfList().get(i))) {

                                                if (TextUtils.equals(roomSubType, RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name())) {
                                                    if (i == wolfListClient.getWolfList().size() - 1) {
                                                        user.setCareer((byte) 7);
                                                    } else {
                                                        user.setCareer((byte) 1);
                                                    }
                                                } else {
                                                    user.setCareer((byte) 1);
                                                }

                                            }
                                        }
                                    }
                                }
                                grlPlayerManager.updateAllUsers();
                                break;

                            case 228:
                                AppLog.i(TAG, "业务逻辑 228 自爆");
                                InputBuilder.ZibaoClient zibao = (InputBuilder.ZibaoClient) msg.obj;
                                if (TextUtils.equals(zibao.getCode(), "200") ||
                                        TextUtils.equals(zibao.getCode(), "201")) {
                                    //自爆后立即结束发言推流
                                    roomHandler.removeMessages(4001);
                                    Message msgZibao = new Message();
                                    msgZibao.what = 4001;
                                    msgZibao.arg1 = 1;
                                    roomHandler.sendMessage(msgZibao);
                                    GRLPlayerManager.ZIBAOWOLFID = zibao.getWolfId();
                                    User zibaoWolfUser = null;
                                    for (User user : grlPlayerManager.getGameMemberList()) {
                                        if (TextUtils.equals(user.getUid(), zibao.getWolfId())) {
                                            user.setLifeValue(Byte.valueOf("0"));
                                            if (TextUtils.equals(zibao.getCode(), "201")) {
                                                user.setCareer((byte) 7);
                                            } else {
                                                user.setCareer((byte) 1);
                                            }
                                            zibaoWolfUser = user;
                                            grlPlayerManager.zibaoList.add(user);
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                    if (TextUtils.equals(zibao.getCode(), "201")) {
                                        GRLPlayerManager.whitewolfSpeakDisable = true;
                                    }
                                    if (zibaoWolfUser != null) {
                                        zibaoDialogFragment = ZibaoDialogFragment.newInstance(TextUtils.equals(zibao.getCode(), "201"), zibaoWolfUser, roomInfo.getRoomSubType().name());
                                        zibaoDialogFragment.show(getChildFragmentManager(), "ZibaoDialogFragment");
                                    }

                                } else {
                                    ToastUtil.showToast(getContext(), zibao.getMsg());
                                }
                                break;

                            case 229:
                                AppLog.i(TAG, "白狼王带走229");
                                InputBuilder.WhiteWolfKillUserClient whiteWolfKillUserClient = (InputBuilder.WhiteWolfKillUserClient) msg.obj;
                                if (!TextUtils.equals(whiteWolfKillUserClient.getCode(), "200")) {
                                    ToastUtil.showToast(getContext(), whiteWolfKillUserClient.getMsg());
                                } else {
                                    //白狼王带人
                                    User whiteKillUser = null;
                                    for (User user : grlPlayerManager.getGameMemberList()) {
                                        if (TextUtils.equals(user.getUid(), whiteWolfKillUserClient.getUid())) {
                                            user.setLifeValue(Byte.valueOf("0"));
                                            whiteKillUser = user;
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                    if (whiteKillUser != null) {
                                        whiteDialogFragment = WhiteWolfKillUserDialogFragment.newInstance(whiteKillUser, roomInfo.getRoomSubType().name(), whiteWolfKillUserClient.getMsg());
                                        whiteDialogFragment.show(getChildFragmentManager(), "whitewolfkilluserdialogfragment");
                                    }
                                }
                                break;

                            case 230://用户赠送礼物
                                InputBuilder.GiftBackClient giftBackClient = (InputBuilder.GiftBackClient) msg.obj;
                                switch (giftBackClient.getResultCode()){
                                    case 200://礼物赠送成功
                                        AppLog.i(TAG, "giftBackClient==="+giftBackClient.getBindDiamond());
                                        AppLog.i(TAG, "giftBackClient==="+giftBackClient.getDiamond());
                                        grlPlayerManager.setDiamond(giftBackClient.getBindDiamond(), giftBackClient.getDiamond());
                                        break;
                                    case 8002:
                                        MyToastUtils.makeToast(getActivity(), "金币不足");
                                        break;
                                    case 500:
                                        MyToastUtils.makeToast(getActivity(), "服务器异常");
                                        break;
                                    default:
                                        break;
                                }
                                break;

                            case 231:// 摄像头开关
                                AppLog.i(TAG, "摄像头开关协议");
                                cmeraToggleClient = (InputBuilder.CameraToggleClient) msg.obj;
                                AppLog.i(TAG, "摄像头开关协议 -----  CURRENTSTATE_CMA = " + CURRENTSTATE_CMA);
                                if (CURRENTSTATE_CMA == 216) {
                                    if (TextUtils.equals(mCurrentSpeakerID, cmeraToggleClient.getUserID())) {
                                        //表明是当前发言人
                                        gameCameraClosed.setVisibility(View.GONE);

                                        if (cmeraToggleClient.getCameraToggle() ) {
                                            AppLog.i(TAG, "摄像头开关协议 -----  开");
                                            gameCameraClosed.setVisibility(View.GONE);
                                        } else {
                                            //关闭显示提示
                                            AppLog.i(TAG, "摄像头开关协议 -----  关");
                                            if (TextUtils.equals(cmeraToggleClient.getUserID(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                                gameCameraClosed.setImageResource(R.drawable.img_weikaiqishexiangtou_me);
                                            } else {
                                                gameCameraClosed.setImageResource(R.drawable.img_weikaiqishexiangtou);
                                            }
                                            gameCameraClosed.setVisibility(View.VISIBLE);
                                            gameNetBad.setVisibility(View.GONE);
                                        }

                                    } else {
                                        AppLog.i(TAG, "摄像头开关协议 ----- mCurrentSpeakerID = " + mCurrentSpeakerID + "cmeraToggleClient.getUserID() = " + cmeraToggleClient.getUserID());
                                    }
                                    CURRENTSTATE_CMA = 0;
                                }
                                break;

                            case 232:
                                InputBuilder.TiantiJifenClient tiantiJifenClient = (InputBuilder.TiantiJifenClient) msg.obj;
                                //天梯积分变化弹框
                                if (TextUtils.equals(tiantiJifenClient.getUid(), WereWolfKilledApplication.getmUserBase().getUid())) {
                                    TianTiJiFenFragment tianTiJiFenFragment = TianTiJiFenFragment.newInstance(tiantiJifenClient.getJifen(),
                                            tiantiJifenClient.getZengjian());
                                    tianTiJiFenFragment.show(getChildFragmentManager(), "tiantijifenfragment");
                                }
                                //刷新顶部天梯积分
                                Bundle bundleWord = new Bundle();
                                int param2 = tiantiJifenClient.getJifen();
                                int param1 = tiantiJifenClient.getZengjian();
                                bundleWord.putInt("integral_values", param1 + param2);
                                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_tianti_refresh_jifen", 1048581, bundleWord);

                                break;

                            case 300://消息推送
                                InputBuilder.NEWPushMsgCommandClient newPushMsgCommandClient = (InputBuilder.NEWPushMsgCommandClient) msg.obj;
                                if (newPushMsgCommandClient.getMsgType() == 1 ||
                                        newPushMsgCommandClient.getMsgType() == 2 ||
                                        newPushMsgCommandClient.getMsgType() == 6) {
                                    grlChatManager.addMessage(0, 0, newPushMsgCommandClient.getMsgContent(), newPushMsgCommandClient.getMsgType(),
                                            null, null, null);
                                } else if (newPushMsgCommandClient.getMsgType() == 3) {
                                    UserInfo srcUserInfo = new UserInfo();
                                    srcUserInfo.setUid(newPushMsgCommandClient.getSourceUid());
                                    srcUserInfo.setLv(Integer.valueOf(newPushMsgCommandClient.getSourceLv()));
                                    srcUserInfo.setNickname(newPushMsgCommandClient.getSourceName());
                                    srcUserInfo.setTeamShortName(newPushMsgCommandClient.getShortName());
                                    grlChatManager.addMessage(0, 0, newPushMsgCommandClient.getMsgContent(), newPushMsgCommandClient.getMsgType(),
                                            null, null, srcUserInfo);
                                } else if (newPushMsgCommandClient.getMsgType() == 4) {
                                    grlChatManager.addMessage(0, 0, newPushMsgCommandClient.getMsgContent(), newPushMsgCommandClient.getMsgType(),
                                            newPushMsgCommandClient.getFirstNum(), null, null);
                                } else if (newPushMsgCommandClient.getMsgType() == 5) {
                                    grlChatManager.addMessage(0, 0, newPushMsgCommandClient.getMsgContent(), newPushMsgCommandClient.getMsgType(),
                                            newPushMsgCommandClient.getFirstNum(), newPushMsgCommandClient.getSecondNum(), null);
                                } else if (newPushMsgCommandClient.getMsgType() == 7) {
                                    //送礼消息  礼物信息以 * 分隔
                                    AppLog.i(TAG, newPushMsgCommandClient.toString());
                                    GiftToUserBean giftToUserBean = new GiftToUserBean();
                                    giftToUserBean.setContent(newPushMsgCommandClient.getMsgContent() + "");
                                    giftToUserBean.setSendId(newPushMsgCommandClient.getSourceUid() + "");
                                    giftToUserBean.setSendLv(newPushMsgCommandClient.getSourceLv() + "");
                                    giftToUserBean.setSendName(newPushMsgCommandClient.getSourceName() + "");
                                    giftToUserBean.setToNum(newPushMsgCommandClient.getFirstNum() + "");
                                    giftToUserBean.setGiftId(newPushMsgCommandClient.getSecondNum().split("\\*")[0]);
                                    giftToUserBean.setGiftCount(newPushMsgCommandClient.getSecondNum().split("\\*")[1]);
                                    giftToUserBean.setGiftNum(newPushMsgCommandClient.getSecondNum().split("\\*")[2]);
                                    giftToUserBean.setGiftGiftType(newPushMsgCommandClient.getSecondNum().split("\\*")[3]);
                                    if (linkedListAll.size() == 0) {
                                        linkedListAll.addLast(giftToUserBean);
                                        handler.sendEmptyMessage(1004);
                                    } else {
                                        linkedListAll.addLast(giftToUserBean);
                                    }
                                }
                                break;

                            case 911://房间迁移
                                InputBuilder.RoomMigrateCommandClient roomMigrateCommandClient = (InputBuilder.RoomMigrateCommandClient) msg.obj;
                                break;

                            case 912://踢出房间
                                InputBuilder.KickRoomCommandClient kickRoomCommandClient = (InputBuilder.KickRoomCommandClient) msg.obj;
                                if (grlPlayerManager != null
                                        && grlPlayerManager.getCurrentUser() != null) {
                                    for (User user : gameMemberList) {
                                        if (user.getUid().equals(kickRoomCommandClient.getClientId())) {
                                            if (TextUtils.equals(kickRoomCommandClient.getClientId(),
                                                    grlPlayerManager.getCurrentUser().getUid())) {
                                                if (getActivity() != null) {
                                                    getActivity().finish();
                                                }
                                            } else {
                                                grlChatManager.addMessage(0, System.currentTimeMillis(), "玩家：" + user.getNickname() + "被踢出房间");
                                                gameMemberList.remove(user);
                                            }
                                            break;
                                        }
                                    }
                                    grlPlayerManager.updateAllUsers();
                                    AppLog.i(TAG, "踢出玩家  uid = " + kickRoomCommandClient.getClientId());
                                }
                                break;

                            case 1000:
                                ToastUtil.showToast(getActivity(), "[A]号使用加时卡，加时60秒");
                                break;

                            default:
                                break;
                        }
                        break;

                    case 4001:///当前发言是自己并且时间已经结束
                        if (msg.arg1 == 1) {
                            AppLog.i(TAG, "当前发言玩家是自己并且发言结束    ----------------------------------------");
                            roomHandler.removeMessages(4001);
                            if(mVideoManager != null){
                                //结束推流
                                mVideoManager.unPublishVideo(WereWolfKilledApplication.getmUserBase().getUid());
                            }

                        }
                        break;

                    case 4004://网络状态变化
                        AppLog.i(TAG, "GameRoomFragment   网络状态发生变化  socket 的状态 = " + ClientManager.getInstance().getConnectStatus());
                        if (System.currentTimeMillis() - WereWolfKilledApplication.socketDisConnectTime >= 15 * 1000) {
                            if (!ClientManager.getInstance().getConnectStatus()) {
                                CommentDialogFragment newInstance = CommentDialogFragment.newInstance(true, false, getResources().getText(R.string.net_change_title).toString(), getResources().getText(R.string.net_change_content).toString(),
                                        new CommentDialogFragment.IDilaogListener() {
                                            @Override
                                            public void onAction() {
                                                //返回登录页面
                                                AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_loginAgain");
                                                WereWolfKilledApplication.logout();
                                                AldaNoSDK.ins().logout(getActivity());
                                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                                getActivity().startActivity(intent);
                                                getActivity().setResult(Activity.RESULT_OK);
                                                getActivity().finish();
                                            }

                                            @Override
                                            public void onCancel() {

                                            }
                                        });
                                if (newInstance != null && !newInstance.isVisible()) {
                                    AppLog.i(TAG, "GameRoomFragment   提示网络异常 ");
                                    if (!fragmentIsStop) {
                                        newInstance.show(getChildFragmentManager(), "CommentDialogFragment");
                                    }
                                }
                            }
                        } else if (!ClientManager.getInstance().getConnectStatus()) {
                            if (NetUtils.getNetWorkState() != 0) {
                                if (!ClientManager.getInstance().getConnectStatus()) {
                                    AppLog.i(TAG, "GameRoomFragment   业务服务器的重连 --------------- 开始");
                                    reconnectServer();
                                }
                            }
                        }
                        break;

                    case 5001:
                        isExit = false;
                        break;

                    default:
                        break;
                }
            }
        };
    }
}

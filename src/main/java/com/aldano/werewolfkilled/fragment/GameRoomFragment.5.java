package com.aldano.werewolfkilled.fragment;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.aldano.ozsdk.AldaNoSDK;
import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.LoginActivity;
import com.aldano.werewolfkilled.bean.EnterRoomExtra;
import com.aldano.werewolfkilled.bean.GiftToUserBean;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.bean.RoomMode;
import com.aldano.werewolfkilled.bean.RoomSubType;
import com.aldano.werewolfkilled.broadcast.AppBroadcastHelper;
import com.aldano.werewolfkilled.dialog.CommentDialogFragment;
import com.aldano.werewolfkilled.kernel.ClientManager;
import com.aldano.werewolfkilled.manager.BackgroundMusicManager;
import com.aldano.werewolfkilled.manager.GRLChatManager;
import com.aldano.werewolfkilled.manager.GRLPlayerManager;
import com.aldano.werewolfkilled.manager.GRLTimerManager;
import com.aldano.werewolfkilled.manager.GRLTopManager;
import com.aldano.werewolfkilled.manager.SpeakMusicManager;
import com.aldano.werewolfkilled.manager.video.IVideoManagerListener;
import com.aldano.werewolfkilled.manager.video.QiNiuVideoConfig;
import com.aldano.werewolfkilled.manager.video.QiNiuVideoManager;
import com.aldano.werewolfkilled.manager.video.VideoManager;
import com.aldano.werewolfkilled.manager.video.ZegoVideoConfig;
import com.aldano.werewolfkilled.manager.video.ZegoVideoManager;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.MyToastUtils;
import com.aldano.werewolfkilled.value.MusicFileConstans;
import com.aldano.werewolfkilled.view.StrokeTextView;
import com.aldano.werewolfkilled.view.TimerUtils;
import com.aldano.werewolfkilled.view.gift.LPAnimationManager;
import com.aldano.werewolfkilled.view.gift.MagicTextView;
import com.umeng.analytics.MobclickAgent;
import java.util.LinkedList;

/**
 * 游戏房间Fragment<br>
 */

public class GameRoomFragment extends BaseFragment {

    private ImageView bgHoumian;
    private ImageView bgQianmian;
    //游戏LOGO动画
    private View gameLogo;
    //关闭摄像头按钮
    private ImageView gameCameraClosed;
    //网络不好 信号差
    private ImageView gameNetBad;

    private View room_bg;

    private View rootView;

    private GRLChatManager grlChatManager;
    private GRLTopManager grlTopManager;
    public GRLPlayerManager grlPlayerManager;
    public GRLTimerManager grlTimerManager;
    private String roomId;

    private String token;

    private String pass;

    private String cause;

    private String roomSubType;
    private String mode;
    private int keyHeight;
    private int screenHeight;

    public RoomInfo roomInfo;

    public Handler roomHandler;

    private RelativeLayout giftContent;
    private RelativeLayout giftContent1;
    private RelativeLayout giftContent2;
    private ImageView gift_center_iv;
    private ImageView gift_center_iv1;
    private ImageView gift_center_iv2;

    private TextView gift_center_dec;
    private TextView gift_center_dec1;
    private TextView gift_center_dec2;
    private TextView gift_center_name;
    private TextView gift_center_name1;
    private TextView gift_center_name2;

    private TextView gift_center_lv;
    private TextView gift_center_lv1;
    private TextView gift_center_lv2;
    private MagicTextView gift_center_count;
    private MagicTextView gift_center_count1;
    private MagicTextView gift_center_count2;

    private LinearLayout giftContent_ll;
    //游戏进度Loading
    private View loadingView;

    private LinearLayout ll_loading;

    private ImageView iv_loading;

    private AnimationDrawable loadingDrawable;

    private TextureView local_textureView;
    private TextureView textureView;

    public VideoManager mVideoManager;
    private ViewStub mVsRoomVideoStub;

    //重新连接Kernel
    private View rl_reconnect_layout;
    private TextView tv_reconnect;

    private void switchTian(boolean isSwitchToHeiTian, boolean myselfDead) {
        if (myselfDead) {
            if (isSwitchToHeiTian) {
                //天亮变黑天
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(2000);
                alphaAnimation.setFillAfter(true);
                bgQianmian.startAnimation(alphaAnimation);
            } else {
                //黑天变天亮
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(2000);
                alphaAnimation.setFillAfter(true);
                bgQianmian.startAnimation(alphaAnimation);
            }
        } else {
            if (isSwitchToHeiTian) {
                //天亮变黑天
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                alphaAnimation.setDuration(200);
                alphaAnimation.setFillAfter(true);
                bgQianmian.startAnimation(alphaAnimation);
            } else {
                //黑天变天亮
                AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(200);
                alphaAnimation.setFillAfter(true);
                bgQianmian.startAnimation(alphaAnimation);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        fragmentIsStop = false;
        //友盟记录时长
        MobclickAgent.a(getClass()
                .getSimpleName());
        rootView.findViewById(R.id.game_room_fragment_layout)
                .addOnLayoutChangeListener(new View
                        .OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int
                                                       oldBottom) {
                        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
                            //软件盘弹起了
                        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
                            //软键盘缩回了
                        }
                    }
                });
    }

    public boolean fragmentIsStop = false;

    public void setRoomData() {
        //设置GRLPlayerManager 游戏角色管理器的数据
        grlPlayerManager.setRoomInfo(roomInfo);
        //设置GRLChatManager 聊天管理器的数据
        grlChatManager.setRoomData(roomInfo);
        //设置GRLTopManager 游戏桌面管理器的数据
        grlTopManager.setRoomData(roomInfo);
    }

    LinkedList<GiftToUserBean> linkedList = new LinkedList<GiftToUserBean>();
    Handler handler;

    private IVideoManagerListener mIVideoManagerListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        //房间已经打开
        WereWolfKilledApplication.roomIsOpen = true;
        rootView = inflater.inflate(R.layout.game_room_fragment2, null);
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getString("roomId");
            token = bundle.getString("token");
            pass = bundle.getString("pass");
            cause = bundle.getString("cause");
            roomSubType = bundle.getString("roomSubType");
            mode = bundle.getString("mode");
        } else {
            getActivity().finish();
        }
        initHandler();
        initView();
        initData();

        screenHeight = getResources().getDisplayMetrics().heightPixels; //获取屏幕高度
        //阀值设置为屏幕高度的1/3
        keyHeight = screenHeight / 3;
        AppLog.e("WWK_Log GameRoomFragment", "game room clientManager.getConnectStatus()=======" + ClientManager.getInstance().getConnectStatus());
        return rootView;
    }

    private void initView() {
        LPAnimationManager.init(getActivity());
        giftContent_ll = (LinearLayout) rootView.findViewById(R.id.giftContent_ll);
        LPAnimationManager.addGiftContainer(giftContent_ll);

        giftContent = (RelativeLayout) rootView.findViewById(R.id.gift);
        gift_center_lv = (TextView) rootView.findViewById(R.id.gift_center_lv);
        gift_center_name = (TextView) rootView.findViewById(R.id.gift_center_name);
        gift_center_dec = (TextView) rootView.findViewById(R.id.gift_center_dec);
        gift_center_count = (MagicTextView) rootView.findViewById(R.id.gift_center_count);
        gift_center_iv = (ImageView) rootView.findViewById(R.id.gift_center_iv);

        giftContent1 = (RelativeLayout) rootView.findViewById(R.id.gift1);
        gift_center_lv1 = (TextView) rootView.findViewById(R.id.gift_center_lv1);
        gift_center_name1 = (TextView) rootView.findViewById(R.id.gift_center_name1);
        gift_center_dec1 = (TextView) rootView.findViewById(R.id.gift_center_dec1);
        gift_center_count1 = (MagicTextView) rootView.findViewById(R.id.gift_center_count1);
        gift_center_iv1 = (ImageView) rootView.findViewById(R.id.gift_center_iv1);

        giftContent2 = (RelativeLayout) rootView.findViewById(R.id.gift2);
        gift_center_lv2 = (TextView) rootView.findViewById(R.id.gift_center_lv2);
        gift_center_name2 = (TextView) rootView.findViewById(R.id.gift_center_name2);
        gift_center_dec2 = (TextView) rootView.findViewById(R.id.gift_center_dec2);
        gift_center_count2 = (MagicTextView) rootView.findViewById(R.id.gift_center_count2);
        gift_center_iv2 = (ImageView) rootView.findViewById(R.id.gift_center_iv2);

        loadingView = rootView.findViewById(R.id.loading_layout);

        gameLogo = rootView.findViewById(R.id.game_logo_bg);
        gameCameraClosed = (ImageView) rootView.findViewById(R.id.game_closed_camera);
        gameNetBad = (ImageView) rootView.findViewById(R.id.game_net_bad);
        room_bg = rootView.findViewById(R.id.room_bg);
        bgQianmian = (ImageView) rootView.findViewById(R.id.imgQianmian);
        bgHoumian = (ImageView) rootView.findViewById(R.id.imgHoumian);
        rl_reconnect_layout = rootView.findViewById(R.id.rl_reconnect_layout);
        tv_reconnect = (TextView) rootView.findViewById(R.id.tv_reconnect);
        local_textureView = (TextureView) rootView.findViewById(R.id.local_textureView);
        textureView = (TextureView) rootView.findViewById(R.id.textureView);
        mVsRoomVideoStub = (ViewStub) rootView.findViewById(R.id.vs_room_video_stub);

        ll_loading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        iv_loading = (ImageView) rootView.findViewById(R.id.iv_loading);

        iv_loading.setImageResource(R.drawable.game_loading);
        loadingDrawable = (AnimationDrawable) iv_loading.getDrawable();
        loadingDrawable.start();
        ll_loading.setVisibility(View.VISIBLE);
        ll_loading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        StrokeTextView strokeTextView = (StrokeTextView) rootView.findViewById(R.id.shenfentishi);
        StringBuilder stringBuilder = new StringBuilder();
        if (TextUtils.equals(RoomSubType.RoomType_Newbie_New.name(), roomSubType)) {
            stringBuilder.append("狼人x2 平民x2 预言家 猎人");
        } else if (TextUtils.equals(RoomSubType.RoomType_Newbie_Normal.name(), roomSubType)) {
            stringBuilder.append("狼人x3 平民x3 预言家 女巫 猎人");
        } else if (TextUtils.equals(RoomSubType.RoomType_Newbie_Advanced.name(), roomSubType) ||
                TextUtils.equals(RoomSubType.RoomType_Newbie_Advanced_Wolf.name(), roomSubType) ||
                TextUtils.equals(RoomSubType.RoomType_Ladder.name(), roomSubType)) {
            stringBuilder.append("狼人x4 平民x4 预言家 女巫 猎人 守卫");
        } else if (TextUtils.equals(RoomSubType.RoomType_Newbie_Advanced_WhiteWolf.name(),
                roomSubType)) {
            stringBuilder.append("白狼王x1 狼人x3 平民x4 预言家 女巫 猎人 守卫");
        }
        strokeTextView.setText(stringBuilder.toString());


    }

    public void setLoadingVisible(boolean visible) {
        if (loadingView != null) {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void initData() {
        if (WereWolfKilledApplication.getmUserBase() == null) {
            CommentDialogFragment exitGameDialog = CommentDialogFragment.newInstance(true, false,
                    getResources().getText(R.string.account_exception_title).toString(),
                    getResources().getText(R.string.account_exception_content).toString(), new
                            CommentDialogFragment.IDilaogListener() {
                                @Override
                                public void onAction() {
                                    WereWolfKilledApplication.logout();
                                    AldaNoSDK.ins().logout(getActivity());
                                    Intent intent = new Intent(getActivity(), LoginActivity
                                            .class);
                                    getActivity().startActivity(intent);
                                    getActivity().setResult(Activity.RESULT_OK);
                                    getActivity().finish();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
            if (exitGameDialog != null && !exitGameDialog.isVisible()) {
                exitGameDialog.show(getChildFragmentManager(), "CommentDialogFragment");
            }
        } else {
            grlTimerManager = new GRLTimerManager(getActivity().getApplicationContext(), rootView);
            grlTimerManager.setText("");
            grlTimerManager.setTextTitle("等待玩家进入");

            grlPlayerManager = new GRLPlayerManager(roomId, getActivity().getApplicationContext
                    (), rootView, GameRoomFragment.this, grlTimerManager);
            grlTopManager = new GRLTopManager(this.getActivity(), this, rootView, roomId,
                    grlPlayerManager);
            grlChatManager = new GRLChatManager(this.getActivity(), this, rootView, roomSubType, mode,
                    token, roomId, pass, cause, grlPlayerManager);

            grlPlayerManager.setPlayChatManager(grlChatManager);
            grlPlayerManager.setPlayTopManager(grlTopManager);


            ClientManager.getInstance().putCallBackHandler(roomHandler);
            AppLog.i("WWK_Log GameRoomFragment", "房间连接1");
            AppLog.i("WWK_Log GameRoomFragment", "进房协议参数 roomId = " + roomId + " roomSubType = " + roomSubType + " mode = " + mode);
            //进房连接
            ClientManager.getInstance().enterGameRoom(roomId, WereWolfKilledApplication.getmUserBase()
                    .getClient_id(), new Gson().toJson(new EnterRoomExtra(cause, token, pass)), roomSubType, mode);
            AppLog.i("WWK_Log GameRoomFragment", "房间连接2");
            room_bg.setVisibility(View.VISIBLE);
        }

    }

    private void initQiNiuVideoManager(boolean isHost) {
        int appOrientation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        QiNiuVideoConfig mVideoConfig = new QiNiuVideoConfig(mVsRoomVideoStub, appOrientation, roomInfo);

        if (mVideoManager == null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mVideoManager = new QiNiuVideoManager(mVideoConfig, mIVideoManagerListener);
            mVideoManager.setmCurrentUserId(WereWolfKilledApplication.getmUserBase().getUid());
        }
    }

    private void initZegoVideoManager(boolean isHost) {
        int appOrientation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        ZegoVideoConfig mVideoConfig = new ZegoVideoConfig(mVsRoomVideoStub);
        mVideoConfig.setAppOrientation(appOrientation);
        mVideoConfig.setRoomId(roomId);
        mVideoManager = new ZegoVideoManager(mVideoConfig, mIVideoManagerListener);
    }

    private void initWatchState() {
        if (grlChatManager != null) {
            grlChatManager.setIsWatch();
        }
        if (grlTopManager != null) {
            grlTopManager.setIsWatch();
        }
        if (grlPlayerManager != null) {
            grlPlayerManager.setIsWatch();
        }
    }

    private void enterRoomSuc() {
        loadingDrawable.stop();
        ll_loading.setVisibility(View.GONE);
        if (TextUtils.equals(cause, "normal")) {
            //游戏背景音乐
            BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans
                    .GAME_BG_MAIN, true);
        }
        if (mVideoManager != null) {
            mVideoManager.loginRoom();
        }
    }


    private boolean isExit;

    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != ll_loading && ll_loading.getVisibility() == View.VISIBLE) {
                if (!isExit) {
                    isExit = true;
                    MyToastUtils.makeToast(getActivity(), "再按一次退出游戏房间");
                    roomHandler.sendEmptyMessageDelayed(5001, 2000);
                } else {
                    ll_loading.setVisibility(View.GONE);
                    roomHandler.removeCallbacksAndMessages("");
                    getActivity().finish();
                }
            }
            return false;
        }
        return true;
    }

    /**
     * fragment stop的时候触发，屏幕没显示
     */
    @Override
    public void onStop() {
        super.onStop();
        AppLog.i("WWK_Log GameRoomFragment", "GameRoomFragment    onStop");
        fragmentIsStop = true;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_finish_invite_activity");
        WereWolfKilledApplication.roomIsOpen = false;
        WereWolfKilledApplication.isUserRead = false;
        AppLog.i("WWK_Log GameRoomFragment", "GameRoomFragment    onDestroy");
        handler.removeMessages(1004);
        handler.removeMessages(1003);
        handler.removeMessages(1002);
        handler.removeMessages(1001);
        linkedList.clear();
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_update_money");
        AppBroadcastHelper.getInstance().sendBroadcast("com.aldano.active_check_room_channel");
        //游戏背景音乐
        BackgroundMusicManager.getInstance().stopBackgroundMusic();
        //正在讲话音乐
        SpeakMusicManager.getInstance().stopSpeakMusic();
        //停止计时器
        TimerUtils.getInstance().stop();
        ClientManager.getInstance().removeCallBackHandler(roomHandler);
        if (roomHandler != null)
            roomHandler.removeCallbacksAndMessages(null);
        if (grlTimerManager != null) {
            grlTimerManager.cancel();
        }
        if (grlPlayerManager != null) {
            grlPlayerManager.reSetRoomData();
        }
        if (mVideoManager != null) {
            AppLog.i("WWK_Log GameRoomFragment", "GameRoomFragment    退房");
            mVideoManager.exitRoom();
        } else {
            AppLog.i("WWK_Log GameRoomFragment", "GameRoomFragment    退房  null");
        }
    }


    private void startNight(int startWaitTime) {

        if (grlPlayerManager.getCardShow() != null)
            grlPlayerManager.getCardShow().dismissAllowingStateLoss();
        //此时是否是6人局
        if (roomInfo.getMode() == RoomMode.RoomMode_Six) {
            TimerUtils.getInstance().start(startWaitTime > 0 ? startWaitTime : WereWolfKilledApplication.GameWolfTime);
            //设置计时控制ID(全局ID)
            grlPlayerManager.currentSecond = startWaitTime > 0 ? startWaitTime : WereWolfKilledApplication.GameWolfTime;

        } else {
            TimerUtils.getInstance().start(startWaitTime > 0 ? startWaitTime : WereWolfKilledApplication.GameWolfTime + WereWolfKilledApplication.GameWitchTime);
            //设置计时控制ID(全局ID)
            grlPlayerManager.currentSecond = startWaitTime > 0 ? startWaitTime : WereWolfKilledApplication.GameWolfTime + WereWolfKilledApplication.GameWitchTime;

        }
        grlPlayerManager.setTimerHandler();
        //天黑请闭眼开始显示
        if (grlPlayerManager.getCurrentUser().getCareer() == 3 ||
                grlPlayerManager.getCurrentUser().getCareer() == 2 ||
                grlPlayerManager.getCurrentUser().getCareer() == 5
                ) {
            //天黑请闭眼
            grlPlayerManager.showTianHeiQingBiYan(View.VISIBLE);
            grlTimerManager.setStart(Short.valueOf(String.valueOf(grlPlayerManager
                    .currentSecond)), getNightTitle());

            grlPlayerManager.closeGift();
            //游戏背景音乐
            BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans
                    .GAME_BG_ROOM_NIGHT_ALL, true);
        } else {
            //天黑请闭眼
            grlPlayerManager.showTianHeiQingBiYan(View.GONE);
            //角色管理器更新所有用户(现阶段是变成夜晚黑屏)
            grlPlayerManager.updateAllUsers();
            //游戏背景音乐
            BackgroundMusicManager.getInstance().playBackGroundMusic(MusicFileConstans
                    .GAME_BG_ROOM_NIGHT_ACTIVE, true);
        }
    }


}

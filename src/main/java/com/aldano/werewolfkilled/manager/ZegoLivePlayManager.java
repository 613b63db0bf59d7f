/*
 * Manages one user's audio and video in a game room through the ZegoLiveRoom SDK. It logs in to
 * the room, publishes the local camera stream, plays the streams of users on the mic, and switches
 * the background, logo, camera-closed and bad-network views around them. pushLoginRoom registers
 * every SDK callback. The login result and later stream events keep rtmpConnectList, mapping
 * userID to streamID, in sync and pass it to spleakCallBack. A phone-state listener tears the room
 * down while the phone rings and logs in again when it goes idle. A delayed check reports a bad
 * network if no remote video arrives within mDelayTime.
 */
package com.aldano.werewolfkilled.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.User;
import com.aldano.werewolfkilled.fragment.GameRoomFragment;
import com.aldano.werewolfkilled.kernel.InputBuilder;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.zego.ZegoApiManager;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZegoLivePlayManager {
    public final static String TAG = "WWK_Log ZegoLivePlayManager";

    /**
     * Shared instance taken from ZegoApiManager in init; the later null checks skip SDK calls when
     * it is absent.
     */
    public ZegoLiveRoom mZegoLiveRoom;
    /**
     * Built in publishStream as "s-" plus the user's uid plus the current milliseconds, e.g. uid
     * 42 at 1234 ms gives "s-42-1234", so each publish gets a new ID; it stays empty until the
     * first publish.
     */
    public String mPublishStreamID = ""; //推流streamID
    public String roomId;
    public Activity activity;
    public TextureView publicView, playView;
    /**
     * Holds one streamID per userID. Entries are added from the login result and from stream-add
     * events, and removed on stream-remove events. Only phoneCallRecycleZego clears it;
     * exitRoomRecycleZego and netDisConnect leave the entries in place.
     */
    public Map<String, String> rtmpConnectList = new ConcurrentHashMap<>(); //连麦队列
    private View gameLogo;
    public View roomBg; //房间背景
    private View gameCameraClosed;
    private View gameNetBad;
    private GameRoomFragment.SpleakCallBack spleakCallBack;
    private GRLPlayerManager.FreedomSpleakCallBack callBack;
    private InputBuilder.CameraToggleClient cameraToggleClient;
    /**
     * Becomes true only when the SDK reports a captured video size, not when startPublishing is
     * called. stopPlay reads it to keep the background hidden, and netDisConnect reads it to
     * decide whether to stop publishing.
     */
    private boolean isPublishStream = false;
    /**
     * Gates the phone-call handling: ringing and idle states act only while this is true.
     */
    private boolean isEnter = false;
    private Handler mHandler;
    /**
     * Milliseconds that setVedioNetReady waits before running mDelayRunable.
     */
    private long mDelayTime = 2000;
    private Runnable mDelayRunable;
    private GameRoomVideoListener mGameRoomVideoListener;
    /**
     * Set by onVideoSizeChangedTo and reset by setVedioNetReady; mDelayRunable reads it to choose
     * between the bad and normal outcomes.
     */
    private boolean mIsVideoSucceed = false;
    private boolean mIsShowNetView = false;
    /**
     * Compared with 4 when streams are added; in that phase only a user for whom isWolfMove is
     * true starts playing them.
     */
    private int mGameStatus = 0;
    private PhoneStateListener mPhoneStateListener;
    private User mCurrentUser;//自己

    public ZegoLivePlayManager(Activity activity, TextureView publicView, TextureView playView,
                               View roomBg, View logo, View gameCameraClosed, View gameNetBad,
                               String roomId, GameRoomFragment.SpleakCallBack spleakCallBack, GameRoomVideoListener mGameRoomVideoListener) {
        init(activity, publicView, playView, roomBg, logo, gameCameraClosed, gameNetBad, roomId, spleakCallBack, mGameRoomVideoListener);
    }

    private void init(Activity activity, TextureView publicView, TextureView playView,
                      View roomBg, View logo, View gameCameraClosed, View gameNetBad,
                      String roomId, GameRoomFragment.SpleakCallBack spleakCallBack, GameRoomVideoListener mGameRoomVideoListener) {
        this.mGameRoomVideoListener = mGameRoomVideoListener;
        this.activity = activity;
        this.gameCameraClosed = gameCameraClosed;
        this.gameNetBad = gameNetBad;
        this.publicView = publicView;
        this.playView = playView;
        this.roomBg = roomBg;
        this.roomId = roomId;
        this.gameLogo = logo;
        // new Handler() binds to the Looper of the constructing thread, so the manager must be
        // built on a thread that has one, and mDelayRunable runs on that thread.
        mHandler = new Handler();
        mDelayRunable = new Runnable() {
            @Override
            public void run() {
                // No remote video size has arrived since the last setVedioNetReady call, so the
                // listener gets the bad-network code; the listener stays silent if it is null.
                if (!mIsVideoSucceed) {
                    //明显的卡顿
                    mIsShowNetView = true;
                    if (null != ZegoLivePlayManager.this.mGameRoomVideoListener) {
                        ZegoLivePlayManager.this.mGameRoomVideoListener.onNetStatusChange(10002); // 网络差
                        AppLog.i(TAG, "网络不好");
                    }
                } else {
                    mIsShowNetView = false;
                }
            }
        };
        //SDK API 调用步骤1 创建直播对象
        mZegoLiveRoom = ZegoApiManager.getInstance().getZegoLiveRoom();
        this.spleakCallBack = spleakCallBack;
        // 设置应用窗口旋转后的方向为屏幕方向（横屏姿势）
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        mZegoLiveRoom.setAppOrientation(rotation);
        //竖屏时SDK编码角度设置横屏的宽高
        ZegoAvConfig zegoAvConfig = ZegoApiManager.getInstance().getZegoAvConfig();
        int videoEncodeResolutionWidth = zegoAvConfig.getVideoEncodeResolutionWidth();
        int videoEncodeResolutionHeight = zegoAvConfig.getVideoEncodeResolutionHeight();
        // Swaps width and height when their shape disagrees with the screen. For example, a
        // 640x360 config at ROTATION_0 becomes 360x640 for both encode and capture, while 360x640
        // at ROTATION_0 is left unchanged.
        if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && videoEncodeResolutionWidth > videoEncodeResolutionHeight
                || (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && videoEncodeResolutionHeight > videoEncodeResolutionWidth
                ) {
            zegoAvConfig.setVideoEncodeResolution(videoEncodeResolutionHeight, videoEncodeResolutionWidth);
            zegoAvConfig.setVideoCaptureResolution(videoEncodeResolutionHeight, videoEncodeResolutionWidth);
        }
        // The possibly swapped config is written back to ZegoApiManager so the SDK uses it.
        ZegoApiManager.getInstance().setZegoConfig(zegoAvConfig);
        // 初始化来电监听器
        initPhoneCallingListener();
        // The background stays visible until a captured or remote video size callback hides it.
        roomBg.setVisibility(View.VISIBLE);
    }

    //登录房间
    public void pushLoginRoom() {
        //SDK API 调用步骤2 登录房间
        mZegoLiveRoom.loginRoom(roomId, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                // Any nonzero errorCode is ignored: there is no retry, and neither the map nor
                // spleakCallBack is touched.
                if (errorCode == 0) {
                    // 登录房间成功
                    AppLog.i(TAG, "ZegoLoginCompletionCallback   连麦进房成功，开始推流  麦上人数 zegoStreamInfos = " + zegoStreamInfos.length);
                    for (ZegoStreamInfo zegoStreamInfo : zegoStreamInfos) {
                        // Skips a user whose recorded streamID is unchanged, so a repeated login
                        // does not restart the same stream; a user with a different streamID has
                        // the new one stored and played.
                        if (!TextUtils.equals(rtmpConnectList.get(zegoStreamInfo.userID), zegoStreamInfo.streamID)) {
                            rtmpConnectList.put(zegoStreamInfo.userID, zegoStreamInfo.streamID);
                            AppLog.i(TAG, "ZegoRoomCallback  onStreamUpdated 增加 userID = " + zegoStreamInfo.userID + "  streamID = " + zegoStreamInfo.streamID + "mGameStatus = " + mGameStatus);
                            // 狼人行动阶段只有狼人能看到连麦
                            if (mGameStatus == 4) {
                                if (isWolfMove()) {
                                    startPlay(zegoStreamInfo.streamID);
                                }
                            } else {
                                startPlay(zegoStreamInfo.streamID);
                            }
                        }
                    }
                    // Passes the live map itself, so the receiver sees later changes;
                    // spleakCallBack must be non-null here.
                    spleakCallBack.spleakUpDate(rtmpConnectList);
                    AppLog.i(TAG, "ZegoRoomCallback  连麦总人数 = " + rtmpConnectList.size());
                }
            }
        });
        //SDK API 调用步骤3 设置直播回调
        //设置推流接口回调
        mZegoLiveRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {

            @Override
            public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
                // A stateCode of 0 means success and triggers the callback stored by startPublish;
                // on failure only a log line is written.
                if (stateCode == 0) {
                    AppLog.i(TAG, "ZegoLivePublisherCallback  推流成功");
                    if (callBack != null) {
                        callBack.success();
                    }
                } else {
                    AppLog.i(TAG, "ZegoLivePublisherCallback  推流失败  stateCode = " + stateCode);
                }
            }

            @Override
            public void onJoinLiveRequest(int i, String s, String s1, String s2) {

            }

            @Override
            public void onPublishQualityUpdate(String s, ZegoStreamQuality zegoStreamQuality) {

            }

            @Override
            public AuxData onAuxCallback(int i) {
                return null;
            }

            @Override
            public void onCaptureVideoSizeChangedTo(int width, int height) {
                AppLog.i(TAG, "推流窗口大小变化   onCaptureVideoSizeChangedTo  width  = " + width + "  height = " + height);
                // The first captured frame size is what marks publishing as active and hides the
                // background.
                isPublishStream = true;
                roomBg.setVisibility(View.GONE);
            }

            @Override
            public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

            }

        });
        //设置拉流接口回调
        mZegoLiveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {

            @Override
            public void onPlayStateUpdate(int stateCode, String streamID) {
                if (stateCode == 0) {
                    AppLog.i(TAG, "ZegoLivePlayerCallback   拉流成功");
                } else {
                    AppLog.i(TAG, "ZegoLivePlayerCallback   拉流失败  stateCode = " + stateCode);
                }
            }

            @Override
            public void onPlayQualityUpdate(String s, ZegoStreamQuality zegoStreamQuality) {

            }

            @Override
            public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

            }

            @Override
            public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

            }

            @Override
            public void onVideoSizeChangedTo(String streamID, int width, int height) {
                AppLog.i(TAG, "拉流窗口大小变化   onVideoSizeChangedTo  streamID = " + streamID + "  width  = " + width + "  height = " + height);
                // A remote frame size counts as working video: the background is hidden, a pending
                // mDelayRunable sees success, and the listener gets the normal-network code.
                roomBg.setVisibility(View.GONE);
                mIsVideoSucceed = true;
                if (null != mGameRoomVideoListener)
                    mGameRoomVideoListener.onNetStatusChange(10003); // 网络正常
            }

        });
        //设置房间相关的回调，推流、拉流的质量，房间状态回调等这里还可以设置
        mZegoLiveRoom.setZegoRoomCallback(new IZegoRoomCallback() {

            @Override
            public void onKickOut(int i, String s) {

            }

            @Override
            public void onDisconnect(int errorCode, String roomID) {
                AppLog.i(TAG, "ZegoRoomCallback  onDisconnect  errorCode = " + errorCode + "  roomID = " + roomID);
            }

            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomID) {
                AppLog.i(TAG, "ZegoRoomCallback  房间流列表实时更新 ");
                // A null or empty list is ignored, and types other than 2001 and 2002 are ignored
                // as well.
                if (streamList != null && streamList.length > 0) {
                    switch (type) {
                        case 2001:
                            //新加流
                            for (ZegoStreamInfo zegoStreamInfo : streamList) {
                                // Uses the same duplicate check and status-4 gate as the login
                                // result, so a repeated add event for a known stream does nothing.
                                if (!TextUtils.equals(rtmpConnectList.get(zegoStreamInfo.userID), zegoStreamInfo.streamID)) {
                                    rtmpConnectList.put(zegoStreamInfo.userID, zegoStreamInfo.streamID);
                                    AppLog.i(TAG, "ZegoRoomCallback  onStreamUpdated 增加 userID = " + zegoStreamInfo.userID + "  streamID = " + zegoStreamInfo.streamID + "mGameStatus = " + mGameStatus);
                                    if (mGameStatus == 4) {
                                        AppLog.i(TAG, "狼人沟通逻辑1");
                                        if (isWolfMove()) {
                                            AppLog.i(TAG, "狼人沟通逻辑2");
                                            startPlay(zegoStreamInfo.streamID);
                                        }
                                    } else {
                                        AppLog.i(TAG, "狼人沟通逻辑3");
                                        startPlay(zegoStreamInfo.streamID);
                                    }
                                }
                            }
                            spleakCallBack.spleakUpDate(rtmpConnectList);
                            AppLog.i(TAG, "ZegoRoomCallback  连麦总人数 = " + rtmpConnectList.size());
                            break;
                        case 2002:
                            //删减流
                            for (ZegoStreamInfo zegoStreamInfo : streamList) {
                                // Removes only users that have a non-empty entry, and stops the
                                // streamID carried by the event rather than the one stored in the
                                // map.
                                if (!TextUtils.isEmpty(rtmpConnectList.get(zegoStreamInfo.userID))) {
                                    AppLog.i(TAG, "ZegoRoomCallback  onStreamUpdated 删除 userID = " + zegoStreamInfo.userID);
                                    rtmpConnectList.remove(zegoStreamInfo.userID);
                                    stopPlay(zegoStreamInfo.streamID);
                                }
                            }
                            // The listener is notified even when no entry was removed.
                            spleakCallBack.spleakUpDate(rtmpConnectList);
                            AppLog.i(TAG, "ZegoRoomCallback  连麦总人数 = " + rtmpConnectList.size());
                            break;
                    }
                }
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomID) {

            }

            @Override
            public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {

            }

        });
        //设置直播事件回调,如果不需要监控直播质量，可以不添加
        mZegoLiveRoom.setZegoLiveEventCallback(new IZegoLiveEventCallback() {

            @Override
            public void onLiveEvent(int i, HashMap<String, String> hashMap) {
                // Only logs the event; the switch takes no action for any value.
                AppLog.i(TAG, "ZegoLiveEventCallback  重连类型  i = " + i + "   详细信息 = " + hashMap.toString());
                switch (i) {
                    default:
                        break;
                }
            }
        });
    }

    public void startPublish(boolean cameraOn) {
        // Passing null clears any callback stored by an earlier call.
        startPublish(cameraOn, null);
    }

    public void startPublish(boolean cameraOn, GRLPlayerManager.FreedomSpleakCallBack callBack) {
        // The callback is stored before the permission check, so it stays in place for
        // onPublishStateUpdate even if publishing starts later.
        this.callBack = callBack;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // On Android 6 and later, a missing camera or microphone grant requests both with
                // code 101 and publishes nothing in this call; publishing then waits for another
                // call to startPublish.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 101);
            } else {
                publishStream(cameraOn);
            }
        } else {
            publishStream(cameraOn);
        }
    }

    /**
     * 推送视频文件流
     *
     * @param cameraOn 是否开启摄像头
     */
    private void publishStream(boolean cameraOn) {
        // With the camera off, the logo replaces the preview, but startPublishing still runs
        // below, so the stream is published with the camera disabled.
        if (cameraOn) {
            publicView.setVisibility(View.VISIBLE);
            //SDK API 调用步骤5 设置推流预览View
            mZegoLiveRoom.setPreviewView(publicView);
            //SDK API 调用步骤6 设置推流预览模式
            mZegoLiveRoom.setPreviewViewMode(1);
            //SDK API 调用步骤7 开启预览
            mZegoLiveRoom.startPreview();
            gameCameraClosed.setVisibility(View.GONE);
            gameNetBad.setVisibility(View.GONE);
            gameLogo.setVisibility(View.GONE);
        } else {
            gameLogo.setVisibility(View.VISIBLE);
            publicView.setVisibility(View.GONE);
        }
        //SDK API 调用步骤8 开启视频摄像机
        mZegoLiveRoom.enableCamera(cameraOn);
        //SDK API 调用步骤9 设置直播StreamID  然后开始推流
        mPublishStreamID = "s-" + WereWolfKilledApplication.getmUserBase().getUid() + "-" + System.currentTimeMillis();
        AppLog.i(TAG, "开始推送视频流   streamID = " + mPublishStreamID);
        // Publishing is asynchronous; success comes back through onPublishStateUpdate and then
        // onCaptureVideoSizeChangedTo.
        mZegoLiveRoom.startPublishing(mPublishStreamID, "", 0);

    }

    /**
     * 停止推流
     */
    public void stopPublicStream() {
        AppLog.i(TAG, "停止推送视频流   ");
        // Dropping the callback keeps later publish state updates from reaching a caller that has
        // already stopped.
        callBack = null;
        isPublishStream = false;
        gameLogo.setVisibility(View.VISIBLE);
        gameCameraClosed.setVisibility(View.GONE);
        gameNetBad.setVisibility(View.GONE);
        Log.e("gameNetbad", "gameNetBad close");
        roomBg.setVisibility(View.VISIBLE);
        publicView.setVisibility(View.GONE);
        // Publishing stops first, then the preview, and the view is detached last so the SDK no
        // longer draws into publicView.
        mZegoLiveRoom.stopPublishing();
        mZegoLiveRoom.stopPreview();
        mZegoLiveRoom.setPreviewView(null);
    }

    public void setVedioNetReady() {
        // Clears every pending post on this handler, so only the newest check runs; calls at 0 s
        // and 1 s leave a single check at 3 s.
        mHandler.removeCallbacksAndMessages(null);
        mIsVideoSucceed = false;
        mHandler.postDelayed(mDelayRunable, mDelayTime);
    }

    /**
     * 开始播放视频流
     *
     * @param streamID 视频id
     */
    public void startPlay(String streamID) {
        AppLog.i(TAG, "开始播放视频流   streamID = " + streamID);
        // A null or empty streamID changes no views and plays nothing.
        if (!TextUtils.isEmpty(streamID)) {
            // With no cameraToggleClient set, the camera is treated as on and the overlays are
            // hidden.
            if (cameraToggleClient != null && !cameraToggleClient.getCameraToggle()) { //镜头关闭
                gameLogo.setVisibility(View.VISIBLE);
                gameCameraClosed.setVisibility(View.VISIBLE);
            } else {
                gameCameraClosed.setVisibility(View.GONE);
                gameLogo.setVisibility(View.GONE);
            }
            // The background is shown while the stream starts and hidden again by
            // onVideoSizeChangedTo once frames arrive.
            roomBg.setVisibility(View.VISIBLE);
            playView.setVisibility(View.VISIBLE);
            //SDK API 调用步骤10 开始拉流
            mZegoLiveRoom.startPlayingStream(streamID, playView);

            //SDK API 调用步骤11 设置拉流视频内容显示模式
            mZegoLiveRoom.setViewMode(1, streamID);
        }
    }

    public void setCameraToggle(InputBuilder.CameraToggleClient cameraToggleClient) {
        this.cameraToggleClient = cameraToggleClient;
    }

    public void netDisConnect() {
        roomBg.setVisibility(View.VISIBLE);
        // Publishing is stopped only if the SDK has confirmed capture through isPublishStream.
        if (isPublishStream) {
            stopPublicStream();
        }

        // Every known stream stops playing, but its entry stays in the map.
        if (rtmpConnectList.size() > 0) {
            for (Map.Entry<String, String> entry : rtmpConnectList.entrySet()) {
                String streamID = entry.getValue();
                mZegoLiveRoom.stopPlayingStream(streamID);
            }
        }
    }

    /**
     * 停止播放视频流
     *
     * @param streamID 视频id
     */
    public void stopPlay(String streamID) {
        AppLog.i(TAG, "停止播放视频流   streamID = " + streamID);
        // While our own stream is publishing, the background stays hidden.
        if (!isPublishStream) {
            roomBg.setVisibility(View.VISIBLE);
        }
        gameLogo.setVisibility(View.VISIBLE);
        gameCameraClosed.setVisibility(View.GONE);
        gameNetBad.setVisibility(View.GONE);
        Log.e("gameNetbad", "gameNetBad close");
        playView.setVisibility(View.GONE);
        // The view is detached before the stream stops, so no more frames are drawn into playView.
        mZegoLiveRoom.updatePlayView(streamID, null);
        mZegoLiveRoom.stopPlayingStream(streamID);
    }

    /**
     * 电话来电回收即构资源
     */
    public void phoneCallRecycleZego() {
        // Clearing the map lets the next pushLoginRoom replay every stream from the login result,
        // and pushLoginRoom also registers the callbacks removed here again. The phone listener is
        // left registered so the idle state can rejoin.
        if (mZegoLiveRoom != null) {
            roomBg.setVisibility(View.VISIBLE);
            stopPublicStream();
            for (Map.Entry<String, String> entry : rtmpConnectList.entrySet()) {
                String streamID = entry.getValue();
                mZegoLiveRoom.stopPlayingStream(streamID);
            }
            rtmpConnectList.clear();
            mZegoLiveRoom.setZegoLivePublisherCallback(null);
            mZegoLiveRoom.setZegoLivePlayerCallback(null);
            mZegoLiveRoom.setZegoRoomCallback(null);
            mZegoLiveRoom.setZegoLiveEventCallback(null);
            mZegoLiveRoom.logoutRoom();

        }
    }

    /**
     * 退出/销毁房间回收即构资源
     */
    public void exitRoomRecycleZego() {
        if (mZegoLiveRoom != null) {
            // isEnter is cleared and the phone listener is unregistered with LISTEN_NONE before
            // teardown, so no call event can log in again after exit.
            isEnter = false;
            ((TelephonyManager) activity.getSystemService(Service.TELEPHONY_SERVICE)).listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
            stopPublicStream();
            for (Map.Entry<String, String> entry : rtmpConnectList.entrySet()) {
                String streamID = entry.getValue();
                mZegoLiveRoom.stopPlayingStream(streamID);
            }
            mZegoLiveRoom.setZegoLivePublisherCallback(null);
            mZegoLiveRoom.setZegoLivePlayerCallback(null);
            mZegoLiveRoom.setZegoRoomCallback(null);
            mZegoLiveRoom.setZegoLiveEventCallback(null);
            mZegoLiveRoom.logoutRoom();
        }
    }

    /**
     * 美颜
     *
     * @param open 是否开启
     */
    public void enableBeautifying(boolean open) {
        if (mZegoLiveRoom != null) {
            // Passes 3 to the SDK when open is true and 0 otherwise.
            int bFlag = 3;
            if (!open) {
                bFlag = 0;
            }
            mZegoLiveRoom.enableBeautifying(bFlag);
        }
    }

    /**
     * 开关摄像头
     *
     * @param enable 是否开启
     */
    public void enableCamera(boolean enable) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.enableCamera(enable);
        }
    }

    /**
     * 设置是否前置摄像头
     *
     * @param enable 是否使用前置摄像头
     */
    public void switchCameraCam(boolean enable) {
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.setFrontCam(enable);
        }
    }

    /**
     * 用户是否进入游戏房间
     *
     * @param isEnter 是否已进入
     */
    public void setUserEnterRoom(boolean isEnter) {
        this.isEnter = isEnter;
    }

    /**
     * 初始化手机来电监听
     */
    protected void initPhoneCallingListener() {
        // Only the idle and ringing states act; any other call state falls to default and is
        // ignored.
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        AppLog.i(TAG, "来电挂断空闲中，重新进房连麦");
                        if (isEnter) {
                            AppLog.i(TAG, "玩家进入游戏房间成功，重新进房连麦");
                            // Logs in again and registers every callback again; streams cleared in
                            // phoneCallRecycleZego play again from the login result, but
                            // publishing is not restarted here.
                            pushLoginRoom();
                        } else {
                            AppLog.i(TAG, "玩家没有在游戏房间，暂不进行连麦操作");
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        AppLog.i(TAG, "来电响铃中，停止发布与播放");
                        if (isEnter) {
                            AppLog.i(TAG, "玩家进入游戏房间成功，停止发布与播放");
                            // Stops publishing, stops every played stream, clears the map and logs
                            // out of the room.
                            phoneCallRecycleZego(); //停止发布与播放  停止预览  停止推流
                        } else {
                            AppLog.i(TAG, "玩家没有在游戏房间，暂不进行连麦操作");
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Service.TELEPHONY_SERVICE);
        // Starts delivering call-state changes to the listener until exitRoomRecycleZego
        // unregisters it.
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    public void setGameStatus(int game_status_waitstart) {
        // The new status affects only streams added later; streams that are already playing are
        // not stopped or started when it changes.
        this.mGameStatus = game_status_waitstart;
    }

    public void setCurrentUser(User currentUser) {
        this.mCurrentUser = currentUser;
    }

    // 自己是否为狼人
    private boolean isWolfMove() {
        // A null user or any career other than 1 yields false.
        if (mCurrentUser != null && mCurrentUser.getCareer() == 1)
            return true;
        return false;
    }

}

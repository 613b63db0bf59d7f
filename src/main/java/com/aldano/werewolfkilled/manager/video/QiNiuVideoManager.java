/*
 * Runs a game room's video and voice conference through the Qiniu RTC streaming SDK, behind the
 * VideoManager base class. init builds the callback objects, inflates the preview layout from the
 * config's ViewStub, and then creates and configures the SDK manager with camera, codec and
 * conference options. loginRoom joins the conference on a background thread, and exitRoom leaves
 * it and releases it. The publish and pull methods switch the local preview, the remote window and
 * the SDK calls on or off, and update the speaker list kept by the base class. SDK callbacks turn
 * conference states, remote audio or window events and audio levels into calls on mVMListener;
 * mIsPublishAudio, mIsPublishVideo and mIsFreedomSpeak decide what gets reported.
 */
package com.aldano.werewolfkilled.manager.video;

import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.bean.RoomInfo;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions;
import com.qiniu.pili.droid.rtcstreaming.RTCConferenceState;
import com.qiniu.pili.droid.rtcstreaming.a_2;
import com.qiniu.pili.droid.rtcstreaming.b_2;
import com.qiniu.pili.droid.rtcstreaming.d;
import com.qiniu.pili.droid.rtcstreaming.g;
import com.qiniu.pili.droid.rtcstreaming.h;
import com.qiniu.pili.droid.rtcstreaming.i;
import com.qiniu.pili.droid.rtcstreaming.j;
import com.qiniu.pili.droid.rtcstreaming.k;
import com.qiniu.pili.droid.rtcstreaming.m;
import com.qiniu.pili.droid.rtcstreaming.n;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * 七牛连麦管理工具
 */

public class QiNiuVideoManager extends VideoManager {

    public static final String TAG = "wwk QiNiuVideoManager";
    /**
     * Set only when the config passed to init is a QiNiuVideoConfig; the ViewStub, room info and
     * token are read from it.
     */
    private QiNiuVideoConfig mQiNiuVideoConfig; // 七牛连麦配置数据

    private AspectFrameLayout mAFL;
    private GLSurfaceView mLocalPreviewFrameView;
    private View mInRemoteWindowA;
    private GLSurfaceView mDisplayView;
    /**
     * The one remote window built in initQiNiuSDK from mInRemoteWindowA and mDisplayView;
     * pullMedia and endPullMedia show and hide it.
     */
    private n mRTCVideoWindowA;

    private g mRTCStreamingManager; // 七牛连麦管理器
    /**
     * startConferenceInternal overwrites this with the room id plus QINIU_TEST, so the room name
     * read in initQiNiuSDK is not the name sent when joining.
     */
    private String mRoomName;   // 连麦房间ID
    private String mRoomToken;  // 进房间TOKEN
    private CameraStreamingSetting mCameraStreamingSetting;
    private RoomInfo mRoomInfo;
    private boolean mIsLandscape;
    private boolean mIsSwCodec;
    /**
     * Ordinal of the camera facing that chooseCameraFacingId picks at setup.
     */
    private int mCurrentCamFacingIndex;
    private boolean mIsDebugModeEnabled = true;

    private b_2 mRTCAudioLevelCallback; // 获取声音大小
    private int mCurrentSoundLevel; // 当前音量的大小
    /**
     * When true, the audio level callback is registered at setup, and g(true) is called once the
     * conference has started.
     */
    boolean mAudioLevelCallback = true;

    private h mRTCMediaSubscribeCallback;
    private d mRTCStreamingStateChangedListener;//状态回调
    private m mRTCUserEventListener;//用户进出回调
    private i mRTCRemoteAudioEventListener; // 连麦用户音频状态改变
    private j mRTCRemoteWindowEventListener; // 连麦用户视频状态改变

    /**
     * While either publish flag is true, the audio level callback reports one level for the
     * current user instead of per-user levels. While this flag is true, remote audio unpublish
     * events also skip onEndPullMedia.
     */
    private boolean mIsPublishVideo = false;
    /**
     * Set by publishAudio and cleared by unPublishAudio.
     */
    private boolean mIsPublishAudio = false;
    public boolean mIsStatsEnabled = true; // 统计信息

    private boolean mIsPhoneCall; // 是否正在接电话中

    /**
     * Appended to the room id to form the conference room name in startConferenceInternal.
     */
    private String QINIU_TEST = ""; // 房间名后缀

    public QiNiuVideoManager(IVideoConfig config, IVideoManagerListener listener) {
        super(config, listener);
    }

    @Override
    public void init(IVideoConfig config, IVideoManagerListener listener) {
        // The listeners are built first so that their fields are non-null when initQiNiuSDK
        // registers them at the end of this method.
        initListener();

        super.init(config, listener);

        // The cast happens only for a QiNiuVideoConfig; the lines below read the stub, room info
        // and token through this field.
        if (QiNiuVideoConfig.class.isInstance(config)) {
            mQiNiuVideoConfig = (QiNiuVideoConfig) config;
        }
        // 初始化七牛布局
        ViewStub viewStub = mQiNiuVideoConfig.getViewStub();
        // The layout must be inflated before the SDK manager is created, because the
        // AspectFrameLayout and the local GLSurfaceView found in it go to the manager's
        // constructor.
        viewStub.setLayoutResource(R.layout.game_room_view_display_qiniu);
        View mCameraStreamingView = viewStub.inflate();
        mAFL = (AspectFrameLayout) mCameraStreamingView.findViewById(R.id.cameraPreview_afl); // 获取根布局
        mAFL.setShowMode(AspectFrameLayout.SHOW_MODE.FULL);

        mLocalPreviewFrameView = (GLSurfaceView) mCameraStreamingView.findViewById(R.id.cameraPreview_surfaceView);
        mInRemoteWindowA = mCameraStreamingView.findViewById(R.id.RemoteWindowA);
        // The remote container and its GLSurfaceView are kept for the single remote window created
        // in initQiNiuSDK.
        mDisplayView = (GLSurfaceView) mCameraStreamingView.findViewById(R.id.RemoteGLSurfaceViewA);

        initQiNiuSDK();
    }

    private void initQiNiuSDK() {
        g.a(mContext.getApplicationContext()); // 初始化连麦SDK

        // Without room info, mRoomName and mRoomToken keep their earlier values; setRoomInfo can
        // supply both later, before loginRoom is called.
        mRoomInfo = mQiNiuVideoConfig.getRoomInfo(); // 获取房间信息
        if (mRoomInfo != null) {
            mRoomName = mRoomInfo.getRoomName();
            mRoomToken = mQiNiuVideoConfig.getRoomToken();
        }

        mIsSwCodec = true; // 是否软解
        // beautyAvailable returns false here without changing anything, so the face beauty block
        // below depends only on mBeautyAvailable as the base class holds it.
        beautyAvailable(false); // 美颜开关
        CameraStreamingSetting.CAMERA_FACING_ID camFacingId = chooseCameraFacingId(); // 获取支持的摄像头类型
        mCurrentCamFacingIndex = camFacingId.ordinal();

        mCameraStreamingSetting = new CameraStreamingSetting();
        // The preview uses continuous focus and a medium preview size at 16:9, and touch focus is
        // reset after 3000 ms.
        mCameraStreamingSetting.setCameraFacingId(camFacingId)
                .setContinuousFocusModeEnabled(true)
                .setRecordingHint(false)
                .setResetTouchFocusDelayInMs(3000)
                .setFocusMode("continuous-picture")
                .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
        // The face beauty values 0.8, 0.8 and 0.6 and the beauty filter are applied only when the
        // base flag mBeautyAvailable is true.
        if (mBeautyAvailable) {
            mCameraStreamingSetting.setBuiltInFaceBeautyEnabled(true); // Set to use builtin face beauty plugin
            mCameraStreamingSetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(0.8f, 0.8f, 0.6f));
            mCameraStreamingSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
        }

        // mIsSwCodec is set to true just above, so the software video and audio codec is chosen,
        // and options.a(!mIsSwCodec) below receives false.
        AVCodecType avCodecType = mIsSwCodec ? AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC : AVCodecType.HW_VIDEO_YUV_AS_INPUT_WITH_HW_AUDIO_CODEC;
        mRTCStreamingManager = new g(mContext.getApplicationContext(), mAFL, mLocalPreviewFrameView, avCodecType); // 创建连麦管理对象
        // Every listener is registered on the manager before the options, the window and the
        // camera settings are applied; mRTCAudioLevelCallback is registered only when
        // mAudioLevelCallback is true.
        mRTCStreamingManager.a(mRTCStreamingStateChangedListener);
        mRTCStreamingManager.a(mRTCRemoteWindowEventListener);
        mRTCStreamingManager.a(mRTCRemoteAudioEventListener);
        mRTCStreamingManager.a(mRTCUserEventListener);
        mRTCStreamingManager.e(mIsDebugModeEnabled);
        mRTCStreamingManager.a(mRTCMediaSubscribeCallback);

        if (mAudioLevelCallback) {
            mRTCStreamingManager.a(mRTCAudioLevelCallback);
        }

        RTCConferenceOptions options = new RTCConferenceOptions();
        // 视频编码尺寸比例 16:9
        options.a(RTCConferenceOptions.VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9);

        options.a(1);

        // The two arguments evaluate to 819,200 and 1,048,576.
        options.a(800 * 1024, 1024 * 1024);//注意:跟踪码率变化情况时，该值的设置.
        options.b(15);

        options.a(!mIsSwCodec);
        mRTCStreamingManager.a(options);

        // Only this one window object is created and added; it is kept in mRTCVideoWindowA for
        // pullMedia and endPullMedia.
        n mLeftWindow = new n(mInRemoteWindowA, mDisplayView);
        mRTCStreamingManager.a(mLeftWindow);
        mRTCVideoWindowA = mLeftWindow;
        // The camera settings are applied last, after the options and the window, with null as the
        // second argument.
        mRTCStreamingManager.a(mCameraStreamingSetting, null);
        AppLog.i(TAG, "进房初始化！");
    }

    @Override
    public void setRoomInfo(RoomInfo roomInfo, String token) {
        super.setRoomInfo(roomInfo, token);

        // Replaces both values that startConferenceInternal uses; if the token passed here is
        // null, the join falls back to the config's token.
        mRoomInfo = roomInfo;
        mRoomToken = token;
    }

    /**
     * Calls d() only when c() returns true, and returns true either way; exitRoom and phoneCall
     * both go through it.
     */
    private boolean stopConference() {
        if (mRTCStreamingManager.c()) {
            mRTCStreamingManager.d();
        }

        return true;
    }

    /**
     * Queues the join on AsyncTask's shared executor, off the caller's thread, and does so only
     * when c() returns false. The true it returns says nothing about the join; the outcome arrives
     * later through the callback in startConferenceInternal.
     */
    private boolean startConference() {
        if(!mRTCStreamingManager.c()) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    startConferenceInternal();
                }
            });
        }

        return true;
    }

    /**
     * Returns true once the join request has been issued, not when the join succeeds. Returns
     * false when room info or the token is missing, and then only a log line is written.
     */
    private boolean startConferenceInternal() {
        boolean startConferenceRes = false;

        if (mRoomInfo == null) {
            AppLog.i(TAG, "无法获取房间信息！mRoomInfo is null!");
        } else {
            // The room name comes from the room id: id 1024 with suffix "_t" gives "1024_t".
            mRoomName = mRoomInfo.getRoomId() + QINIU_TEST;
            if (mRoomToken == null && mQiNiuVideoConfig != null) {
                mRoomToken = mQiNiuVideoConfig.getRoomToken();
            }
            if (mRoomToken == null) {
                AppLog.i(TAG, "无法获取房间信息！");
            } else {
                // The base class user id is used first; the application user's uid is the fallback
                // when that id is null or empty.
                String userId = getmCurrentUserId();
                if (TextUtils.isEmpty(userId)) {
                    userId = WereWolfKilledApplication.getmUserBase().getUid();
                }

                AppLog.i(TAG, "开始连麦进房！");
                AppLog.i(TAG, "userId = " + userId + "      " + "mRoomName = " + mRoomName + "      " + "mRoomToken = " + mRoomToken);
                mRTCStreamingManager.a(userId, mRoomName, mRoomToken, new k() {
                    @Override
                    public void onStartConferenceSuccess() {
                        AppLog.i(TAG, "进房开启连麦成功！");
                        // On success the room is marked as entered, and the level callback is
                        // registered once more after the g(true) call.
                        mRTCStreamingManager.f(mIsStatsEnabled);

                        setEnterRoom(true);

                        if (mAudioLevelCallback) {
                            mRTCStreamingManager.g(true);
                        }
                        mRTCStreamingManager.a(mRTCAudioLevelCallback);
                    }

                    @Override
                    public void onStartConferenceFailed(int errorCode) {
                        // On failure the code only logs the current time three ways (milliseconds,
                        // Date and a formatted string) and marks the room as not entered.
                        long l = System.currentTimeMillis();
                        AppLog.i(TAG, "longTime:" + l);
                        Date date = new Date(l);
                        AppLog.i(TAG, "nowTime:" + date);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd HH mm ss");
                        String formatTime = sdf.format(date);
                        AppLog.i(TAG, "formatTime:" + formatTime);
                        AppLog.i(TAG, "进房开启连麦失败！");
                        setEnterRoom(false);
                    }
                });

                startConferenceRes = true;
            }
        }

        return startConferenceRes;
    }

    private void initListener() {
        // There are two report modes. While this user publishes audio or video, its single level
        // is sent under mCurrentUserId; otherwise each entry of the per-user map is sent. Every
        // level is multiplied by 6, so a reported 7 becomes 42.
        mRTCAudioLevelCallback = new b_2() {
            @Override
            public void onAudioLevelChanged(a_2 audioLevelInfo) {
                mCurrentSoundLevel = audioLevelInfo.a();

                if (mIsPublishAudio || mIsPublishVideo) {
                    mVMListener.onAudioLevel(mCurrentUserId, audioLevelInfo.a() * 6); // 范围0-60
                } else {
                    Map<String, Integer> floorSpeakerInfoDataModels = audioLevelInfo.c();
                    // An empty map sends nothing to the listener.
                    if (floorSpeakerInfoDataModels.size() != 0) {
                        Set<Map.Entry<String, Integer>> entrys = floorSpeakerInfoDataModels.entrySet();
                        for (Map.Entry<String, Integer> entry : entrys) {
                            AppLog.i("AudioLevel", "Map----->:Key = " + entry.getKey() + "Value = " + entry.getValue());
                            mVMListener.onAudioLevel(entry.getKey(), entry.getValue() * 6); // 范围0-60
                        }
                    }
                }

                AppLog.i("AudioLevel", "---------音量回调end----------");
            }
        };

        // Always returns true, so every remote video stream offered is taken; mMediaAvailable is
        // only logged.
        mRTCMediaSubscribeCallback = new h() { // 视频拉流的回调，默认返回为True
            @Override
            public boolean isSubscribeVideoStream(String remoteVideoUserId) {
                AppLog.i(TAG, "RTCMediaSubscribeCallback！" + mMediaAvailable + "remote video published: " + remoteVideoUserId);
                return true;
            }
        };

        // Join and leave events are only logged; the speaker list is driven by the audio and
        // window listeners below.
        mRTCUserEventListener = new m() {
            @Override
            public void onUserJoinConference(String userId) {
                AppLog.i(TAG, "onUserJoinConference: " + userId);
            }

            @Override
            public void onUserLeaveConference(String userId)  {
                AppLog.i(TAG, "onUserLeaveConference: " + userId);
            }
        };

        mRTCRemoteAudioEventListener = new i() {
            @Override
            public void onRemoteAudioPublished(String userId) {
                AppLog.i(TAG, "onRemoteAudioAttached: " + userId);
                // Events are ignored when the id is empty, when mCurrentUserId is not yet set, or
                // when the event is about this user; the window listener applies the same filter.
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(mCurrentUserId) && !TextUtils.equals(userId, mCurrentUserId)) {
                    addSpeakers(userId);
                    mVMListener.onPullMedias(1, userId);
                }
            }

            @Override
            public void onRemoteAudioUnpublished(String userId) {
                AppLog.i(TAG, "onRemoteAudioDetached: " + userId + "!mIsPublishVideo = " + !mIsPublishVideo);

                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(mCurrentUserId) && !TextUtils.equals(userId, mCurrentUserId)) {
                    removeSpeakers(userId);
                    // While this user is publishing video, the listener is not told that the pull
                    // has ended.
                    if (!mIsPublishVideo) {
                        mVMListener.onEndPullMedia(1, userId);
                    }
                }
            }
        };

        mRTCRemoteWindowEventListener = new j() {
            @Override
            public void onRemoteWindowAttached(n videoWindow, String userId) {
                AppLog.i(TAG, "onRemoteWindowAttached: " + userId);
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(mCurrentUserId) && !TextUtils.equals(userId, mCurrentUserId)) {
                    // An attached window goes through pullMedia, which shows the remote window,
                    // adds the speaker and notifies the listener.
                    pullMedia(userId);
                }

            }

            @Override
            public void onRemoteWindowDetached(n videoWindow, String userId) {
                AppLog.i(TAG, "onRemoteWindowDetached: " + userId);
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(mCurrentUserId) && !TextUtils.equals(userId, mCurrentUserId)) {
                    // endPullMedia hides the window and removes the speaker before this listener
                    // call.
                    endPullMedia(userId);
                    mVMListener.onEndPullMedia(1, userId);
                }

            }
        };

        // 获取连麦状态
        mRTCStreamingStateChangedListener = new d() {
            @Override
            public void onConferenceStateChanged(RTCConferenceState conferenceState, int reason) { // 状态回调
                // The first argument of onPublishVideo and onPublishAudio is 1 for the success
                // states and 2 for the failure states. The other listed states only log or show a
                // message, and any unlisted state is ignored.
                switch (conferenceState) {
                    case READY: // 连麦默认状态
                        mVMListener.onMesagge("就绪！");
                        break;
                    case CONNECT_FAIL: // 连接RTC服务器失败
                        mVMListener.onMesagge("无法连接RTC服务器！");
                        AppLog.i(TAG, "无法连接RTC服务器！");
                        break;
                    case VIDEO_PUBLISH_FAILED: // 视频发布失败
                        // When no current user id is set, it is filled from the application user
                        // before reporting, so the listener gets that uid.
                        if (TextUtils.isEmpty(mCurrentUserId)) {
                            mCurrentUserId = WereWolfKilledApplication.getmUserBase().getUid();
                        }
                        mVMListener.onPublishVideo(2, mCurrentUserId);
                        break;
                    case AUDIO_PUBLISH_FAILED: // 音频发布失败
                        AppLog.i(TAG, "无法发布音频或者视频！ 错误码：" + reason);
                        mVMListener.onMesagge("无法发布音频或者视频！ 错误码：" + reason);
                        // A freedom-speak request receives this result through onFreedomSpeak
                        // instead of onPublishAudio, and the flag is then cleared. Only the next
                        // audio result after such a request is routed this way.
                        if (mIsFreedomSpeak) {
                            mVMListener.onFreedomSpeak(2);
                            mIsFreedomSpeak = false;
                        } else {
                            if (TextUtils.isEmpty(mCurrentUserId)) { // 结束说话事件，保证统一处理
                                mCurrentUserId = WereWolfKilledApplication.getmUserBase().getUid();
                            }
                            mVMListener.onPublishAudio(2, mCurrentUserId);
                        }
                        break;
                    case VIDEO_PUBLISH_SUCCESS:// 视频发布成功
                        AppLog.i(TAG, "视频发布成功！");
                        mVMListener.onMesagge("视频发布成功！");
                        if (TextUtils.isEmpty(mCurrentUserId)) {
                            mCurrentUserId = WereWolfKilledApplication.getmUserBase().getUid();
                        }

                        mVMListener.onPublishVideo(1, mCurrentUserId);
                        break;
                    case AUDIO_PUBLISH_SUCCESS:// 音频发布成功
                        AppLog.i(TAG, "音频发布成功！");
                        mVMListener.onMesagge("音频发布成功！");
                        // The same one-shot routing as in the failure case above.
                        if (mIsFreedomSpeak) {
                            mVMListener.onFreedomSpeak(1);
                            mIsFreedomSpeak = false;
                        }else {
                            if (TextUtils.isEmpty(mCurrentUserId)) { // 开始说话事件，保证统一处理
                                mCurrentUserId = WereWolfKilledApplication.getmUserBase().getUid();
                            }
                            mVMListener.onPublishAudio(1, mCurrentUserId);
                        }
                        break;
                    case USER_JOINED_AGAIN:
                        AppLog.i(TAG, "用户在其他地方登录！");
                        mVMListener.onMesagge("用户在其他地方登录！");
                        break;
                    case USER_KICKOUT_BY_HOST:
                        AppLog.i(TAG, "您被主人踢出房间！");
                        mVMListener.onMesagge("您被主人踢出房间！");
                        break;
                    case OPEN_CAMERA_FAIL:
                        AppLog.i(TAG, "无法打开摄像头！");
                        mVMListener.onMesagge("无法打开摄像头！");
                        break;
                    case AUDIO_RECORDING_FAIL:
                        AppLog.i(TAG, "无法打开麦克风！");
                        mVMListener.onMesagge("无法打开麦克风！");
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void loginRoom() {
        // The join runs in the background; its outcome reaches the base class through setEnterRoom
        // in startConferenceInternal's callback.
        startConference();
    }

    @Override
    public void exitRoom() {
        // Base class state is handled first, and only then is the SDK conference stopped and
        // released.
        super.exitRoom();
        qiNiuExitRoom();
    }

    private void qiNiuExitRoom() {
        // The steps run in this order: the conference is left if joined, then b() is called on the
        // instance, then the static g.a().
        stopConference();
        mRTCStreamingManager.b();
        g.a();
    }

    @Override
    public void preparePublishVideo() {
        super.preparePublishVideo();
        AppLog.i(TAG, "准备发布视频！");
    }

    @Override
    public void publishVideo(String userId) {
        // Success is reported to the listener right after the SDK calls, in addition to the
        // onPublishVideo(1) sent later for the VIDEO_PUBLISH_SUCCESS state.
        super.publishVideo(userId);
        addSpeakers(userId);
        AppLog.i(TAG, " startPushVideo " + " 摄像头开启");
        mLocalPreviewFrameView.setVisibility(View.VISIBLE);
        mRTCStreamingManager.f();
        mRTCStreamingManager.i();
        mRTCStreamingManager.k(); // 启用摄像头
        mRTCStreamingManager.m();
        // Switches the audio level and remote unpublish handling into publishing mode;
        // unPublishVideo clears this flag.
        mIsPublishVideo = true; // 是否发布视频，防止卡掉时冲突
        AppLog.i(TAG, "发布视频！");
        mVMListener.onPublishVideo(1, userId);
    }

    @Override
    public void unPublishVideo(String userId) {
        // Reverses publishVideo: the preview is hidden, the matching SDK calls are made, the flag
        // is cleared and onUnPublish(1) is sent.
        super.unPublishVideo(userId);
        removeSpeakers(userId);
        mLocalPreviewFrameView.setVisibility(View.GONE);
        mRTCStreamingManager.l(); // 停用摄像头
        mRTCStreamingManager.g();
        mRTCStreamingManager.n(); // 禁用麦克风发声
        mRTCStreamingManager.j();
        mIsPublishVideo = false;
        AppLog.i(TAG, "结束发布视频！");
        mVMListener.onUnPublish(1, userId);
    }

    @Override
    public void publishAudio(String userId, boolean isFreedomSpeak) {
        super.publishAudio(userId, isFreedomSpeak);
        AppLog.i(TAG, "是否已经加入了连麦 " + mRTCStreamingManager.c());
        // Unlike in publishVideo, these two calls are conditional: g() runs only when e() returns
        // true, and i() only when h() returns false.
        if (mRTCStreamingManager.e()) {
            mRTCStreamingManager.g();
        }
        if (!mRTCStreamingManager.h()){
            mRTCStreamingManager.i();
        }

        mRTCStreamingManager.m(); // 开启麦克风发声
        AppLog.i(TAG, "发布音频！");
        addSpeakers(userId);
        // No listener call is made here; the outcome reaches the listener through the
        // AUDIO_PUBLISH_SUCCESS or AUDIO_PUBLISH_FAILED state.
        mIsPublishAudio = true;// 是否发布音频，防止卡掉时冲突
    }

    @Override
    public void unPublishAudio(String userId) {
        super.unPublishAudio(userId);
        removeSpeakers(userId);

        // Makes only the n() and j() calls, not the l() and g() that unPublishVideo adds, and
        // clears only mIsPublishAudio.
        mRTCStreamingManager.n(); // 禁用麦克风发声
        mRTCStreamingManager.j();
        AppLog.i(TAG, "停止发布音频！");
        mIsPublishAudio = false;
        mVMListener.onUnPublish(1, userId);
    }

    @Override
    public void pullMedia(String userId) {
        super.pullMedia(userId);
        addSpeakers(userId);
        // The same window is used whichever userId is being pulled.
        mRTCVideoWindowA.a(0);
        mRTCVideoWindowA.d().setVisibility(View.VISIBLE);//设置窗口的可视化
        mVMListener.onPullVideo(1, userId);
        AppLog.i(TAG, "媒体拉流！");
    }

    @Override
    public void pullMedias() {
        // Only logs on top of the base behaviour; no window or SDK state changes here.
        super.pullMedias();
        AppLog.i(TAG, "媒体拉流！2");
    }

    @Override
    public void endPullMedia(String userId) {
        super.endPullMedia(userId);
        removeSpeakers(userId);
        AppLog.i(TAG, "结束媒体拉流！");
        // Hides the shared remote window whichever user's pull has ended.
        mRTCVideoWindowA.a(8);
        mRTCVideoWindowA.d().setVisibility(View.GONE);//设置窗口的可视化
        mVMListener.onEndPullMedia(1, userId);
    }

    @Override
    public void endPullMedias() {
        super.endPullMedias();
        AppLog.i(TAG, "结束媒体拉流！2");
    }

    /**
     * A pure pass-through to the base class, which owns the speaker list that the add and remove
     * calls above update.
     */
    @Override
    public ArrayList<String> getSpeakers() {
        return super.getSpeakers();
    }

    @Override
    protected void addSpeakers(String userId) {
        super.addSpeakers(userId);
    }

    @Override
    protected void removeSpeakers(String userId) {
        super.removeSpeakers(userId);
    }

    @Override
    public void clearSpeakers() {
        super.clearSpeakers();
    }

    @Override
    protected void initPhoneCallingListener() {
        super.initPhoneCallingListener();
    }

    @Override
    public void setEnterRoom(boolean isEnterRoom) {
        super.setEnterRoom(isEnterRoom);
    }

    @Override
    protected void phoneCall() {
        super.phoneCall();
        // Hides the preview, sends onUnPublish with code 2 instead of the 1 used by unPublishVideo
        // and unPublishAudio, and leaves the conference; nothing here joins it again.
        mIsPhoneCall = true;
        mLocalPreviewFrameView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(mCurrentUserId)) { // 电话事件，停麦
            mCurrentUserId = WereWolfKilledApplication.getmUserBase().getUid();
        }
        mVMListener.onUnPublish(2, mCurrentUserId);
        stopConference();
    }

    @Override
    public String getmCurrentUserId() {
        return super.getmCurrentUserId();
    }

    @Override
    public void setmCurrentUserId(String mCurrentUserId) {
        super.setmCurrentUserId(mCurrentUserId);
    }

    @Override
    public void mediaAvailable(boolean isAvailable) {
        super.mediaAvailable(isAvailable);
        // The flag is passed to the SDK inverted, so mediaAvailable(false) calls b(true).
        mRTCStreamingManager.b(!isAvailable);
        AppLog.i(TAG, "mediaAvailable！" + isAvailable);
    }

    @Override
    public void netDisConnect() {
        super.netDisConnect();
    }

    @Override
    public boolean cameraAvailable(boolean isCameraAvailable) {
        // Ignores its argument and returns false; beautyAvailable and cameraOrientation below
        // behave the same way.
        return false;
    }

    @Override
    public boolean beautyAvailable(boolean isBeautyAvailable) {
        return false;
    }

    @Override
    public boolean cameraOrientation(int cameraOrientation) {
        return false;
    }

    @Override
    public boolean isMediaAvailable() {
        return super.isMediaAvailable();
    }

    @Override
    public boolean isCameraAvailable() {
        return super.isCameraAvailable();
    }

    @Override
    public boolean isBeautyAvailable() {
        return super.isBeautyAvailable();
    }

    @Override
    public int getCameraOrientation() {
        return super.getCameraOrientation();
    }

    @Override
    public void NetStateDelay() {

    }

    @Override
    public boolean isInit() {
        // Returns false in every state, including after init has run.
        return false;
    }

    private CameraStreamingSetting.CAMERA_FACING_ID chooseCameraFacingId() {
        // Order of preference: the third camera facing, then front; back is returned without
        // checking that it exists.
        if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
        } else if (CameraStreamingSetting.hasCameraFacing(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT)) {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
        } else {
            return CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
        }
    }

    @Override
    public int getSoundLevel() {
        // The raw value from the last level callback, without the ×6 scaling applied for the
        // listener; it is 0 until the first callback.
        return mCurrentSoundLevel;
    }
}

/*
 * Bridges the shared ZegoLiveRoom SDK instance to the VideoManager base class for a game room:
 * init inflates the video views and prepares the room, loginRoom joins the SDK room and registers
 * callbacks, and the publish, pull and exit methods drive camera preview, publishing and playback.
 * The SDK callbacks turn state codes into listener calls, where 1 means success and 2 means
 * failure, and keep the inherited mSpeakers list of stream IDs current. A runnable posted on
 * mHandler polls sound levels while streams run. init must come before loginRoom, because
 * loginRoom reads the room ID and orientation from the stored config. zegoExitRoom nulls the room,
 * so most calls do nothing until loginRoom initializes it again.
 */
package com.aldano.werewolfkilled.manager.video;

import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.aldano.werewolfkilled.util.common.CommonUtils;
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

import java.util.ArrayList;
import java.util.HashMap;

public class ZegoVideoManager extends VideoManager {

    /**
     * Built in initZego. Each run posts itself again after mAudioLevelDelayed ms, so it keeps
     * polling until publish or pull teardown removes it from mHandler.
     */
    private Runnable mAudioLevelRunnable;
    private ZegoVideoConfig mZegoVideoConfig;
    private TextureView mDisplayView;
    private TextureView mLocalDisplayView;
    private ZegoLiveRoom mZegoLiveRoom;
    /**
     * Set once preparePublishVideo has started the small preview, and cleared when publishStream
     * restarts the preview full size.
     */
    private boolean mIsPrepared;
    /**
     * True between publishStream and stopPublicStream.
     */
    private boolean mIsPublishStream;
    /**
     * The stream ID from the latest publish or play quality callback. The sound-level runnable
     * reads it.
     */
    public String mAudioLevelStreamID;
    //用来判断拉流的网络状态
    public boolean mIsPullSucceed;
    //获取音量时间间隔
    public int mAudioLevelDelayed = 300;
    //记录当前推流id
    public String mCurrentPushStreamID;

    public ZegoVideoManager(IVideoConfig iVideoConfig, IVideoManagerListener iVideoManagerListener) {
        super(iVideoConfig, iVideoManagerListener);
    }

    @Override
    public boolean isInit() {
        return mZegoLiveRoom != null;
    }

    /**
     * mIsPullSucceed is set only by play-quality and video-size callbacks, and it is cleared here
     * after each check. Each call therefore judges only the time since the previous call. For
     * example, a quality callback followed by a call reports 1, and a second call with no callback
     * in between reports 2.
     */
    @Override
    public void NetStateDelay() {
        if (!mIsPullSucceed) {
            //拉流网络中断
            mVMListener.onNetState(2);
        } else {
            mVMListener.onNetState(1);
        }
        mIsPullSucceed = false;
    }

    @Override
    public void init(IVideoConfig iVideoConfig, IVideoManagerListener iVideoManagerListener) {
        super.init(iVideoConfig, iVideoManagerListener);
        // Only a ZegoVideoConfig is stored. The stub, room ID and orientation are all read from
        // this field later.
        if (ZegoVideoConfig.class.isInstance(iVideoConfig)) {
            mZegoVideoConfig = (ZegoVideoConfig) iVideoConfig;
        }

        ViewStub vsVideo = mZegoVideoConfig.getViewStub();
        // The layout is set before inflate, because a ViewStub inflates whatever resource it holds
        // at that moment.
        vsVideo.setLayoutResource(R.layout.game_room_view_display_zego);
        View rlMain;

        // An inflated ViewStub removes itself from its parent. A repeat init therefore finds no
        // parent, inflates nothing and skips initZego.
        if (vsVideo != null && vsVideo.getParent() != null) {
            rlMain = vsVideo.inflate();
        } else {
            rlMain = null;
        }
        if (rlMain != null) {
            // The local view shows the camera preview, and the other view shows remote playback.
            mLocalDisplayView = (TextureView) rlMain.findViewById(R.id.local_textureView);
            mDisplayView = (TextureView) rlMain.findViewById(R.id.textureView);

            initZego();
        }
    }

    private void initZego() {
        // The runnable reduces the stream ID to its user part with splitStreamID, for example
        // "s-42-123" gives "42". If that part equals the current user, it reports the microphone
        // capture level; otherwise it reports the level of the played stream.
        mAudioLevelRunnable = new Runnable() {
            @Override
            public void run() {
                if (mHandler != null) {
                    mHandler.postDelayed(this, mAudioLevelDelayed);
                    if (mAudioLevelStreamID != null) {
                        String streamID = splitStreamID(mAudioLevelStreamID);
                        if (TextUtils.equals(streamID, getmCurrentUserId())) {
                            mVMListener.onAudioLevel(streamID, (int) (ZegoApiManager.getInstance().getZegoLiveRoom().getCaptureSoundLevel()));
                        } else {
                            mVMListener.onAudioLevel(streamID, (int) (ZegoApiManager.getInstance().getZegoLiveRoom().getSoundLevelOfStream(mAudioLevelStreamID)));
                        }
                    }
                }
            }
        };
        // The room comes from the ZegoApiManager singleton, so every manager shares one SDK
        // instance.
        mZegoLiveRoom = ZegoApiManager.getInstance().getZegoLiveRoom();
        int screeOrientation = mZegoVideoConfig.getAppOrientation();
        mZegoLiveRoom.setAppOrientation(screeOrientation);//处理竖屏时候的旋转
        ZegoAvConfig zegoAvConfig = ZegoApiManager.getInstance().getZegoAvConfig();
        int width = zegoAvConfig.getVideoEncodeResolutionWidth();
        int height = zegoAvConfig.getVideoEncodeResolutionHeight();
        // 分辨率宽高与屏幕方向不一致时交换宽高
        if ((screeOrientation == 0 || screeOrientation == 2) && (width > height)) {
            // Example: for orientation 0 with a 640x360 config, both encode and capture become
            // 360x640. For orientation 1 with 360x640, they become 640x360.
            zegoAvConfig.setVideoEncodeResolution(height, width);
            zegoAvConfig.setVideoCaptureResolution(height, width);
        } else if ((screeOrientation == 1 || screeOrientation == 3)
                && (height > width)) {
            zegoAvConfig.setVideoEncodeResolution(height, width);
            zegoAvConfig.setVideoCaptureResolution(height, width);
        }
        // The adjusted config is written back to the singleton so the SDK uses the swapped size.
        ZegoApiManager.getInstance().setZegoConfig(zegoAvConfig);
        AppLog.i("wwk VideoManager", "ZegoLoginCompletionCallback   init 初始化了");
    }

    @Override
    public void loginRoom() {
        // After zegoExitRoom has nulled the room, logging in again re-runs initZego with the
        // config stored by init.
        if (mZegoLiveRoom == null) {
            initZego();
        }

        // A stateCode of 0 means login succeeded. Every stream already in the room that is not in
        // mSpeakers is pulled, then mSpeakers is emptied; play-quality callbacks refill it through
        // addSpeakers. Nonzero codes are ignored.
        mZegoLiveRoom.loginRoom(mZegoVideoConfig.getRoomId(), 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int stateCode, ZegoStreamInfo[] zegoStreamInfos) {
                if (stateCode == 0) {
                    AppLog.i("wwk VideoManager", "ZegoLoginCompletionCallback   连麦进房成功，开始推流  麦上人数 zegoStreamInfos = " + zegoStreamInfos.length);
                    //连麦进房成功
                    for (ZegoStreamInfo zegoStreamInfo : zegoStreamInfos) {
                        if (!mSpeakers.contains(zegoStreamInfo.streamID)) {
                            AppLog.i("wwk VideoManager", "ZegoRoomCallback  onStreamUpdated 增加 userID = " + zegoStreamInfo.streamID + "  streamID = " + zegoStreamInfo.streamID);
                            pullMedia(zegoStreamInfo.streamID);
                        }
                    }
                    AppLog.i("wwk VideoManager", "ZegoRoomCallback  连麦总人数 = " + mSpeakers.size());
                    setEnterRoom(true);
                    clearSpeakers();
                }
            }
        });

        // Code 0 maps to listener state 1 and any other code to 2. In free-speak mode only
        // onFreedomSpeak is called. Otherwise audio is reported every time, and video only when
        // mCameraAvailable is set.
        mZegoLiveRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
            @Override
            public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
                if (stateCode == 0) {
                    //开始推流回调
                    AppLog.i("wwk VideoManager", "ZegoLivePublisherCallback  推流成功");
                    if (mIsFreedomSpeak) {
                        mVMListener.onFreedomSpeak(1);
                    } else {
                        if (mCameraAvailable) {
                            mVMListener.onPublishVideo(1, streamID);
                            mVMListener.onPublishAudio(1, streamID);
                        } else {
                            mVMListener.onPublishAudio(1, streamID);
                        }
                    }
                } else {
                    //开始推流中断
                    AppLog.i("wwk VideoManager", "ZegoLivePublisherCallback  推流失败  stateCode = " + stateCode);
                    if (mIsFreedomSpeak) {
                        mVMListener.onFreedomSpeak(2);
                    } else {
                        if (mCameraAvailable) {
                            mVMListener.onPublishVideo(2, streamID);
                            mVMListener.onPublishAudio(2, streamID);
                        } else {
                            mVMListener.onPublishAudio(2, streamID);
                        }
                    }
                }
            }

            @Override
            public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
            }

            @Override
            public void onPublishQualityUpdate(String zegoStreamID, ZegoStreamQuality zegoStreamQuality) {
                AppLog.i("wwk VideoManager", "推流质量回调   streamID = " + zegoStreamID + "  quality = " + zegoStreamQuality.quality +
                        "  videoFPS = " + zegoStreamQuality.videoFPS + " videoBitrate = " + zegoStreamQuality.videoBitrate + " audioBitrate = " + zegoStreamQuality.audioBitrate + " rtt = "
                        + zegoStreamQuality.rtt + " pktLostRate = " + zegoStreamQuality.pktLostRate);
                // When the publish ID was built from the current user's ID, this makes the
                // runnable read the capture level.
                mAudioLevelStreamID = zegoStreamID;
            }

            @Override
            public AuxData onAuxCallback(int i) {
                return null;
            }

            @Override
            public void onCaptureVideoSizeChangedTo(int width, int height) {
                AppLog.i("wwk VideoManager", "推流窗口大小变化   onCaptureVideoSizeChangedTo  width  = " + width + "  height = " + height);
            }

            @Override
            public void onMixStreamConfigUpdate(int i, String s, HashMap<String, Object> hashMap) {

            }
        });
        // Play state 0 maps to 1 and any other code to 2, reported per stream.
        mZegoLiveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
            @Override
            public void onPlayStateUpdate(int stateCode, String streamID) {
                if (stateCode == 0) {
                    //拉流成功
                    AppLog.i("wwk VideoManager", "ZegoLivePlayerCallback   拉流成功");
                    mVMListener.onPullMedias(1, streamID);
                } else {
                    //拉流失败
                    AppLog.i("wwk VideoManager", "ZegoLivePlayerCallback   拉流失败  stateCode = " + stateCode);
                    mVMListener.onPullMedias(2, streamID);
                }
            }

            @Override
            public void onPlayQualityUpdate(String streamID, ZegoStreamQuality zegoStreamQuality) {
                mAudioLevelStreamID = streamID;
                AppLog.i("wwk VideoManager", "拉流质量回调   streamID = " + streamID + "  quality = " + zegoStreamQuality.quality +
                        "  videoFPS = " + zegoStreamQuality.videoFPS + " videoBitrate = " + zegoStreamQuality.videoBitrate + " audioBitrate = " + zegoStreamQuality.audioBitrate + " rtt = "
                        + zegoStreamQuality.rtt + " pktLostRate = " + zegoStreamQuality.pktLostRate);
                // A quality report counts as proof the pull is alive. It feeds NetStateDelay and
                // reports net state 1 at once.
                mIsPullSucceed = true;
                mVMListener.onNetState(1);
                mAudioLevelStreamID = streamID;
                // This puts played streams back into mSpeakers after loginRoom cleared the list.
                addSpeakers(streamID);
            }

            @Override
            public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {

            }

            @Override
            public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {

            }

            @Override
            public void onVideoSizeChangedTo(String streamID, int width, int height) {
                AppLog.i("wwk VideoManager", "拉流窗口大小变化   onVideoSizeChangedTo  streamID = " + streamID + "  width  = " + width + "  height = " + height);
                // The first frame size from a stream is treated as video received.
                mVMListener.onPullVideo(1, streamID);
                mIsPullSucceed = true;
            }
        });
        mZegoLiveRoom.setZegoRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onKickOut(int i, String s) {

            }

            @Override
            public void onDisconnect(int errorCode, String roomID) {
                AppLog.i("wwk VideoManager", "ZegoRoomCallback  onDisconnect  errorCode = " + errorCode + "  roomID = " + roomID);
            }

            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String roomID) {
                AppLog.i("wwk VideoManager", "ZegoRoomCallback  房间流列表实时更新 ");
                // Null or empty stream lists are ignored, as are types other than 2001 and 2002.
                if (zegoStreamInfos != null && zegoStreamInfos.length > 0) {
                    switch (type) {
                        //	增加流
                        case 2001:
                            //刷新麦上人数,添加
                            for (ZegoStreamInfo zegoStreamInfo : zegoStreamInfos) {
                                AppLog.i("wwk VideoManager", "ZegoRoomCallback  onStreamUpdated 增加 userID = " + zegoStreamInfo.streamID + "  streamID = " + zegoStreamInfo.streamID);
                                // Streams already in mSpeakers are skipped, so a stream being
                                // played is not started a second time.
                                if (!mSpeakers.contains(zegoStreamInfo.streamID)) {
                                    AppLog.i("wwk VideoManager", "ZegoRoomCallback  onStreamUpdated 增加 userID = " + zegoStreamInfo.streamID + "  streamID = " + zegoStreamInfo.streamID);
                                    pullMedia(zegoStreamInfo.streamID);
                                }
                            }
                            AppLog.i("wwk VideoManager", "ZegoRoomCallback  连麦总人数 = " + mSpeakers.size());
                            break;
                        //删除流
                        case 2002:
                            //刷新麦上人数，删除，删除后在麦上人数就不含有该人，就当他为下麦了
                            for (ZegoStreamInfo zegoStreamInfo : zegoStreamInfos) {
                                AppLog.i("wwk VideoManager", "ZegoRoomCallback  onStreamUpdated 删除 userID = " + zegoStreamInfo.userID);
                                // This stops playback, drops the stream from mSpeakers, and stops
                                // polling once the list is empty.
                                endPullMedia(zegoStreamInfo.streamID);
                            }
                            AppLog.i("wwk VideoManager", "ZegoRoomCallback  连麦总人数 = " + mSpeakers.size());
                            break;
                    }
                }
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {

            }

            @Override
            public void onRecvCustomCommand(String s, String s1, String s2, String s3) {

            }
        });
        mZegoLiveRoom.setZegoLiveEventCallback(new IZegoLiveEventCallback() {
            @Override
            public void onLiveEvent(int i, HashMap<String, String> hashMap) {
                // Reconnect events are only logged.
                AppLog.i("wwk VideoManager", "ZegoLiveEventCallback  重连类型  i = " + i + "   详细信息 = " + hashMap.toString());
            }
        });
    }

    @Override
    public void exitRoom() {
        super.exitRoom();
        zegoExitRoom();
        AppLog.i("WWK_Log GameRoomFragment", "GameRoomFragment    退房 SDK");
    }

    public void zegoExitRoom() {
        if (mZegoLiveRoom != null) {
            // Publishing and playback stop while the callbacks are still attached. Both unpublish
            // calls go through stopPublicStream, so the listener gets onUnPublish once for each.
            setEnterRoom(false);
            unPublishVideo("");
            unPublishAudio("");
            endPullMedias();
            // Callbacks are detached before logout so that later SDK events do not reach this
            // manager.
            mZegoLiveRoom.setZegoLivePublisherCallback(null);
            mZegoLiveRoom.setZegoLivePlayerCallback(null);
            mZegoLiveRoom.setZegoRoomCallback(null);
            mZegoLiveRoom.setZegoLiveEventCallback(null);
            mZegoLiveRoom.logoutRoom();
            // Nulling the room makes isInit false and turns the publish and pull methods into
            // no-ops until loginRoom runs initZego again.
            mZegoLiveRoom = null;
            AppLog.i("WWK_Log GameRoomFragment", "GameRoomFragment    退房 SDK1");
        } else {
            AppLog.i("WWK_Log GameRoomFragment", "GameRoomFragment    退房  SDK  null");
        }
    }

    @Override
    public int getSoundLevel() {
        float soundLevel = (ZegoApiManager.getInstance().getZegoLiveRoom().getCaptureSoundLevel());
        // The level is scaled by 8/100 and truncated. For example, 50 gives 4 and 99 gives 7.92,
        // which becomes 7.
        soundLevel = (8.0F * soundLevel / 100.0F);
        return (int) soundLevel;
    }

    @Override
    public void preparePublishVideo() {
        super.preparePublishVideo();
        // This shows a small 80x120 dp preview offset 80 dp from the right and 60 dp from the
        // bottom. The cast expects a RelativeLayout parent, and publishStream later enlarges this
        // view.
        if (mZegoLiveRoom != null && mLocalDisplayView != null) {
            mLocalDisplayView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLocalDisplayView.getLayoutParams();
            if (params != null) {
                params.height = CommonUtils.dip2px(mContext, 120);
                params.width = CommonUtils.dip2px(mContext, 80);
                params.setMargins(0, 0, CommonUtils.dip2px(mContext, 80), CommonUtils.dip2px(mContext, 60));
                mLocalDisplayView.setLayoutParams(params);
            }
            mZegoLiveRoom.setPreviewView(mLocalDisplayView);
            mZegoLiveRoom.setPreviewViewMode(1);
            mZegoLiveRoom.startPreview();
            mIsPrepared = true;
        }
    }

    @Override
    public void publishVideo(String streamId) {
        super.publishVideo(streamId);
        if (mZegoLiveRoom != null) {
            // Passing true enables the camera and shows a full-size preview. Polling starts after
            // mAudioLevelDelayed ms.
            publishStream(true, streamId);
            mHandler.postDelayed(mAudioLevelRunnable, mAudioLevelDelayed);
        }
    }

    @Override
    public void unPublishVideo(String streamId) {
        super.unPublishVideo(streamId);
        if (mZegoLiveRoom != null) {
            // Video and audio share stopPublicStream, which stops the whole publish whatever kind
            // was started.
            stopPublicStream(streamId);
            mHandler.removeCallbacks(mAudioLevelRunnable);
        }
    }

    @Override
    public void publishAudio(String streamId, boolean audioAvailable) {
        super.publishAudio(streamId, audioAvailable);
        if (mZegoLiveRoom != null) {
            // Passing false disables the camera and hides the local view, but the publish itself
            // is started the same way as for video.
            publishStream(false, streamId);
            mHandler.postDelayed(mAudioLevelRunnable, mAudioLevelDelayed);
        }
    }

    @Override
    public void unPublishAudio(String streamId) {
        super.unPublishAudio(streamId);
        if (mZegoLiveRoom != null) {
            stopPublicStream(streamId);
            mHandler.removeCallbacks(mAudioLevelRunnable);
        }
    }

    @Override
    public void pullMedia(String speaker) {
        super.pullMedia(speaker);
        if (mZegoLiveRoom != null) {
            // The flag is reset so that NetStateDelay reports 2 until a callback arrives for the
            // new stream.
            mIsPullSucceed = false;
            startPlay(speaker);
            mHandler.postDelayed(mAudioLevelRunnable, mAudioLevelDelayed);
        }
    }

    @Override
    public void pullMedias() {
        super.pullMedias();
    }

    @Override
    public void endPullMedia(String userId) {
        super.endPullMedia(userId);
        if (mZegoLiveRoom != null) {
            stopPlay(userId);
            // removeSpeakers runs after stopPlay so the emptiness check sees the list without this
            // stream.
            removeSpeakers(userId);
            if (mSpeakers == null || mSpeakers.size() == 0) {
                mHandler.removeCallbacks(mAudioLevelRunnable);
            }
        }
    }

    @Override
    public void endPullMedias() {
        super.endPullMedias();
        // This stops every non-empty ID in mSpeakers. In zegoExitRoom the unpublish calls have
        // already removed the own publish ID before this loop.
        if (mSpeakers != null && mSpeakers.size() != 0) {
            for (String speaker : mSpeakers) {
                if (!TextUtils.isEmpty(speaker)) {
                    stopPlay(speaker);
                }
            }
        }
        clearSpeakers();
        // Polling stops here unconditionally, unlike endPullMedia.
        mHandler.removeCallbacks(mAudioLevelRunnable);
    }

    @Override
    public ArrayList<String> getSpeakers() {
        return super.getSpeakers();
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
    protected void phoneCall() {
        super.phoneCall();
        // A phone call leaves the SDK room entirely; loginRoom can set it up again.
        zegoExitRoom();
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
    public void mediaAvailable(boolean available) {
        super.mediaAvailable(available);
        // Only the false case acts here, and it stops publishing. startPlay also checks
        // mMediaAvailable before it plays anything.
        if (!available) {
            stopPublicStream("");
        }
    }

    @Override
    public void netDisConnect() {
        super.netDisConnect();
    }

    @Override
    public boolean cameraAvailable(boolean cameraAvailable) {
        boolean result = false;
        // Without a room this returns false and leaves mCameraAvailable unchanged. The publish
        // callback reads that field to decide whether to report video.
        if (mZegoLiveRoom != null) {
            mCameraAvailable = cameraAvailable;
            mZegoLiveRoom.enableCamera(cameraAvailable);
            result = true;
        }
        return result;
    }

    @Override
    public boolean beautyAvailable(boolean beautyAvailable) {
        boolean result = false;
        // Like cameraAvailable, this returns false and stores nothing when no room exists.
        if (mZegoLiveRoom != null) {
            mBeautyAvailable = beautyAvailable;
            mZegoLiveRoom.enableBeautifying(beautyAvailable ? 3 : 0);
            result = true;
        }
        return result;
    }

    @Override
    public boolean cameraOrientation(int cameraOrientation) {
        boolean result = false;
        if (mZegoLiveRoom != null) {
            // The value is stored even when it is neither 1 nor 2, but then the camera is not
            // switched and false is returned.
            mCameraOrientation = cameraOrientation;
            // 1 为前置摄像头，2 为后置摄像头
            if (cameraOrientation == 1) {
                mZegoLiveRoom.setFrontCam(true);
                result = true;
            } else if (cameraOrientation == 2) {
                mZegoLiveRoom.setFrontCam(false);
                result = true;
            }
        }
        return result;
    }

    /**
     * Callers check mZegoLiveRoom first. The publish ID is "s-<streamId>-<millis>", for example
     * "42" becomes "s-42-123". It is kept in mCurrentPushStreamID and in mSpeakers so
     * stopPublicStream can remove it.
     */
    private void publishStream(boolean isVideo, String streamId) {
        mIsPublishStream = true;
        cameraAvailable(isVideo);
        if (isVideo) {
            if (mLocalDisplayView != null) {
                mLocalDisplayView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLocalDisplayView.getLayoutParams();
                if (params != null) {
                    // The local view is stretched from the small prepare layout to fill its
                    // parent.
                    params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                    params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    params.setMargins(0, 0, 0, 0);
                    mLocalDisplayView.setLayoutParams(params);
                }

                if (mZegoLiveRoom != null) {
                    // The preview is restarted on the resized view. mIsPrepared is cleared because
                    // the small preview no longer exists.
                    mZegoLiveRoom.stopPreview();
                    mZegoLiveRoom.setPreviewView(null);
                    mZegoLiveRoom.setPreviewView(mLocalDisplayView);
                    mZegoLiveRoom.setPreviewViewMode(1);
                    mZegoLiveRoom.startPreview();
                    mIsPrepared = false;
                }
            }
        } else {
            if (mLocalDisplayView != null) {
                mLocalDisplayView.setVisibility(View.GONE);
            }
        }
        mZegoLiveRoom.enableCamera(isVideo);
        // The millisecond suffix gives each publish a new ID, even when the same streamId is
        // published again.
        String logStreamId = "s-" + streamId + "-" + System.currentTimeMillis();
        AppLog.i("wwk VideoManager", "开始推送视频流   streamID = " + logStreamId);
        mZegoLiveRoom.startPublishing(logStreamId, "", 0);
        mCurrentPushStreamID = logStreamId;
        addSpeakers(logStreamId);
    }

    /**
     * The streamId argument is only passed to the listener and the log. What stops is the current
     * publish, found through mCurrentPushStreamID.
     */
    private void stopPublicStream(String streamId) {
        mIsPublishStream = false;
        mVMListener.onUnPublish(1, streamId);
        // The own publish ID is removed so that endPullMedias does not treat it as a remote
        // speaker.
        if (mCurrentPushStreamID != null && mSpeakers.contains(mCurrentPushStreamID)) {
            removeSpeakers(mCurrentPushStreamID);
        }
        if (mLocalDisplayView != null) {
            mLocalDisplayView.setVisibility(View.GONE);
        }
        if (mZegoLiveRoom != null) {
            mZegoLiveRoom.stopPublishing();
            mZegoLiveRoom.stopPreview();
            mZegoLiveRoom.setPreviewView(null);
        }

        AppLog.i("wwk VideoManager", "停止推送视频流   " + streamId);
    }


    /**
     * An ID is added to mSpeakers even when media is unavailable and nothing plays. Every played
     * stream is bound to the one mDisplayView.
     */
    public void startPlay(String streamID) {
        if (!TextUtils.isEmpty(streamID)) {
            addSpeakers(streamID);
            if (mMediaAvailable) {
                AppLog.i("wwk VideoManager", "开始播放视频流   streamID = " + streamID);
                if (!TextUtils.isEmpty(streamID)) {
                    if (mDisplayView != null) {
                        mDisplayView.setVisibility(View.VISIBLE);

                    }
                    if (mZegoLiveRoom != null) {
                        mZegoLiveRoom.startPlayingStream(streamID, mDisplayView);
                        mZegoLiveRoom.setViewMode(1, streamID);
                    }
                }
            }
        }
    }

    /**
     * The listener is told first. Then the view is detached from the stream before playback stops,
     * and the shared display view is hidden.
     */
    public void stopPlay(String streamID) {
        if (!TextUtils.isEmpty(streamID)) {
            mVMListener.onEndPullMedia(1, streamID);
            AppLog.i("wwk VideoManager", "停止播放视频流   streamID = " + streamID);

            if (mDisplayView != null) {
                mDisplayView.setVisibility(View.GONE);
            }
            if (mZegoLiveRoom != null) {
                mZegoLiveRoom.updatePlayView(streamID, null);
                mZegoLiveRoom.stopPlayingStream(streamID);
            }
        }
    }

    // 推流ID格式为 "s-用户ID-时间戳"，取出中间的用户ID
    private String splitStreamID(String streamid) {
        // IDs with fewer than three parts come back unchanged, for example "42" stays "42".
        // "s-a-b-123" gives "a", because only the second part is taken.
        String[] split = streamid.split("-");
        return split != null && split.length > 2 ? split[1] : streamid;
    }

}

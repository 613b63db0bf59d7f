// Stand-in for the Zego live video SDK (com.zego.zegoliveroom.ZegoLiveRoom): no audio or video is sent or shown.
// loginRoom, startPublishing and startPlayingStream answer on the main thread through the callbacks set, with the
// room and stream ids they were given (0 = success; publishing or playing outside a room fails with 1).
package com.zego.zegoliveroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;

public class ZegoLiveRoom {

    private static String sUserID;
    private static String sUserName;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IZegoLivePublisherCallback mPublisherCallback;
    private IZegoLivePlayerCallback mPlayerCallback;
    private IZegoRoomCallback mRoomCallback;
    private IZegoLiveEventCallback mLiveEventCallback;
    private ZegoAvConfig mAvConfig;
    private String mRoomID;
    private String mPublishStreamID;

    public static boolean setUser(String userID, String userName) {
        sUserID = userID;
        sUserName = userName;
        return true;
    }

    /**
     * The appID, signKey and context are ignored and the answer is always true, so a wrong key is
     * not caught here as it would be by the real SDK.
     */
    public boolean initSDK(long appID, byte[] signKey, Context context) {
        return true;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        mAvConfig = config;
        return true;
    }

    public void setAppOrientation(int orientation) {
    }

    public boolean loginRoom(final String roomID, int role, final IZegoLoginCompletionCallback callback) {
        mRoomID = roomID;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Login here always reports success with an empty list, and role is ignored,
                    // whereas the real SDK lists the streams already in the room.
                    callback.onLoginCompletion(0, new ZegoStreamInfo[0]);
                }
            }
        });
        return true;
    }

    public boolean logoutRoom() {
        mRoomID = null;
        mPublishStreamID = null;
        return true;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        mPublisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        mPlayerCallback = callback;
    }

    /**
     * The room and live-event callbacks are only stored and never called, so onStreamUpdated,
     * onKickOut and onDisconnect never fire as they do in the real SDK.
     */
    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        mRoomCallback = callback;
    }

    public void setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
        mLiveEventCallback = callback;
    }

    public boolean startPublishing(final String streamID, String title, int flag) {
        final int state = mRoomID != null ? 0 : 1;
        if (state == 0) {
            mPublishStreamID = streamID;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPublisherCallback != null) {
                    HashMap<String, Object> info = new HashMap<>();
                    info.put("streamID", streamID);
                    mPublisherCallback.onPublishStateUpdate(state, streamID, info);
                }
            }
        });
        return state == 0;
    }

    public boolean stopPublishing() {
        mPublishStreamID = null;
        return true;
    }

    public boolean startPlayingStream(final String streamID, Object view) {
        final int state = mRoomID != null ? 0 : 1;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mPlayerCallback != null) {
                    mPlayerCallback.onPlayStateUpdate(state, streamID);
                }
            }
        });
        return state == 0;
    }

    public boolean stopPlayingStream(String streamID) {
        return true;
    }

    public boolean updatePlayView(String streamID, Object view) {
        return true;
    }

    public boolean setViewMode(int mode, String streamID) {
        return true;
    }

    public boolean setPreviewView(Object view) {
        return true;
    }

    public boolean setPreviewViewMode(int mode) {
        return true;
    }

    public boolean startPreview() {
        return true;
    }

    public boolean stopPreview() {
        return true;
    }

    public boolean enableCamera(boolean enable) {
        return true;
    }

    public boolean setFrontCam(boolean front) {
        return true;
    }

    public boolean enableBeautifying(int feature) {
        return true;
    }

    /** No capture here: the level is always 0. */
    public float getCaptureSoundLevel() {
        return 0f;
    }

    public float getSoundLevelOfStream(String streamID) {
        return 0f;
    }
}

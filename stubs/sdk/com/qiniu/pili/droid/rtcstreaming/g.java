// Stand-in for the QiNiu RTC streaming SDK (com.qiniu.pili.droid.rtcstreaming.g, i.e. RTCMediaStreamingManager, obfuscated
// methods as QiNiuVideoManager calls them): no media is captured or sent. Starting a conference answers the caller's
// callback (success when user, room and token are given); publishing audio or video reports its state to the state
// listener on the main thread (success inside a started conference, else failure).
package com.qiniu.pili.droid.rtcstreaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class g {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private d mStateListener;
    private volatile boolean mConferenceStarted;
    private boolean mVideoPublished;
    private boolean mAudioPublished;

    /** init(context): the SDK's global set-up */
    public static void a(Context context) {
    }

    /** deinit() */
    public static void a() {
    }

    public g(Context context, AspectFrameLayout layout, GLSurfaceView localView, AVCodecType codecType) {
    }

    /** setConferenceStateListener */
    public void a(d listener) {
        mStateListener = listener;
    }

    /** setRemoteWindowEventListener */
    public void a(j listener) {
    }

    /** setRemoteAudioEventListener */
    public void a(i listener) {
    }

    /** setUserEventListener */
    public void a(m listener) {
    }

    /** setMediaSubscribeCallback */
    public void a(h callback) {
    }

    /** setAudioLevelCallback */
    public void a(b_2 callback) {
    }

    /** setConferenceOptions */
    public void a(RTCConferenceOptions options) {
    }

    /** addRemoteWindow */
    public void a(n window) {
    }

    /** prepare(cameraSetting, microphoneSetting) */
    public boolean a(CameraStreamingSetting cameraSetting, Object microphoneSetting) {
        return true;
    }

    /** setDebugLoggingEnabled */
    public void e(boolean enabled) {
    }

    /** setStatisticsInfoEnabled */
    public void f(boolean enabled) {
    }

    /** setAudioLevelCallbackEnabled */
    public void g(boolean enabled) {
    }

    /** muteSpeaker */
    public void b(boolean mute) {
    }

    /** startConference(userId, roomName, roomToken, callback) */
    public void a(String userId, String roomName, String roomToken, k callback) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(roomName) || TextUtils.isEmpty(roomToken)) {
            callback.onStartConferenceFailed(-1);
            return;
        }
        mConferenceStarted = true;
        callback.onStartConferenceSuccess();
    }

    /** isConferenceStarted */
    public boolean c() {
        return mConferenceStarted;
    }

    /** stopConference */
    public void d() {
        mConferenceStarted = false;
        mVideoPublished = false;
        mAudioPublished = false;
    }

    /** destroy */
    public void b() {
        d();
    }

    /** startVideoPublish */
    public void f() {
        mVideoPublished = mConferenceStarted;
        report(mVideoPublished ? RTCConferenceState.VIDEO_PUBLISH_SUCCESS : RTCConferenceState.VIDEO_PUBLISH_FAILED);
    }

    /** stopVideoPublish */
    public void g() {
        mVideoPublished = false;
    }

    /** isVideoPublished */
    public boolean e() {
        return mVideoPublished;
    }

    /** startAudioPublish */
    public void i() {
        mAudioPublished = mConferenceStarted;
        report(mAudioPublished ? RTCConferenceState.AUDIO_PUBLISH_SUCCESS : RTCConferenceState.AUDIO_PUBLISH_FAILED);
    }

    /** stopAudioPublish */
    public void j() {
        mAudioPublished = false;
    }

    /** isAudioPublished */
    public boolean h() {
        return mAudioPublished;
    }

    /** startCapture (camera on) */
    public void k() {
    }

    /** stopCapture (camera off) */
    public void l() {
    }

    /** unmute the microphone */
    public void m() {
    }

    /** mute the microphone */
    public void n() {
    }

    private void report(final RTCConferenceState state) {
        final d listener = mStateListener;
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConferenceStateChanged(state, 0);
            }
        });
    }
}

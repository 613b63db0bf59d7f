// Stand-in for the QiNiu RTC streaming SDK (com.qiniu.pili.droid.rtcstreaming.RTCConferenceOptions, obfuscated setters as the app calls them).
package com.qiniu.pili.droid.rtcstreaming;

/**
 * Setters only store their argument and return this; no getter reads the fields back, so no
 * setting takes effect here.
 */
public class RTCConferenceOptions {

    public enum VIDEO_ENCODING_SIZE_RATIO {
        RATIO_4_3, RATIO_16_9
    }

    private VIDEO_ENCODING_SIZE_RATIO mRatio = VIDEO_ENCODING_SIZE_RATIO.RATIO_16_9;
    private int mSizeLevel;
    private int mMinBitrate;
    private int mMaxBitrate;
    private int mFps;
    private boolean mHwCodec;

    /** setVideoEncodingSizeRatio */
    public RTCConferenceOptions a(VIDEO_ENCODING_SIZE_RATIO ratio) {
        mRatio = ratio;
        return this;
    }

    /** setVideoEncodingSizeLevel */
    public RTCConferenceOptions a(int level) {
        mSizeLevel = level;
        return this;
    }

    /** setVideoBitrateRange */
    public RTCConferenceOptions a(int minBitrate, int maxBitrate) {
        mMinBitrate = minBitrate;
        mMaxBitrate = maxBitrate;
        return this;
    }

    /** setVideoEncodingFps */
    public RTCConferenceOptions b(int fps) {
        mFps = fps;
        return this;
    }

    /** setHWCodecEnabled */
    public RTCConferenceOptions a(boolean hwCodec) {
        mHwCodec = hwCodec;
        return this;
    }
}

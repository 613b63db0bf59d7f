// Stand-in for the Zego live video SDK (com.zego.zegoliveroom.constants.ZegoAvConfig): video resolution settings.
package com.zego.zegoliveroom.constants;

public class ZegoAvConfig {

    public static class Level {
        public static final int VeryLow = 0;
        public static final int Low = 1;
        public static final int Generic = 2;
        public static final int High = 3;
        public static final int VeryHigh = 4;
        public static final int SuperHigh = 5;
    }

    private static final int[][] RESOLUTIONS = {
            {320, 240}, {352, 288}, {640, 360}, {960, 540}, {1280, 720}, {1920, 1080}};

    private int mEncodeWidth;
    private int mEncodeHeight;
    private int mCaptureWidth;
    private int mCaptureHeight;

    /**
     * Only resolutions come from the level; the real class also sets a frame rate and bitrate for
     * each level, which this stub leaves out.
     */
    public ZegoAvConfig(int level) {
        int[] resolution = RESOLUTIONS[Math.max(0, Math.min(level, RESOLUTIONS.length - 1))];
        setVideoEncodeResolution(resolution[0], resolution[1]);
        setVideoCaptureResolution(resolution[0], resolution[1]);
    }

    public int getVideoEncodeResolutionWidth() {
        return mEncodeWidth;
    }

    public int getVideoEncodeResolutionHeight() {
        return mEncodeHeight;
    }

    public void setVideoEncodeResolution(int width, int height) {
        mEncodeWidth = width;
        mEncodeHeight = height;
    }

    public void setVideoCaptureResolution(int width, int height) {
        mCaptureWidth = width;
        mCaptureHeight = height;
    }
}

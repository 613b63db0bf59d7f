/*
 * Wraps a native video capturer handle, stored once and returned as is, and defines the frame
 * formats.
 */
package cn.priladex.avd;

/** 外部视频输入 (应用自己送入的视频帧) 在引擎里的采集器句柄 */
public class FakeVideoCapturer {
    /** 视频帧格式; ordinal 即引擎的格式号 */
    public enum FourccType {
        /**
         * Reordering these constants changes their ordinals, which are the engine's format
         * numbers; e.g. ft_NV21 is 3.
         */
        ft_I420, ft_YV12, ft_NV12, ft_NV21, ft_ARGB, ft_H264
    }

    private final long nativeobj;

    public FakeVideoCapturer(long nativeCapture) {
        this.nativeobj = nativeCapture;
    }

    public long nativeCapture() {
        return nativeobj;
    }
}

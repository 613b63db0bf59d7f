/*
 * Wraps a native renderer handle, stored at construction and returned unchanged by nativeRender.
 */
package cn.priladex.avd;

/** 引擎里的视频渲染器的句柄 */
public class VideoRenderer {
    private final long nativeobj;

    public VideoRenderer(long nativeRender) {
        this.nativeobj = nativeRender;
    }

    public long nativeRender() {
        return nativeobj;
    }
}

/*
 * Wraps a native capturer handle given by its creator and hands it back unchanged through
 * nativeCapture.
 */
package cn.priladex.avd;

/** 外部音频输入 (应用自己送入的音频) 在引擎里的采集器句柄 */
public class FakeAudioCapturer {
    private final long nativeobj;

    public FakeAudioCapturer(long nativeCapture) {
        this.nativeobj = nativeCapture;
    }

    public long nativeCapture() {
        return nativeobj;
    }
}

// Stand-in for the QiNiu RTC streaming SDK (com.qiniu.pili.droid.rtcstreaming.j, i.e. RTCRemoteWindowEventListener).
package com.qiniu.pili.droid.rtcstreaming;

public interface j {
    void onRemoteWindowAttached(n window, String userId);

    void onRemoteWindowDetached(n window, String userId);
}

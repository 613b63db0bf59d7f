// Stand-in for the QiNiu RTC streaming SDK (com.qiniu.pili.droid.rtcstreaming.d, i.e. RTCConferenceStateChangedListener).
package com.qiniu.pili.droid.rtcstreaming;

public interface d {
    void onConferenceStateChanged(RTCConferenceState state, int reason);
}

// Stand-in for the QiNiu RTC streaming SDK (com.qiniu.pili.droid.rtcstreaming.k, i.e. RTCStartConferenceCallback).
package com.qiniu.pili.droid.rtcstreaming;

public interface k {
    void onStartConferenceSuccess();

    void onStartConferenceFailed(int errorCode);
}

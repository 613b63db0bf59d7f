// Stand-in for the QiNiu RTC streaming SDK (com.qiniu.pili.droid.rtcstreaming.m, i.e. RTCUserEventListener).
package com.qiniu.pili.droid.rtcstreaming;

public interface m {
    void onUserJoinConference(String userId);

    void onUserLeaveConference(String userId);
}

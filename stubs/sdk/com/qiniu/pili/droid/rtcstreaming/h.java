// Stand-in for the QiNiu RTC streaming SDK (com.qiniu.pili.droid.rtcstreaming.h, i.e. RTCMediaSubscribeCallback).
package com.qiniu.pili.droid.rtcstreaming;

public interface h {
    boolean isSubscribeVideoStream(String remoteUserId);
}

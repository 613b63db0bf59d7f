// Stand-in for the QiNiu RTC streaming SDK (com.qiniu.pili.droid.rtcstreaming.i, i.e. RTCRemoteAudioEventListener).
package com.qiniu.pili.droid.rtcstreaming;

public interface i {
    void onRemoteAudioPublished(String userId);

    void onRemoteAudioUnpublished(String userId);
}

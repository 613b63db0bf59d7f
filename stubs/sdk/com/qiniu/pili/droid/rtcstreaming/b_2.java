// Stand-in for the QiNiu RTC streaming SDK (com.qiniu.pili.droid.rtcstreaming.b_2, i.e. RTCAudioLevelCallback).
package com.qiniu.pili.droid.rtcstreaming;

public interface b_2 {
    void onAudioLevelChanged(a_2 audioLevelInfo);
}

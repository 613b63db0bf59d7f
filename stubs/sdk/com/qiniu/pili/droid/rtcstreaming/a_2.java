// Stand-in for the QiNiu RTC streaming SDK (com.qiniu.pili.droid.rtcstreaming.a_2, i.e. RTCAudioLevelInfo):
// the stand-in captures no audio, so it never reports levels.
package com.qiniu.pili.droid.rtcstreaming;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

    private final Map<String, Integer> mRemoteLevels = new HashMap<>();
    private int mLocalLevel;

    /** the local audio level (0-10) */
    public int a() {
        return mLocalLevel;
    }

    /** the remote users' audio levels by user id */
    public Map<String, Integer> c() {
        return mRemoteLevels;
    }
}

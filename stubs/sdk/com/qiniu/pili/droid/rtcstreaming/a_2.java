// Stand-in for the QiNiu RTC streaming SDK (com.qiniu.pili.droid.rtcstreaming.a_2, i.e. RTCAudioLevelInfo).
package com.qiniu.pili.droid.rtcstreaming;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

    private final int mLocalLevel;
    private final Map<String, Integer> mRemoteLevels;

    public a_2(int localLevel, Map<String, Integer> remoteLevels) {
        mLocalLevel = localLevel;
        mRemoteLevels = remoteLevels != null ? remoteLevels : new HashMap<String, Integer>();
    }

    /** the local audio level (0-10) */
    public int a() {
        return mLocalLevel;
    }

    /** the remote users' audio levels by user id */
    public Map<String, Integer> c() {
        return mRemoteLevels;
    }
}

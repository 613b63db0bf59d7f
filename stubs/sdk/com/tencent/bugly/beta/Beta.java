// Stand-in for Tencent Bugly upgrade/hot-fix (com.tencent.bugly.beta.Beta): no patches are installed.
package com.tencent.bugly.beta;

public class Beta {

    public static void installTinker() {
    }
}

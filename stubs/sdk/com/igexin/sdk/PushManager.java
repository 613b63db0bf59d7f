// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager): no push service runs here.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        return true;
    }

    public void stopService(Context context) {
    }
}

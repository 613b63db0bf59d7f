/*
 * Reports connectivity as one of three int codes, read from the active network of the
 * application-wide context.
 */
package com.aldano.werewolfkilled.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.aldano.werewolfkilled.WereWolfKilledApplication;

/**
 * 网络状态
 */
public class NetUtils {

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    /**
     * @return 0 无网络，1 WIFI，2 移动网络
     */
    public static int getNetWorkState() {
        ConnectivityManager manager = (ConnectivityManager) WereWolfKilledApplication.applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, Ethernet or Bluetooth included, is reported as
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}

/*
 * Lazily created singleton that owns one NSDataBroadcast and forwards action sends to it.
 * initialize is synchronized, so concurrent first calls still create one instance. getInstance
 * calls initialize every time, so callers need no separate setup step.
 */
package com.aldano.werewolfkilled.broadcast;

import android.os.Bundle;

import com.aldano.werewolfkilled.WereWolfKilledApplication;

/**
 * 界面之间互相通知数据变化（更新金币、刷新战队、进入房间……）的广播入口
 */
public class AppBroadcastHelper {

    private static AppBroadcastHelper instance;

    private final NSDataBroadcast mBroadcast;

    private AppBroadcastHelper() {
        // The constructor reads the static application context, so that context must be set before
        // the first call to getInstance or initialize.
        mBroadcast = new NSDataBroadcast(WereWolfKilledApplication.applicationContext);
    }

    public static synchronized void initialize() {
        if (instance == null) {
            instance = new AppBroadcastHelper();
        }
    }

    public static AppBroadcastHelper getInstance() {
        initialize();
        return instance;
    }

    public NSDataBroadcast getBroadcast() {
        return mBroadcast;
    }

    public void sendBroadcast(String action) {
        // The one-argument form sends step 0 and a null bundle.
        mBroadcast.sendBroadcast(action, 0, null);
    }

    public void sendBroadcast(String action, int step, Bundle bundle) {
        mBroadcast.sendBroadcast(action, step, bundle);
    }
}

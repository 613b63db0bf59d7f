/*
 * Process-wide holder for one ZegoLiveRoom and its current video settings. getInstance creates the
 * manager lazily. initSDK must run before the room is used, and it applies the stored config once
 * init succeeds. setZegoConfig replaces the stored config and pushes it to the room at once.
 */
package com.aldano.werewolfkilled.zego;

import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.util.common.AppLog;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

/**
 * 即构连麦：持有唯一的 ZegoLiveRoom 和视频配置
 */
public class ZegoApiManager {

    private static final String TAG = "WWK_Log ZegoApiManager";

    private static final long APP_ID = 0L; // YOUR_ZEGO_APP_ID
    private static final byte[] SIGN_KEY = "YOUR_ZEGO_SIGN_KEY".getBytes();

    private static ZegoApiManager sInstance;

    private final ZegoLiveRoom mZegoLiveRoom = new ZegoLiveRoom();
    private ZegoAvConfig mZegoAvConfig = new ZegoAvConfig(ZegoAvConfig.Level.Generic);
    private boolean mIsInit;

    public static synchronized ZegoApiManager getInstance() {
        if (sInstance == null) {
            sInstance = new ZegoApiManager();
        }
        return sInstance;
    }

    /**
     * 初始化 SDK 并设置视频配置，只做一次
     */
    public synchronized void initSDK() {
        // After a success, repeated calls return early; after a failure, the next call tries
        // again.
        if (mIsInit) {
            return;
        }
        mIsInit = mZegoLiveRoom.initSDK(APP_ID, SIGN_KEY, WereWolfKilledApplication.applicationContext);
        if (mIsInit) {
            mZegoLiveRoom.setAVConfig(mZegoAvConfig);
        }
        AppLog.i(TAG, "initSDK  " + mIsInit);
    }

    public ZegoLiveRoom getZegoLiveRoom() {
        return mZegoLiveRoom;
    }

    public ZegoAvConfig getZegoAvConfig() {
        return mZegoAvConfig;
    }

    public void setZegoConfig(ZegoAvConfig config) {
        // If called before initSDK, the config is still stored and is applied again when initSDK
        // succeeds.
        mZegoAvConfig = config;
        mZegoLiveRoom.setAVConfig(config);
    }
}

// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI): third-party sign-in. getPlatformInfo answers with
// the account set for that platform by setPlatformAccount (a test or caller), else onCancel.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** action code of getPlatformInfo */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;
    private static final Map<SHARE_MEDIA, Map<String, String>> sAccounts = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** The platform account (uid, screen_name, iconurl, accessToken...) that getPlatformInfo answers with; null clears it. */
    public static synchronized void setPlatformAccount(SHARE_MEDIA platform, Map<String, String> account) {
        if (account == null) {
            sAccounts.remove(platform);
        } else {
            sAccounts.put(platform, new HashMap<>(account));
        }
    }

    /** The platform account getPlatformInfo answers with, or null (what the platform's own server knows of its tokens). */
    public static synchronized Map<String, String> getPlatformAccount(SHARE_MEDIA platform) {
        return sAccounts.get(platform);
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> account;
        synchronized (UMShareAPI.class) {
            account = sAccounts.get(platform);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onStart(platform);
                if (account != null) {
                    listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(account));
                } else {
                    listener.onCancel(platform, ACTION_GET_PROFILE);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}

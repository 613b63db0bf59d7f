/*
 * Reports the build flavor as the channel name and reads the installed versionCode.
 */
package com.aldano.werewolfkilled.util.common;

import android.content.Context;
import android.content.pm.PackageManager;

import com.aldano.werewolfkilled.BuildConfig;

/**
 * 渠道与版本信息。渠道名即打包渠道（BuildConfig.FLAVOR）
 */
public class ChannelUtils {

    public static String getChannelName(Context context) {
        // The context is not used, because the value is fixed at build time.
        return BuildConfig.FLAVOR;
    }

    public static String getChannel(Context context) {
        return getChannelName(context);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.e("ChannelUtils", "getVersionCode " + e.toString());
            // Returns 0 when the package lookup fails.
            return 0;
        }
    }
}

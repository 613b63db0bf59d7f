/*
 * Shows short messages. makeToast keeps the last Toast in a static field and cancels it before
 * showing the next, so quick successive messages replace each other instead of queueing;
 * makeSysToast shows each message separately.
 */
package com.aldano.werewolfkilled.util.common;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类：makeToast 复用同一个 Toast，新提示立即替换旧提示；makeSysToast 为系统默认提示
 */
public class MyToastUtils {

    private static Toast mToast;

    public static void makeToast(Context context, String msg) {
        makeToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void makeToast(Context context, String msg, int duration) {
        if (mToast != null) {
            mToast.cancel();
        }
        // The application context is used so the stored Toast does not keep the caller's context
        // alive.
        mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        mToast.show();
    }

    public static void makeSysToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Shows a short toast, and does nothing when the context is null or the message is null or empty,
 * so empty server descriptions produce no toast.
 */
package com.aldano.ozsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}

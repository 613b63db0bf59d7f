/*
 * Gives static access to the SDK's app context for system services and broadcasts.
 */
package com.fentenix.apppaysystem;

import android.content.Intent;

import com.fentenix.alpha.AppContextHolder;

/**
 * 应用上下文的静态入口，取支付SDK初始化时拿到的上下文
 */
public class Global {

    public static Object getSystemService(String name) {
        return AppContextHolder.getInstance().getSystemService(name);
    }

    public static void sendBroadcast(Intent intent) {
        // getContext() is dereferenced directly, so this needs the context that Sdk.isEnabled
        // checks for.
        AppContextHolder.getInstance().getContext().sendBroadcast(intent);
    }
}

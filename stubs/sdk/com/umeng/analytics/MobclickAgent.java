// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent, obfuscated names as the app calls them):
// page, session and event statistics are not sent anywhere.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    /** init(context, scenario) */
    public static void a(Context context, EScenarioType type) {
    }

    /** onResume(context) */
    public static void a(Context context) {
    }

    /** onPause(context) */
    public static void b(Context context) {
    }

    /** onPageStart(name) */
    public static void a(String pageName) {
    }

    /** onPageEnd(name) */
    public static void b(String pageName) {
    }

    /** onEvent(context, eventId) */
    public static void c(Context context, String eventId) {
    }

    /** setSessionContinueMillis(interval) */
    public static void b(long interval) {
    }

    /** setCatchUncaughtExceptions(enable) */
    public static void d(boolean enable) {
    }

    /** enableEncrypt(enable) */
    public static void e(boolean enable) {
    }
}

/*
 * Filters SDK log calls against one static threshold and forwards the ones that pass to
 * android.util.Log.
 */
package cn.priladex.avd;

import android.util.Log;

/** SDK 的日志: 按 AVDEngine.setLogParams 设定的级别输出到 logcat */
public class Tlog {
    /**
     * Starts at VERBOSE, so every message prints until setLevel is called with a known name.
     */
    private static int sLevel = Log.VERBOSE;

    /** level: verbose, debug, info, warning, error, none; 其它值不改变当前级别 */
    static void setLevel(String level) {
        String[] names = {"verbose", "debug", "info", "warning", "error", "none"};
        for (int i = 0; i < names.length; i++) {
            if (names[i].equalsIgnoreCase(level)) {
                // Names map onto consecutive Log priorities: "info" is index 2, giving
                // VERBOSE(2)+2 = INFO(4); "none" gives 7, above ERROR(6), so every method here
                // stays silent. A null or unknown name leaves the level unchanged.
                sLevel = Log.VERBOSE + i;
                return;
            }
        }
    }

    public static void v(String tag, String msg) {
        if (sLevel <= Log.VERBOSE) Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (sLevel <= Log.DEBUG) Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (sLevel <= Log.INFO) Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (sLevel <= Log.WARN) Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (sLevel <= Log.ERROR) Log.e(tag, msg);
    }
}

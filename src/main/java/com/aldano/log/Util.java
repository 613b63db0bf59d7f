/*
 * Writes the top or bottom border line, chosen by isTop, that frames a boxed block in logcat at
 * debug level.
 */
package com.aldano.log;

import android.util.Log;

public class Util {

    public static void printLine(String tag, boolean isTop) {
        if (isTop) {
            Log.d(tag, "╔═══════════════════════════════════════════════════════════════════════════════════════");
        } else {
            Log.d(tag, "╚═══════════════════════════════════════════════════════════════════════════════════════");
        }
    }
}

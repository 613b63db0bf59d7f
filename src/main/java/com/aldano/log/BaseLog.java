/*
 * Writes a message to Android's Log at a chosen level, cutting it into pieces of at most 4000
 * characters. printDefault does the splitting and hands each piece to printSub, which maps the
 * numeric level to the matching Log method.
 */
package com.aldano.log;

import android.util.Log;

public class BaseLog {

    public static void printDefault(int type, String tag, String msg) {

        int index = 0;
        int maxLength = 4000;
        // Integer division gives the number of full 4000-character chunks; a 9000-character
        // message yields 2, printed as 0–4000 and 4000–8000, then the remainder 8000–9000.
        int countOfSub = msg.length() / maxLength;

        if (countOfSub > 0) {
            for (int i = 0; i < countOfSub; i++) {
                String sub = msg.substring(index, index + maxLength);
                printSub(type, tag, sub);
                index += maxLength;
            }
            printSub(type, tag, msg.substring(index, msg.length()));
        } else {
            printSub(type, tag, msg);
        }
    }

    // Type values: 1 verbose, 2 debug, 3 info, 4 warn, 5 error, 6 assert
    private static void printSub(int type, String tag, String msg) {
        // Any type outside 1 to 6 falls to default and the chunk is dropped without logging.
        switch (type) {
            case 1:
                Log.v(tag, msg);
                break;
            case 2:
                Log.d(tag, msg);
                break;
            case 3:
                Log.i(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg);
                break;
            case 6:
                Log.wtf(tag, msg);
                break;
            default:
        }
    }
}

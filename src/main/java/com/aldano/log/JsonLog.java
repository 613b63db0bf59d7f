/*
 * Logs a message at debug level inside a framed block, pretty-printing it first when it parses as
 * a JSON object or array. A header line goes above the body, and each line is prefixed with a
 * border character.
 */
package com.aldano.log;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLog {
    public static void printJson(String tag, String msg, String headString) {
        String message;
        try {
            // Only the first character picks the parser; text starting with anything else,
            // including leading whitespace, is logged unchanged.
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }

        // Util.printLine is called with true before the body and false after it, enclosing the
        // lines between two border lines.
        Util.printLine(tag, true);
        message = headString + Logger.LINE_SEPARATOR + message;
        String[] lines = message.split(Logger.LINE_SEPARATOR);
        for (String line : lines) {
            Log.d(tag, "║ " + line);
        }
        Util.printLine(tag, false);
    }
}

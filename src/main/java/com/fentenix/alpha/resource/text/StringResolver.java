/*
 * Treats the text as a string resource name. getIdentifier gives 0 when no such resource exists,
 * and the text itself is then returned unchanged.
 */
package com.fentenix.alpha.resource.text;

import android.content.Context;

/**
 * 界面文字：应用有同名字符串资源时用资源，否则用原文
 */
public class StringResolver {

    public static String resolve(Context context, String text) {
        int id = context.getResources().getIdentifier(text, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : text;
    }
}

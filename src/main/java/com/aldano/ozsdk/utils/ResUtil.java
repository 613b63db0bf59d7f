/*
 * Looks up resource ids by name at run time in the app's own package, so SDK code can refer to
 * layouts, views, strings, styles and colors without generated R fields.
 */
package com.aldano.ozsdk.utils;

import android.content.Context;

/**
 * 按名字取资源 id
 */
public class ResUtil {

    private static int get(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource with that name and type exists, so a view-id
        // comparison against a missing name simply never matches.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int id(Context context, String name) {
        return get(context, name, "id");
    }

    public static int string(Context context, String name) {
        return get(context, name, "string");
    }

    public static int style(Context context, String name) {
        return get(context, name, "style");
    }

    public static int color(Context context, String name) {
        return get(context, name, "color");
    }
}

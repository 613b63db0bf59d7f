/*
 * Applies one shared bold default typeface to text views, building it on the first call and
 * keeping it in a static field for every later call.
 */
package com.aldano.werewolfkilled.util.common;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 游戏数字/标题字体。首次提交中没有游戏自带的字体文件，这里用系统粗体
 */
public class FontUtils {

    private static Typeface mTypeface;

    public static void setTextType(Context context, TextView textView) {
        if (mTypeface == null) {
            mTypeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        }
        textView.setTypeface(mTypeface);
    }
}

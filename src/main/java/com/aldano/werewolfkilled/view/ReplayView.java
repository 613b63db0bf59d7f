/*
 * TextView for one replay record; setViewData just sets the given string as its text.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 复盘中的一条记录
 */
public class ReplayView extends TextView {

    public ReplayView(Context context) {
        this(context, null);
    }

    public ReplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewData(String data) {
        setText(data);
    }
}

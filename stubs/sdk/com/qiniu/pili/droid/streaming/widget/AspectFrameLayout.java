// Stand-in for the QiNiu streaming SDK (com.qiniu.pili.droid.streaming.widget.AspectFrameLayout): the camera
// preview's frame, a plain FrameLayout here.
package com.qiniu.pili.droid.streaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AspectFrameLayout extends FrameLayout {

    public enum SHOW_MODE {
        FULL, REAL
    }

    private SHOW_MODE mShowMode = SHOW_MODE.REAL;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowMode(SHOW_MODE mode) {
        mShowMode = mode;
    }
}

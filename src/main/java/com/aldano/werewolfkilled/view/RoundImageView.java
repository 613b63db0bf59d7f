/*
 * A CircularImageView with nothing of its own; the one-argument constructor passes null attributes
 * on.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 排行榜的圆形图标
 */
public class RoundImageView extends CircularImageView {

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

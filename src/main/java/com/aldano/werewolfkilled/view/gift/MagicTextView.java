/*
 * Gift combo-count text, drawn with StrokeTextView's black outline; it adds no behaviour of its
 * own.
 */
package com.aldano.werewolfkilled.view.gift;

import android.content.Context;
import android.util.AttributeSet;

import com.aldano.werewolfkilled.view.StrokeTextView;

/**
 * 礼物连击数字：描边文字
 */
public class MagicTextView extends StrokeTextView {

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

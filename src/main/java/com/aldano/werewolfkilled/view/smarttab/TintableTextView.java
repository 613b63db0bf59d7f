/*
 * Text view that recolours its compound drawables to its current text colour whenever its drawable
 * state, such as selected, changes, so icons follow a state-list text colour.
 */
package com.aldano.werewolfkilled.view.smarttab;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 标签文字：图标随文字颜色（选中/未选中）一起着色
 */
public class TintableTextView extends TextView {

    public TintableTextView(Context context) {
        super(context);
    }

    public TintableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // super 已按当前状态更新了文字颜色
        int color = getCurrentTextColor();
        // Covers the left, top, right and bottom slots; an empty slot is null.
        for (Drawable drawable : getCompoundDrawables()) {
            if (drawable != null) {
                // mutate keeps the filter from spreading to other views that share the same
                // drawable; SRC_IN paints the icon's visible pixels in the text colour and keeps
                // their alpha.
                drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}

/*
 * TextView that draws its text rotated about the view centre by a set angle, while its bounds and
 * layout stay unrotated.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 旋转文字：绕中心按给定角度画文字（商品角标上的返利说明）
 */
public class RotateTextView extends TextView {
    private int mDegrees;

    public RotateTextView(Context context) {
        this(context, null);
    }

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDegrees(int degrees) {
        mDegrees = degrees;
        // The angle affects drawing only, so a redraw is enough and no relayout is requested.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore bracket the rotation so it does not carry over to anything drawn later
        // on this canvas.
        canvas.save();
        canvas.rotate(mDegrees, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}

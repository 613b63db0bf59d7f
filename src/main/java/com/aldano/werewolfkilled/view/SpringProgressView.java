/*
 * Pill-shaped progress bar: a dark track fills the view, and a yellow bar covers the fraction
 * current over max, starting from the left edge.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条：按 当前值/最大值 填充
 */
public class SpringProgressView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mMaxCount = 100;
    private float mCurrentCount;

    public SpringProgressView(Context context) {
        this(context, null);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxCount(float maxCount) {
        mMaxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        // Values above the current maximum are capped to it, so set the maximum before the current
        // value. Values below zero are kept but not drawn.
        mCurrentCount = currentCount > mMaxCount ? mMaxCount : currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the corner radius gives fully round ends.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        mPaint.setColor(0xff3a3a4a);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // Skipping a zero maximum avoids dividing by it in the width below.
        if (mMaxCount > 0 && mCurrentCount > 0) {
            // The fill reuses the track rect with only its right edge moved; for example, width
            // 300, current 30 and max 100 give a bar 90 px wide.
            mRect.right = getWidth() * mCurrentCount / mMaxCount;
            mPaint.setColor(0xffffc029);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
        }
    }
}

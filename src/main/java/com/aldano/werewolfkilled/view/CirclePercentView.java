/*
 * Draws a progress ring: a full dark ring first, then a yellow arc that starts at the top and
 * sweeps clockwise in proportion to a 0 to 100 percentage set through setmPercent.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 百分比圆环：灰色底环上从顶部顺时针画出百分比对应的弧
 */
public class CirclePercentView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mRingWidth;
    private int mPercent;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width of 6 dp converted to pixels; at density 2 this is 12 px.
        mRingWidth = 6 * context.getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mRingWidth);
    }

    public void setmPercent(int percent) {
        // Clamped to 0..100, so 130 becomes 100 and -5 becomes 0, then redrawn.
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = mRingWidth / 2;
        float size = Math.min(getWidth(), getHeight());
        // Insetting by half the stroke keeps the whole stroke inside a square of the smaller side,
        // anchored at the top-left corner.
        mRect.set(half, half, size - half, size - half);
        mPaint.setColor(0xff3a3a4a);
        canvas.drawArc(mRect, 0, 360, false, mPaint);
        mPaint.setColor(Color.parseColor("#ffc029"));
        // -90 degrees is 12 o'clock; at 25 percent the sweep is 90 degrees, ending at 3 o'clock.
        canvas.drawArc(mRect, -90, 360f * mPercent / 100, false, mPaint);
    }
}

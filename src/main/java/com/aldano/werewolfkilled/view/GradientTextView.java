/*
 * Draws text with a vertical linear gradient between two colors once setTextColors has been
 * called; until then it draws like a plain TextView.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 渐变文字：文字颜色自上而下从起始色过渡到结束色
 */
public class GradientTextView extends TextView {
    private int mStartColor;
    private int mEndColor;
    private boolean mGradient;

    public GradientTextView(Context context) {
        this(context, null);
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColors(int startColor, int endColor) {
        mStartColor = startColor;
        mEndColor = endColor;
        mGradient = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mGradient) {
            // The shader is rebuilt on each draw so it follows the current height; the gradient
            // spans the area between top and bottom padding, and CLAMP keeps the end colors beyond
            // it.
            getPaint().setShader(new LinearGradient(0, getPaddingTop(), 0, getHeight() - getPaddingBottom(),
                    mStartColor, mEndColor, Shader.TileMode.CLAMP));
        }
        super.onDraw(canvas);
    }
}

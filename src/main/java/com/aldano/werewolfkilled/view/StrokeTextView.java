/*
 * TextView that draws its text twice per frame: first as a black outline stroke, then filled in
 * its own text colours on top. The colour swap in between would normally trigger a redraw, which
 * the invalidate override suppresses while the stroke pass runs.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描边文字：先用描边色画一遍文字轮廓，再按文字颜色正常画
 */
public class StrokeTextView extends TextView {
    private static final int STROKE_COLOR = Color.BLACK;
    private final float mStrokeWidth;
    private boolean mDrawingStroke;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 2dp in pixels; the stroke is centred on the glyph edge, so part of it shows outside the
        // fill.
        mStrokeWidth = 2 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Kept as the full state list so that pressed or disabled colours survive the temporary
        // switch to black.
        ColorStateList textColors = getTextColors();
        TextPaint paint = getPaint();
        mDrawingStroke = true;
        setTextColor(STROKE_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(mStrokeWidth);
        super.onDraw(canvas);
        // The stroke pass is still active here, so the invalidate triggered by restoring the
        // colour is swallowed too. Clearing the flag only after this step keeps the draw from
        // scheduling itself again.
        setTextColor(textColors);
        paint.setStyle(Paint.Style.FILL);
        // Style and width are reset so that the fill pass draws plain glyphs.
        paint.setStrokeWidth(0);
        mDrawingStroke = false;
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        // 绘制描边时临时换色，不再引起重绘
        if (!mDrawingStroke) {
            super.invalidate();
        }
    }
}

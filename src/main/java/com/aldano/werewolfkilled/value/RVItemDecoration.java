/*
 * Draws solid dividers between RecyclerView items. getItemOffsets reserves mDividerSize pixels
 * after each item, below it for VERTICAL and to its right otherwise, and onDraw paints a strip of
 * that thickness just past each attached child's edge and its layout margin.
 */
package com.aldano.werewolfkilled.value;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 分隔线
 */
public class RVItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Compared only against VERTICAL; every other value takes the horizontal branch.
     */
    private final int mOrientation;
    private final int mDividerSize;
    private final int mMargin;
    /**
     * The fill color is set once in the constructor and used for every strip drawn.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param orientation 列表方向，1 竖直（分隔线在每项下方），0 水平（分隔线在每项右侧）
     * @param dividerSize 分隔线粗细（像素）
     * @param dividerColor 分隔线颜色
     * @param margin 分隔线两端留出的距离（像素）
     */
    public RVItemDecoration(int orientation, int dividerSize, int dividerColor, int margin) {
        mOrientation = orientation;
        mDividerSize = dividerSize;
        mMargin = margin;
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any value other than VERTICAL, not only HORIZONTAL, is treated as a horizontal list.
        if (mOrientation == VERTICAL) {
            // Every item, the last one included, gets the gap.
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached are visited, so dividers are drawn for visible rows and
        // not for the whole adapter.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL) {
                // The strip starts past the child's bottom margin and is mDividerSize tall.
                int top = child.getBottom() + params.bottomMargin;
                // mMargin insets both ends: a child spanning 0 to 1080 with margin 30 gets a line
                // from 30 to 1050.
                c.drawRect(child.getLeft() + mMargin, top, child.getRight() - mMargin, top + mDividerSize, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin;
                // In the horizontal case the inset applies to the top and bottom ends instead.
                c.drawRect(left, child.getTop() + mMargin, left + mDividerSize, child.getBottom() - mMargin, mPaint);
            }
        }
    }
}

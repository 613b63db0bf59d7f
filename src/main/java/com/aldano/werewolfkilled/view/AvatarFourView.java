/*
 * Arranges its children in a grid of four equal columns, each cell childW by childH with space
 * pixels around every cell. The gap and cell size come from XML attributes or the setters, and
 * onMeasure and onLayout both read them, so the container's size and each child's position are
 * worked out from the same three numbers plus the child count.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.aldano.werewolfkilled.R;

public class AvatarFourView extends FrameLayout {

    private int space = 0;//间距
    private int childW;//孩子的宽度
    private int childH;//孩子的高度


    public AvatarFourView(Context context) {
        super(context);
    }
    public AvatarFourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.avatararray);
        // Styled-attribute indices 0, 2 and 3 supply the gap, cell width and cell height, each
        // defaulting to 0 when absent.
        space = a.getDimensionPixelSize(0, 0);
        childW = a.getDimensionPixelSize(2, 0);
        childH = a.getDimensionPixelSize(3, 0);
        a.recycle();
    }

    public void setSpace(int space) {
        this.space = space;
    }

    public void setChildW(int childW) {
        this.childW = childW;
    }

    public void setChildH(int childH) {
        this.childH = childH;
    }

    /**
     * Appends a blank View; its place and size come from onLayout, not from its own measurement.
     */
    public void addChild(String uid) {
        View view = new View(getContext());
        this.addView(view);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
        }
        // The own size ignores the incoming specs. Width takes one column per child up to four, so
        // four or more children, and also none, get 5 gaps plus 4 cells: space 10 and childW 40
        // give 210.
        int w = 0, h = 0;
        if(childCount == 1)
        {
            w = space + childW + space;
        }
        else if(childCount == 2)
        {
            w = space + childW + space + childW + space;
        }
        else  if(childCount == 3)
        {
            w = space + childW + space + childW + space + childW + space;
        }
        else
        {
            w = space + childW + space + childW + space + childW + space + childW + space;
        }
        // Rows are the child count divided by four, rounded up: 5 children with childH 40 and
        // space 10 make 2 rows, 2*50+10 = 110, while no children give just space.
        h = (childCount / 4 +(childCount % 4 == 0?0:1))*(childH+space)+space;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int left =0,top=0,right=0,bottom=0;
            // Column is i % 4 and row is i / 4, so child 5 lands in column 1, row 1, at left
            // space+space+childW and top space+space+childH.
            if (i % 4 == 0) {
                left = space;
                top = space + i / 4 * (space + childH);
            } else if (i % 4 == 1) {
                left = space + space + childW;
                top = space + i / 4 * (space + childH);
            }else if (i % 4 == 2) {
                left = space + space + childW + space + childW;
                top = space + i / 4 * (space + childH);
            }else if (i % 4 == 3) {
                left = space + space + childW + space + childW + space + childW;
                top = space + i / 4 * (space + childH);
            }

            right = left + childW;
            bottom = top + childH;
            childView.layout(left, top, right, bottom);

        }
    }
}

/*
 * Lays out avatar child views in two columns, child i going to column i % 2 and row i / 2, with
 * onMeasure and onLayout sharing the same pitch formulas. When names are hidden and spaceCustom is
 * non-zero, the outer horizontal margins are dropped and the columns sit spaceCustom apart,
 * pulling them toward the middle; showing names always restores the plain space margins. Of the
 * setters, only setHaveName requests a new layout.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.aldano.werewolfkilled.R;

public class AvatarTwoView extends FrameLayout {

    private int space = 0;//水平间距
    private int spaceCustom = 0;//水平自定义间距（用作中间位置靠近）
    private int spaceText = 0;//文字内容间距
    private int childW;//孩子的宽度
    private int childH;//孩子的高度
    private boolean isHaveName = false;//是否需要文字内容
    private int childText = 0;//文字内容高度


    public AvatarTwoView(Context context) {
        super(context);
    }
    public AvatarTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.avatararray);
        space = a.getDimensionPixelSize(0, 0);
        // Index 1 holds the custom column gap; like the others it defaults to zero, which selects
        // the ordinary space margins.
        spaceCustom = a.getDimensionPixelSize(1, 0);
        childW = a.getDimensionPixelSize(2, 0);
        childH = a.getDimensionPixelSize(3, 0);
        spaceText = a.getDimensionPixelSize(4, 0);
        childText = a.getDimensionPixelSize(5, 0);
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
     * Each call appends one blank View, filling cells left to right, then top to bottom.
     */
    public void addChild(String uid) {
        View view = new View(getContext());
        this.addView(view);
    }

    public void setSpaceText(int spaceText) {
        this.spaceText = spaceText;
    }

    public void setChildText(int childText) {
        this.childText = childText;
    }

    public void setHaveName(boolean haveName) {
        isHaveName = haveName;
        requestLayout();//重新请求布局
        invalidate();//重新设置绘制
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

        int w = 0, h = 0;
        if(isHaveName){
            if(childCount == 1)
            {
                w = space + childW + space;
            }
            else
            {
                w = space + childW + space + childW + space;
            }
            // Rows are childCount halved and rounded up: three children give 1 + 1 = 2 rows of
            // childH + 2 * spaceText + childText, plus a trailing space.
            h = (childCount / 2 +(childCount % 2 == 0?0:1))*(childH+spaceText+childText+spaceText)+space;

        }else {
            if(childCount == 1)
            {
                if(spaceCustom!=0){
                    w = childW ;
                }else {
                    w = space + childW + space;
                }
            }
            else
            {
                // For example childW 60 and spaceCustom 20 give 60 + 20 + 60 = 140 with no outer
                // margin, while vertical spacing below still uses space.
                if(spaceCustom!=0){
                    w = childW + spaceCustom+ childW ;
                }else {
                    w = space + childW + space + childW + space;
                }
            }
            h = (childCount / 2 +(childCount % 2 == 0?0:1))*(childH+space)+space;
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int left = 0, top = 0, right = 0, bottom = 0;
            if(i % 2 == 0){
                // This must keep the same condition as onMeasure so children fit the measured
                // width; with spaceCustom 20 and childW 60 the right column starts at 80.
                left = (isHaveName || spaceCustom == 0) ? space : 0;
                if(isHaveName){
                    top = space+(i / 2)*(spaceText+childH+childText+spaceText);
                }else {
                    top = space+(i / 2)*(space+childH);
                }
            }else{
                left = (isHaveName || spaceCustom == 0) ? space+childW+space : childW+spaceCustom;
                if(isHaveName){
                    top = space+(i / 2)*(spaceText+childH+childText+spaceText);
                }else {
                    top = space+(i / 2)*(space+childH);
                }
            }
            right = left+childW;
            if(isHaveName){
                // Two spaceText plus childText below the avatar exactly fills the row pitch used
                // for top, so named rows meet without overlapping.
                bottom = top+childH+childText+spaceText*2;
            }else {
                bottom = top+childH;
            }

            childView.layout(left, top, right, bottom);
        }
    }
}

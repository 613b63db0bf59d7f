/*
 * ViewPager whose swipe paging can be switched off with setNoScroll, so that setCurrentItem
 * becomes the only way to change pages.
 */
package com.aldano.werewolfkilled.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的 ViewPager：noScroll 时只能用 setCurrentItem 切页
 */
public class NoScrollViewPager extends ViewPager {
    /**
     * When true, both touch hooks return false. The pager then neither intercepts nor handles
     * touches, and they stay with the child views.
     */
    private boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits before super, so the pager's drag state is not updated while swiping is
        // disabled.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}

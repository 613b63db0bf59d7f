/*
 * Vertical layout whose first child is a header that scrolls out of view before the content below
 * it scrolls. It measures itself taller by the header height and moves by its own scrollY, clamped
 * between 0 and the header height. Touch interception decides who owns a drag. This layout takes
 * upward drags while the header shows, and downward drags while the header is partly hidden and
 * the current scrollable view is at its top. All other drags stay with the children.
 */
package com.aldano.werewolfkilled.view.headerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 头部 + ViewPager 的竖直布局：上滑先把头部滑出，当前页内容滚到顶部后下拉再把头部滑回
 */
public class HeaderViewPager extends LinearLayout {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer mScrollableContainer;
    /**
     * Header height, which is also the largest allowed scrollY; 0 when there is only one child.
     */
    private int mMaxY;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mScrollableContainer = container;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, an 800 px layout with a 200 px header is measured at 1000 px. Scrolling 200
        // px then hides the header and leaves 800 px for the content.
        mMaxY = 0;
        if (getChildCount() > 1) {
            View head = getChildAt(0);
            // Measured with unlimited height so the header keeps its natural size.
            measureChildWithMargins(head, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
            mMaxY = head.getMeasuredHeight();
        }
        // 头部滑出后，下面的内容正好占满本布局
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + mMaxY, MeasureSpec.EXACTLY));
    }

    private boolean isContentTop() {
        View view = mScrollableContainer == null ? null : mScrollableContainer.getScrollableView();
        // With no container set, the content counts as being at its top, so a downward drag can
        // always pull the header back.
        return view == null || !view.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    // Up needs the header not yet fully hidden; down needs part of it hidden and
                    // the content at its top.
                    boolean up = dy < 0 && getScrollY() < mMaxY;
                    boolean down = dy > 0 && getScrollY() > 0 && isContentTop();
                    if (up || down) {
                        // Starting from the takeover point rather than the down point avoids a
                        // jump by the slop distance.
                        mLastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A finger moving up 30 px scrolls 30 px further. scrollBy calls scrollTo, so the
            // clamp below applies.
            scrollBy(0, (int) (mLastY - ev.getY()));
            mLastY = ev.getY();
        }
        // Once intercepted, every event of the gesture is consumed here.
        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Keeps scrollY within 0..mMaxY; for example, 250 becomes 200 with a 200 px header.
        super.scrollTo(x, Math.max(0, Math.min(y, mMaxY)));
    }
}

/*
 * ScrollView built in code around a vertical root: a header container that stacks the zoom view
 * beneath the header view, followed by the content. At scroll top, a downward drag grows the
 * container by half the finger movement, and an upward drag shrinks it back. It never goes below
 * the height given to setHeaderLayoutParams. On release, the extra height animates away over 200
 * ms. Zooming needs that height set to a positive pixel value; until then, gestures go straight to
 * the ScrollView.
 */
package com.aldano.werewolfkilled.view.pullzoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * 头部可下拉放大的 ScrollView：顶部为缩放图（zoomView）叠加头部（headerView），下面是内容；
 * 在顶部下拉时头部变高，松手后弹回原高度
 */
public class PullToZoomScrollViewEx extends ScrollView {

    private final LinearLayout mRoot;
    private final FrameLayout mHeaderContainer;
    /**
     * Resting height of the header container in pixels; 0 or a negative layout constant turns
     * zooming off.
     */
    private int mHeaderHeight;
    private float mLastY;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mRoot.addView(mHeaderContainer);
        addView(mRoot);
    }

    public void setZoomView(View zoomView) {
        // Index 0 puts the zoom view under any header view, since FrameLayout draws its children
        // in order.
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View headerView) {
        mHeaderContainer.addView(headerView);
    }

    public void setScrollContentView(View contentView) {
        mRoot.addView(contentView);
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        // Must be a fixed pixel height for zooming to work.
        mHeaderHeight = params.height;
        mHeaderContainer.setLayoutParams(params);
    }

    private int currentHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setCurrentHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        lp.height = height;
        mHeaderContainer.setLayoutParams(lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the previous move, so dy is per event and mLastY advances on every
                // move.
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                // Applies only at scroll top, and only when pulling down or already enlarged, so
                // an upward drag shrinks the header first.
                if (mHeaderHeight > 0 && getScrollY() == 0 && (dy > 0 || currentHeight() > mHeaderHeight)) {
                    // Uses half the finger travel, so 40 px down adds 20 px; the result never
                    // drops below the resting height.
                    setCurrentHeight(Math.max(mHeaderHeight, currentHeight() + (int) (dy / 2)));
                    if (currentHeight() > mHeaderHeight) {
                        // Consumed while enlarged so the ScrollView does not scroll at the same
                        // time. Once back at resting height, moves go to super again.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mHeaderHeight > 0 && currentHeight() > mHeaderHeight) {
                    // Animates from the current height back to rest, updating the layout params on
                    // each frame.
                    ValueAnimator animator = ValueAnimator.ofInt(currentHeight(), mHeaderHeight).setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setCurrentHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    animator.start();
                    // 放大时的手势不当作点击
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                break;
        }
        // Up and cancel still reach super, so the ScrollView ends its gesture.
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Wraps one content view with a header that slides down along with it. dispatchTouchEvent watches
 * every gesture. When canPull allows, a downward drag past the touch slop takes over from the
 * children and moves both views by half the finger distance. On release, the header either parks
 * at the refresh distance and onRefreshBegin is called, or it animates back. Load-more fires on an
 * upward drag or on any scroll in the window, once the content cannot scroll further down and no
 * load or refresh is running. It then stays blocked until loadMoreComplete.
 */
package com.aldano.werewolfkilled.view.commonpulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 下拉刷新容器：内容在顶部时下拉，超过刷新距离松手即调用 PtrHandler.onRefreshBegin，
 * refreshComplete 后收回；内容滚到底部时调用 LoadMoreHandler.loadMore。
 */
public class PtrFrameLayout extends FrameLayout {

    public interface LoadMoreHandler {
        void loadMore();
    }

    /**
     * Status values passed to onPtrStatus: PULL means below the refresh distance,
     * RELEASE_TO_REFRESH means at or beyond it.
     */
    protected static final int STATUS_INIT = 0;
    protected static final int STATUS_PULL = 1;
    protected static final int STATUS_RELEASE_TO_REFRESH = 2;
    protected static final int STATUS_REFRESHING = 3;

    private View mHeaderView;
    private View mContent;
    private PtrHandler mPtrHandler;
    private LoadMoreHandler mLoadMoreHandler;
    private boolean mLoadMoreEnable;
    private boolean mHasMore = true;
    private boolean mLoadingMore;
    private boolean mRefreshing;
    /**
     * Current downward displacement in pixels: 0 when closed, and mRefreshOffset while refreshing.
     */
    private int mOffset;
    /**
     * Both the header height and the pull distance needed to refresh: 60dp, for example 180 px at
     * density 3.
     */
    private final int mRefreshOffset;
    private final int mTouchSlop;
    private float mDownY;
    private float mDownX;
    /**
     * True once this layout has taken the current gesture over from its children.
     */
    private boolean mPulling;
    private ValueAnimator mAnimator;

    /**
     * Registered on the view tree observer, so it fires for scrolls anywhere in the window, not
     * only in the content.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // 列表滚到了底部（而不是本来就不满一屏）
            tryLoadMore(true);
        }
    };

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshOffset = (int) (60 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected void setHeaderView(View header) {
        mHeaderView = header;
        // The header is exactly one refresh distance tall and starts translated fully above the
        // layout, so it is out of sight at offset 0.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, mRefreshOffset));
        header.setTranslationY(-mRefreshOffset);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is the first child that is not the header. A subclass adds the header in its
        // constructor, before any inflated children.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mHeaderView) {
                mContent = getChildAt(i);
                break;
            }
        }
        if (mHeaderView != null) {
            // Inflated children are added after the header, so bringing it to the front makes it
            // draw above the content.
            mHeaderView.bringToFront();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        mPtrHandler = ptrHandler;
    }

    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        mLoadMoreHandler = loadMoreHandler;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
    }

    /**
     * 加载更多结束；hasMore 为 false 时不再加载
     */
    public void loadMoreComplete(boolean hasMore) {
        // Clearing the flag lets tryLoadMore fire again. With hasMore false, it will not fire
        // until this is called again with true.
        mLoadingMore = false;
        mHasMore = hasMore;
    }

    public void setNoMoreData() {
        loadMoreComplete(false);
    }

    public void refreshComplete() {
        if (!mRefreshing && mOffset == 0) {
            // 没有下拉刷新在进行（如首次加载，可能在请求线程上调用）：无需收回
            return;
        }
        // Otherwise animates from the current offset back to zero, cancelling any settle animation
        // still running.
        mRefreshing = false;
        animateOffsetTo(0);
        onPtrStatus(STATUS_INIT);
    }

    /**
     * 状态变化，子类据此更新头部
     */
    protected void onPtrStatus(int status) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point anchors the slop checks and, once a pull starts, the offset.
                mDownY = ev.getY();
                mDownX = ev.getX();
                mPulling = false;
                super.dispatchTouchEvent(ev);
                // 子 View 不接手时也要收到后续事件
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling) {
                    // The offset is half the finger travel from the re-anchored point and is never
                    // negative. For example, 360 px down gives 180, which reaches a 180 px refresh
                    // distance.
                    setOffset((int) Math.max(0, (ev.getY() - mDownY) / 2));
                    onPtrStatus(mOffset >= mRefreshOffset ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL);
                    return true;
                }
                float dy = ev.getY() - mDownY;
                if (dy < -mTouchSlop) {
                    // An upward drag covers content too short to scroll, which never produces
                    // scroll events for the listener.
                    tryLoadMore(false);
                }
                // Requires a clear downward drag that is more vertical than horizontal, and
                // canPull must agree.
                if (dy > mTouchSlop && dy > Math.abs(ev.getX() - mDownX) && canPull()) {
                    mPulling = true;
                    // Re-anchoring keeps the header from jumping by the slop distance on the first
                    // pulled move.
                    mDownY = ev.getY();
                    // Children receive a cancel so they drop pressed states or their own
                    // scrolling. Later moves of this gesture are not passed to them.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mPulling) {
                    break;
                }
                mPulling = false;
                // mPtrHandler is non-null here, because canPull required it before mPulling could
                // become true.
                if (mOffset >= mRefreshOffset) {
                    mRefreshing = true;
                    // The header settles at full height and stays visible until refreshComplete.
                    animateOffsetTo(mRefreshOffset);
                    onPtrStatus(STATUS_REFRESHING);
                    mPtrHandler.onRefreshBegin(this);
                } else {
                    animateOffsetTo(0);
                    onPtrStatus(STATUS_INIT);
                }
                // The release is consumed, so the children never see the up event of a pull.
                return true;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canPull() {
        // A disabled layout or a running refresh blocks a new pull, and the handler has the final
        // say.
        return isEnabled() && !mRefreshing && mPtrHandler != null
                && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView);
    }

    private void tryLoadMore(boolean scrolled) {
        // Requires the content to be shown and at its bottom. When called from scrolling, it must
        // also be able to scroll up, meaning it was actually scrolled rather than being shorter
        // than the screen.
        if (mLoadMoreEnable && mHasMore && !mLoadingMore && !mRefreshing && mLoadMoreHandler != null
                && mContent != null && mContent.isShown() && !mContent.canScrollVertically(1)
                && (!scrolled || mContent.canScrollVertically(-1))) {
            // Set before the callback so that a scroll during loadMore cannot trigger a second
            // call.
            mLoadingMore = true;
            mLoadMoreHandler.loadMore();
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        if (mHeaderView != null) {
            // The header sits directly above the content: at offset 0 it is at minus its own
            // height, and at mRefreshOffset it is at 0.
            mHeaderView.setTranslationY(offset - mRefreshOffset);
        }
    }

    private void animateOffsetTo(int target) {
        if (mAnimator != null) {
            // Cancelling first keeps two animations from writing the offset in turn.
            mAnimator.cancel();
        }
        // Runs from wherever the offset is now, over 200 ms.
        mAnimator = ValueAnimator.ofInt(mOffset, target).setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}

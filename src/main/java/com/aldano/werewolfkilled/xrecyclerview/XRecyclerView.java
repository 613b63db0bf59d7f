/*
 * Wraps any adapter in an inner adapter that adds a refresh row, caller-added header views and an
 * optional loading footer, and drives pull-to-refresh and load-more from touch and scroll events.
 * onTouchEvent grows the refresh row's height as the finger drags down. On release it either
 * starts a refresh or collapses the row. onScrollStateChanged shows the footer and calls
 * onLoadMore when scrolling stops at the last row. The caller ends each operation with
 * refreshComplete or loadMoreComplete; mRefreshing blocks pulls and load-more during a refresh,
 * and isLoadingData blocks repeated load-more calls.
 */
package com.aldano.werewolfkilled.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 带下拉刷新、头部和上拉加载更多的 RecyclerView。
 * 位置 0 始终是刷新头，其后是 addHeaderView 加入的头部，再后是数据，最后是加载更多的尾部；
 * 内层适配器的 notify 位置原样转给外层（调用方自己加上刷新头的 1）。
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * onCreateViewHolder checks these types first, so an inner adapter type of 10000, 10001, or
     * 10002 up to 10002 plus the header count is taken as a wrapper row.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    /**
     * The header at list index i gets type 10002 + i, so each header view has its own type and
     * holder.
     */
    private static final int TYPE_HEADER_BASE = 10002;

    private final List<View> mHeaderViews = new ArrayList<>();
    private final TextView mRefreshHeader;
    private final TextView mFooterView;
    /**
     * 60 dp in pixels, for example 180 px at density 3. It is both the footer height while loading
     * and the pull height needed to trigger a refresh.
     */
    private final int mRefreshHeight;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean mRefreshing;
    /**
     * -1 means no finger position is tracked; it is reset when a gesture ends.
     */
    private float mLastY = -1;
    private int mRefreshProgressStyle;
    private int mLoadingMoreProgressStyle;

    /**
     * Registered on each adapter passed to setAdapter; it forwards inner positions to the latest
     * wrapper unchanged.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRefreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        mRefreshHeader = createTipView(context, "下拉刷新");
        mFooterView = createTipView(context, "正在加载...");
    }

    private TextView createTipView(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        // Height 0 keeps the tip row collapsed until setHeight opens it.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        return view;
    }

    /**
     * The view must already have layout params; both tip views get them in createTipView.
     */
    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * Headers appear in insertion order after the refresh row; adding one after setAdapter
     * refreshes the whole list because every data row shifts.
     */
    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * Turning it off collapses the footer and notifies, because getItemCount drops the footer row;
     * turning it on adds the row back at its current height.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            setHeight(mFooterView, 0);
        }
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新/加载的进度样式编号；这里的提示用文字，样式只记下
     */
    public void setRefreshProgressStyle(int style) {
        mRefreshProgressStyle = style;
    }

    public void setLoadingMoreProgressStyle(int style) {
        mLoadingMoreProgressStyle = style;
    }

    /**
     * 显示刷新中并调用 onRefresh（仅在允许下拉刷新时）
     */
    public void setRefreshing(boolean refreshing) {
        // Does nothing when refreshing is false, pull refresh is off or no listener is set;
        // refreshComplete is the way to end a refresh.
        if (refreshing && pullRefreshEnabled && mLoadingListener != null) {
            mRefreshing = true;
            mRefreshHeader.setText("正在刷新...");
            setHeight(mRefreshHeader, mRefreshHeight);
            mLoadingListener.onRefresh();
        }
    }

    /**
     * Restores the idle prompt and collapses the row, which lets pulls and load-more start again.
     */
    public void refreshComplete() {
        mRefreshing = false;
        mRefreshHeader.setText("下拉刷新");
        setHeight(mRefreshHeader, 0);
    }

    /**
     * Until this is called, isLoadingData blocks further load-more triggers.
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        setHeight(mFooterView, 0);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // RecyclerView sees the wrapper, not the argument, so its positions include the refresh
        // and header rows.
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Checks only once scrolling has settled, while nothing is loading or refreshing, with
        // load-more on and a listener and adapter set.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled
                || mRefreshing || mWrapAdapter == null) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids pass here; other managers never
        // trigger load-more.
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int count = mWrapAdapter.getItemCount();
        // Fires when the footer, the last row, is visible and the list has more rows than are laid
        // out. With 25 rows (refresh row, 23 items, footer), 10 children on screen and last
        // visible 24: 24 >= 24 and 25 > 10, so loading starts. A list that fits on screen does not
        // load more.
        if (layoutManager.getChildCount() > 0 && lastVisible >= count - 1 && count > layoutManager.getChildCount()) {
            isLoadingData = true;
            setHeight(mFooterView, mRefreshHeight);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the baseline when no position has been recorded since the last reset.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Resizes only while the refresh row is attached to the list, which happens when
                // it is scrolled into view.
                if (pullRefreshEnabled && !mRefreshing && mRefreshHeader.getParent() != null) {
                    // The row grows by half the finger travel and never goes below 0: from 0, a
                    // 300 px drag down gives 150 px, and dragging up shrinks it.
                    int height = Math.max(0, mRefreshHeader.getLayoutParams().height + (int) (deltaY / 2));
                    setHeight(mRefreshHeader, height);
                    mRefreshHeader.setText(height >= mRefreshHeight ? "松开刷新" : "下拉刷新");
                    if (height > 0) {
                        // Returning without calling super keeps the list from scrolling while the
                        // row is open.
                        return false;
                    }
                }
                break;
            default:
                // Every action other than DOWN and MOVE, including secondary-pointer events, ends
                // the drag here.
                mLastY = -1;
                if (pullRefreshEnabled && !mRefreshing && mRefreshHeader.getLayoutParams().height > 0) {
                    // Without a listener, setRefreshing would do nothing, so the row collapses
                    // instead.
                    if (mRefreshHeader.getLayoutParams().height >= mRefreshHeight && mLoadingListener != null) {
                        setRefreshing(true);
                    } else {
                        refreshComplete();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Position 0 is the refresh row, positions 1 to H are headers, then come the inner items, then
     * the footer when load-more is on. With 2 headers, 5 items and load-more on: count 9,
     * positions 3 to 7 map to inner 0 to 4, and the footer is at 8.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mAdapter;

        WrapAdapter(Adapter adapter) {
            mAdapter = adapter;
            // setHasStableIds cannot change once observers are registered, so it is copied here,
            // before the wrapper is attached.
            setHasStableIds(adapter.hasStableIds());
        }

        private int headerCount() {
            return 1 + mHeaderViews.size();
        }

        private boolean isFooter(int position) {
            // The footer exists only while load-more is on; with it off, the last position is a
            // data row.
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        private boolean isWrapped(int position) {
            return position < headerCount() || isFooter(position);
        }

        @Override
        public int getItemCount() {
            return headerCount() + mAdapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headerCount()) {
                // position - 1 is the index into mHeaderViews.
                return TYPE_HEADER_BASE + position - 1;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return mAdapter.getItemViewType(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            if (isWrapped(position)) {
                // -1 - position gives -1 for the refresh row, -2 for position 1, and so on.
                return -1 - position;
            }
            return mAdapter.getItemId(position - headerCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new SimpleHolder(mRefreshHeader);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleHolder(mFooterView);
            }
            if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < mHeaderViews.size()) {
                return new SimpleHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Wrapper rows are not bound; their content is set directly on the shared views.
            if (!isWrapped(position)) {
                mAdapter.onBindViewHolder(holder, position - headerCount());
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isWrapped(position)) {
                mAdapter.onBindViewHolder(holder, position - headerCount(), payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                // Refresh, header and footer rows span the full grid width, and data rows take one
                // span each. This replaces any span lookup already on the manager. It applies only
                // if the grid manager was set before the adapter.
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isWrapped(position) ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}

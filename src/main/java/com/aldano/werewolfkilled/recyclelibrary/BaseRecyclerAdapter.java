/*
 * Generic RecyclerView adapter that places header views before the items of a list. Positions
 * below the header count map to headers, and the rest map to mData shifted by that count.
 * Subclasses fill each item row in convert. Rows can fade in the first time they reach a new
 * highest position.
 */
package com.aldano.werewolfkilled.recyclelibrary;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器：每项用 layoutResId 布局，由子类在 convert 里填数据；可加头部，可开关入场动画
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = 0x111;
    private static final int TYPE_ITEM = 0x222;

    protected final Context mContext;
    protected final List<T> mData;
    private final int mLayoutResId;
    private final List<View> mHeaderViews = new ArrayList<>();
    private boolean mOpenAnimation = true;
    private int mLastAnimatedPosition = -1;

    public BaseRecyclerAdapter(Context context, List<T> data, int layoutResId) {
        mContext = context;
        // A given list is kept by reference, so the caller's later edits appear once the adapter
        // is notified; a null list becomes an empty one.
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(BaseViewHolder holder, T item);

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        notifyDataSetChanged();
    }

    /**
     * 是否在列表项第一次出现时淡入
     */
    public void openLoadAnimation(boolean open) {
        mOpenAnimation = open;
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each header gets its own view type, TYPE_HEADER plus its index, which onCreateViewHolder
        // turns back into that header view; for example, header 2 is type 0x113.
        return position < mHeaderViews.size() ? TYPE_HEADER + position : TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != TYPE_ITEM) {
            return new BaseViewHolder(mHeaderViews.get(viewType - TYPE_HEADER));
        }
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position < mHeaderViews.size()) {
            return;
        }
        convert(holder, mData.get(position - mHeaderViews.size()));
        // Only positions beyond the highest one already animated fade in, so scrolling back up
        // does not replay the animation.
        if (mOpenAnimation && position > mLastAnimatedPosition) {
            mLastAnimatedPosition = position;
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
        }
    }
}

/*
 * Adapter over a list of image paths for a four-column grid, loading them with Glide into square
 * cells. It reorders the caller's list itself, so the caller sees the new order directly, and it
 * dims one cell to mark the dragged item. CallBack fires after each move so the owner can save the
 * order.
 */
package com.aldano.werewolfkilled.view.draggridview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 相册照片的拖动排序适配器：一行 4 张，拖动时直接调整相册列表的顺序
 */
public class DragAdapter extends BaseAdapter {

    public interface CallBack {
        void OnIsUpdate();
    }

    private final Context mContext;
    /**
     * The caller's list, kept by reference and changed in place by exchange.
     */
    private final List<String> mList;
    private final int mItemSize;
    private int mHidePosition = -1;
    private CallBack mCallBack;

    public DragAdapter(Context context, List<String> list, int screenWidth) {
        mContext = context;
        mList = list;
        // Cell side in pixels: screen width minus 20dp, split four ways. For example, 1080 px at
        // density 3 gives (1080 - 60) / 4 = 255.
        mItemSize = (screenWidth - (int) (20 * context.getResources().getDisplayMetrics().density)) / 4;
    }

    public void onUpdate(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * 把 from 位置的照片移到 to 位置，相册顺序改变即通知保存
     */
    public void exchange(int from, int to) {
        if (from == to) {
            return;
        }
        // Removing first shifts later items left, so the insert lands the item exactly at to:
        // [a,b,c,d] with from 0 and to 2 becomes [b,c,a,d].
        mList.add(to, mList.remove(from));
        // The dragged item now sits at to, so the dim marker follows it.
        mHidePosition = to;
        notifyDataSetChanged();
        if (mCallBack != null) {
            mCallBack.OnIsUpdate();
        }
    }

    /**
     * 拖动中的照片半透明显示，-1 表示没有拖动
     */
    public void setHideItem(int position) {
        mHidePosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; only new cells get a scale type and size.
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
        }
        Glide.with(mContext).load(mList.get(position)).into(image);
        // Alpha is set on every bind, because a recycled cell may still carry the dim from another
        // position.
        image.setAlpha(position == mHidePosition ? 0.5f : 1f);
        return image;
    }
}

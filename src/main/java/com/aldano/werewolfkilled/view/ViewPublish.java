/*
 * Shows up to nine chosen photos as a three-column grid of square tiles, and adds a trailing "add"
 * tile while fewer than nine are chosen. mImageResArrayList holds one local path per photo tile,
 * in child order. mImageResMap maps each path to a network link that addNetPhoto fills in later.
 * onMeasure computes the tile size and stores each child's grid position in its LayoutParams.
 * onLayout places the tiles and binds images and handlers by index, so the list and the children
 * must stay in step. Callers change the contents through addPhoto, deletePhoto and replacePhoto,
 * and each of these requests a new layout.
 */
package com.aldano.werewolfkilled.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aldano.werewolfkilled.R;
import com.aldano.werewolfkilled.WereWolfKilledApplication;
import com.aldano.werewolfkilled.activity.PhotoListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewPublish extends ViewGroup {
    /**
     * 选择图片最多数目
     */
    public static final int MAX_PHOTO_NUMBER = 9;
    /**
     * Gap of 2dp converted to pixels; with a density of 3 this gives 6px.
     */
    int hSpace = (int) (2 * getResources().getDisplayMetrics().density);
    int vSpace = (int) (2 * getResources().getDisplayMetrics().density);
    private ImageView addPhotoView;
    /**
     * Set in onMeasure and read by onLayout when placing each tile.
     */
    int childWidth = 0;
    int childHeight = 0;
    private OnPicSelectListener listener;

    public void setListener(OnPicSelectListener listener) {
        this.listener = listener;
    }

    /**
     * onSavePhotoClick gets the index of a long-pressed photo, and onPhoneClick fires when the add
     * tile is tapped.
     */
    public interface OnPicSelectListener {
        void onSavePhotoClick(int i);

        void onPhoneClick();

    }

    public ViewPublish(Context context) {
        this(context, null);
    }

    /**
     * 存放图片路径href值
     */
    Map<String, String> mImageResMap = new HashMap<>();
    /**
     * 存放本地图片路径数组
     */
    ArrayList<String> mImageResArrayList = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so changes made by callers affect the grid on its
     * next layout.
     */
    public synchronized ArrayList<String> getmImageResArrayList() {
        return mImageResArrayList;
    }

    public synchronized Map<String, String> getmImageResMap() {
        return mImageResMap;
    }

    public ViewPublish(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with a null parent, so addView gives it the default WRAP_CONTENT LayoutParams;
        // this first tile is the add tile for the empty list.
        RelativeLayout rel = (RelativeLayout) LayoutInflater.from(
                getContext()).inflate(R.layout.view_pic, null);
        addView(rel);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three tiles share the width with two gaps; for example, a width of 1080 and a gap of 6
        // gives (1080-12)/3 = 356.
        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        // 为子View添加layoutParams
        childWidth = (maxWidth - hSpace * 2) / 3;
        childHeight = childWidth;
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            measureChild(view,
                    MeasureSpec.makeMeasureSpec(childWidth,
                            MeasureSpec.getMode(widthMeasureSpec)),
                    MeasureSpec.makeMeasureSpec(childHeight,
                            MeasureSpec.getMode(heightMeasureSpec)));
            LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();

            // Column is i%3 and row is i/3; with tile 356 and gaps of 6, child 4 sits at left 362,
            // top 362.
            layoutParams.left = (i % 3) * (childWidth + hSpace);
            layoutParams.top = (i / 3) * (childWidth + vSpace);
        }
        // Row count is rounded up, so 4 children give 2 rows and a height of 2*(356+6) = 724,
        // including a gap after the last row.
        setMeasuredDimension(
                maxWidth,
                (count % 3 == 0) ? (count / 3 * (childWidth + vSpace))
                        : ((count / 3 + 1) * (childWidth + vSpace)));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final RelativeLayout child = (RelativeLayout) getChildAt(i);
            ImageView photoContent = (ImageView) child.findViewById(R.id.imageContent);
            ImageView deletePhoto = (ImageView) child.findViewById(R.id.imageDelete);
            LayoutParams layoutParams = (LayoutParams) (child.getLayoutParams());
            child.layout(layoutParams.left, layoutParams.top, layoutParams.left + childWidth, layoutParams.top + childHeight);
            // The child at the index equal to the list size is the add tile; with nine paths there
            // is no such child.
            if (i == mImageResArrayList.size() && mImageResArrayList.size() != MAX_PHOTO_NUMBER) {
                photoContent.setScaleType(ImageView.ScaleType.FIT_XY);
                photoContent.setImageResource(
                        R.drawable.bg_take_pic);
                deletePhoto.setVisibility(View.GONE);
                photoContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onPhoneClick();
                    }
                });
            } else {
                // Handlers are rebound on every layout, so the captured index follows tiles that
                // have shifted after a removal.
                final int index = i;
                photoContent.setScaleType(ImageView.ScaleType.FIT_XY);

                WereWolfKilledApplication.displayImage(mImageResArrayList.get(i), photoContent);
                deletePhoto.setVisibility(View.VISIBLE);
                deletePhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the list drops from nine to eight, a new add tile is appended
                        // before this tile is removed, which keeps the tile count at the path
                        // count plus one.
                        mImageResArrayList.remove(index);
                        if (mImageResArrayList.size() == MAX_PHOTO_NUMBER - 1) {
                            RelativeLayout rel = (RelativeLayout) LayoutInflater.from(
                                    getContext()).inflate(R.layout.view_pic, null);
                            addView(rel);
                        }
                        removeView(child);
                        requestLayout();
                        invalidate();
                    }
                });
                photoContent.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes a copy, so the activity's list is not affected by later edits to
                        // the grid.
                        ArrayList<String> stringList = new ArrayList<>();
                        for (String key : mImageResArrayList) {
                            stringList.add(key);
                        }
                        PhotoListActivity.
                                startActivity((Activity) getContext(),
                                        stringList, index, "");
                    }
                });
                photoContent.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onSavePhotoClick(index);

                        }
                        // Returning false reports the long press as unhandled.
                        return false;
                    }
                });
                // Clears any click handler on the tile container, so only its inner images
                // respond.
                child.setOnClickListener(null);
            }
        }
    }

    /**
     * 给选择图片控件添加图片
     */
    public void addPhoto(String photoPath) {
        // The map entry starts empty until addNetPhoto supplies a link. A tile is added only while
        // below nine: the new path takes the old add tile's slot, and the new tile becomes the add
        // tile. Going from eight to nine adds none, which leaves nine photo tiles.
        mImageResArrayList.add(photoPath);
        mImageResMap.put(photoPath, "");
        if (mImageResArrayList.size() < MAX_PHOTO_NUMBER) {
            RelativeLayout rel = (RelativeLayout) LayoutInflater.from(
                    getContext()).inflate(R.layout.view_pic, null);
            addView(rel);
        }
        requestLayout();
        invalidate();
    }

    /**
     * index must be valid for the list, or remove throws. The tile at the same index is removed,
     * and the later tiles shift left.
     */
    public void deletePhoto(int index) {
        mImageResArrayList.remove(index);
        if (mImageResArrayList.size() == MAX_PHOTO_NUMBER - 1) {
            RelativeLayout rel = (RelativeLayout) LayoutInflater.from(
                    getContext()).inflate(R.layout.view_pic, null);
            addView(rel);
        }
        removeViewAt(index);
        requestLayout();
        invalidate();
    }

    /**
     * 覆盖图片集合中的单张图片，索引不变
     */
    public void replacePhoto(int index, String photoPath) {
        // Removing and re-inserting at the same index keeps the order and the tile count. The old
        // path leaves the map only if no other slot still holds it, since duplicate paths are
        // allowed.
        String oldPath = mImageResArrayList.remove(index);
        mImageResArrayList.add(index, photoPath);
        if (!mImageResArrayList.contains(oldPath)) {
            mImageResMap.remove(oldPath);
        }
        mImageResMap.put(photoPath, "");
        requestLayout();
        invalidate();
    }

    /**
     * 给选择图片控件添加链接
     */
    public void addNetPhoto(String photoPath, String netPath) {
        // Records a link only for a path already added; an unknown path is ignored.
        if (mImageResMap.keySet().contains(photoPath)) {
            mImageResMap.put(photoPath, netPath);
        }
    }

    /**
     * Holds the pixel position that onMeasure computes, which onLayout then uses.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {

        public int left = 0;

        public int top = 0;

        public LayoutParams(int w, int h) {
            super(w, h);
        }

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }

    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(
            ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // When this returns false while a child is added, ViewGroup converts the params through
        // generateLayoutParams(p).
        return p instanceof LayoutParams;
    }
}

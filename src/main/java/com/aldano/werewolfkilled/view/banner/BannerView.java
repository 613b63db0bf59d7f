/*
 * Banner carousel: a ViewPager created in code shows one Glide-loaded image per banner entry, and
 * a click opens the entry's link in H5Activity. When looping is on, a runnable posted on this view
 * advances one page every three seconds and wraps to the first page after the last. setViewList
 * replaces the data, jumps to page 0 and restarts the delay.
 */
package com.aldano.werewolfkilled.view.banner;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.aldano.werewolfkilled.activity.H5Activity;
import com.aldano.werewolfkilled.bean.BannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：显示 banner 图片，可自动轮播，点击打开链接
 */
public class BannerView extends FrameLayout {

    /**
     * Milliseconds between automatic page changes.
     */
    private static final long LOOP_DELAY = 3000;

    private final ViewPager mViewPager;
    /**
     * Copy of the caller's list that the adapter reads. It is refilled in place and the adapter is
     * notified, rather than the list being swapped.
     */
    private final List<BannerBean.ResultBean.BannerListBean> mList = new ArrayList<>();
    private boolean mLoop;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            // With one entry or none there is nothing to turn to. The runnable still re-posts, so
            // looping resumes once more entries arrive.
            if (mLoop && mList.size() > 1) {
                // Wraps by modulo; for example, with 3 banners, page 2 goes to page 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mList.size());
            }
            scheduleLoop();
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.setAdapter(new BannerAdapter());
    }

    public void setViewList(List<BannerBean.ResultBean.BannerListBean> list) {
        mList.clear();
        mList.addAll(list);
        mViewPager.getAdapter().notifyDataSetChanged();
        mViewPager.setCurrentItem(0);
        scheduleLoop();
    }

    public void startLoop(boolean loop) {
        mLoop = loop;
        scheduleLoop();
    }

    private void scheduleLoop() {
        // Removing first keeps at most one runnable pending, so repeated calls never stack timers.
        removeCallbacks(mLoopRunnable);
        if (mLoop) {
            postDelayed(mLoopRunnable, LOOP_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the posted runnable so it stops firing for a detached view.
        removeCallbacks(mLoopRunnable);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every page rebuild on notifyDataSetChanged, so new images show
            // even when the count is unchanged.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final BannerBean.ResultBean.BannerListBean item = mList.get(position);
            ImageView image = new ImageView(getContext());
            // Each page is a fresh ImageView, and FIT_XY stretches the image to fill it.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(getContext()).load(item.getImg_url()).into(image);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entries with an empty link are still shown, but clicking them does nothing.
                    if (!TextUtils.isEmpty(item.getLinks())) {
                        Intent intent = new Intent(getContext(), H5Activity.class);
                        intent.putExtra("type", H5Activity.TYPE9);
                        intent.putExtra("url", item.getLinks());
                        getContext().startActivity(intent);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the ImageView itself, which matches isViewFromObject.
            container.removeView((View) object);
        }
    }
}

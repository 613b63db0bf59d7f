/*
 * Builds a row of equal-width tabs, one for each page of a ViewPager's adapter, inside a
 * horizontally scrolling container. It keeps the selected tab and the pager position in step in
 * both directions. setViewPager rebuilds the strip: each tab's click listener moves the pager, and
 * the pager's page-selected callback calls selectTab, which marks the matching tab and scrolls it
 * to the centre. If a TabProvider is set before setViewPager, it supplies the tab views; otherwise
 * centred text views showing the page titles are used.
 */
package com.aldano.werewolfkilled.view.smarttab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 跟随 ViewPager 的标签栏：点击标签切换页面，翻页时选中对应标签
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * SmartTabLayout itself adds the returned view to container with weight-1 layout params and
     * attaches the click listener.
     */
    public interface TabProvider {
        View createTabView(ViewGroup container, int position, PagerAdapter adapter);
    }

    private final LinearLayout mTabStrip;
    private TabProvider mTabProvider;
    private ViewPager mViewPager;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill viewport stretches the strip to at least the scroll view's width, so the weight-1
        // tabs share that width when they fit.
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(TabProvider provider) {
        mTabProvider = provider;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first, so a second call, or a call with null, leaves no stale tabs.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        // With no pager or no adapter the strip stays empty and no page listener is added.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            // The provider is read only here, so setting it after setViewPager affects only the
            // next setViewPager call.
            if (mTabProvider != null) {
                tab = mTabProvider.createTabView(mTabStrip, i, adapter);
            } else {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setText(adapter.getPageTitle(i));
                tab = text;
            }
            // Width 0 with weight 1 splits the strip evenly: 4 tabs on a 1080 px strip get 270 px
            // each.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the page fires onPageSelected, which updates the selection through
                    // selectTab.
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab, lp);
        }
        // Marks the tab for the current page at setup, because onPageSelected fires only on later
        // changes.
        selectTab(viewPager.getCurrentItem());
    }

    /**
     * Clears selection on every other tab; a position with no child only clears and does not
     * scroll.
     */
    private void selectTab(int position) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setSelected(i == position);
        }
        View tab = mTabStrip.getChildAt(position);
        if (tab != null) {
            // Scroll x is the tab's left edge minus half the free space: a 200 px tab at left 900
            // in a 600 px view gives 900 - (600 - 200) / 2 = 700; the scroll view clamps values
            // outside its range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}

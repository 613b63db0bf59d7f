package com.aldano.werewolfkilled.view.headerviewpager;

import android.support.v4.app.Fragment;

/**
 * HeaderViewPager 里的页面：提供可滚动的内容 View
 */
public abstract class HeaderViewPagerFragment extends Fragment implements HeaderViewPager.ScrollableContainer {
}

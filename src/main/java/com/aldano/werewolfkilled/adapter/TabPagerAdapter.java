/*
 * Feeds a tab ViewPager from two parallel lists, one of Fragment pages and one of titles, both
 * filled by addFragment in call order. getItem, getCount and getPageTitle all read those lists by
 * position, so tab order is the order of the addFragment calls.
 */
package com.aldano.werewolfkilled.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签页 ViewPager 的适配器：按加入顺序显示各 Fragment
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    /**
     * addFragment is the only writer here, and it appends to both lists together, so they stay the
     * same length and one position indexes both.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private List<String> mTitles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        mTitles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}

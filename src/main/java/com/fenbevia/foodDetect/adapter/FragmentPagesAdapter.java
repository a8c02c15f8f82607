/*
 * Feeds a ViewPager from a list of FragmentPage entries, where each entry supplies both the
 * fragment and its tab title. As a FragmentPagerAdapter, it keeps each created fragment in the
 * FragmentManager and only detaches its view when the page goes off screen.
 */
package com.fenbevia.foodDetect.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.fenbevia.foodDetect.bean.FragmentPage;

import java.util.List;

/**
 * 描述: 展示Fragment内容的适配器
 */

public class FragmentPagesAdapter extends FragmentPagerAdapter {
    private List<FragmentPage> pages;

    public FragmentPagesAdapter(FragmentManager fm, List<FragmentPage> fragments) {
        super(fm);
        // The list is kept by reference, so the pager sees changes to the caller's list once it is
        // notified.
        this.pages = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The same position indexes the list for both the fragment and the title, so the two stay
        // in step.
        return pages.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getName();
    }
}

/*
 * Uses the same FragmentPage list as FragmentPagesAdapter, but is backed by
 * FragmentStatePagerAdapter. That class destroys off-screen fragments and keeps only their saved
 * state.
 */
package com.fenbevia.foodDetect.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.fenbevia.foodDetect.bean.FragmentPage;

import java.util.List;

public class FragmentStatesPagesAdapter extends FragmentStatePagerAdapter {
    private List<FragmentPage> pages;

    public FragmentStatesPagesAdapter(FragmentManager fm, List<FragmentPage> fragments) {
        super(fm);
        this.pages = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild all
        // current pages. This way, removed or reordered entries in the list take effect instead of
        // stale fragments being shown.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).getName();
    }
}

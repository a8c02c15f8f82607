/*
 * State-saving pager adapter over a plain list of fragments. Off-screen fragments are destroyed
 * and only their saved state is kept.
 */
package com.fenbevia.foodDetect.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 泛化的 FragmentStatePagerAdapter, 只要传入Fragment的集合即可
 */
public class SimpleFragmentStatesPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public SimpleFragmentStatesPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every page makes the pager rebuild all pages on notifyDataSetChanged.
        // Fragments that were replaced or removed in the list are then picked up, rather than
        // cached ones being shown.
        return POSITION_NONE;
    }
}

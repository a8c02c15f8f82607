/*
 * Immutable pairing of a Fragment with its page name; neither is checked for null.
 */
package com.fenbevia.foodDetect.bean;

import android.support.v4.app.Fragment;

/**
 * ViewPager 的一页: fragment 和标题
 */
public class FragmentPage {
    private final Fragment fragment;
    private final String name;

    public FragmentPage(Fragment fragment, String name) {
        this.fragment = fragment;
        this.name = name;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getName() {
        return name;
    }
}

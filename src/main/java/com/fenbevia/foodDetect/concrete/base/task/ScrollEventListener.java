/*
 * Turns ViewPager page selections into PageChangeCallback calls that carry the new position and
 * whether it is lower than the previous one.
 */
package com.fenbevia.foodDetect.concrete.base.task;

import android.support.v4.view.ViewPager;

/**
 * 页面滚动事件处理工具
 */
public class ScrollEventListener implements ViewPager.OnPageChangeListener {

    private PageChangeCallback callback;
    private int lastPosition;

    public ScrollEventListener(PageChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (callback != null) {
            // lastPosition starts at 0 and changes only when a callback exists. Going from page 2
            // to 1 passes true, and from 1 to 2 passes false.
            callback.onPageChanged(position, position < lastPosition);
            lastPosition = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public interface PageChangeCallback {
        void onPageChanged(int position, boolean left2Right);
    }
}

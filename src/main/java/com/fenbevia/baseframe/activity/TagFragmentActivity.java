/*
 * Activity base that switches fragments inside one container by detaching the current fragment and
 * attaching or adding the target, keyed by tag, instead of replacing it. Fragments are reused
 * through their tag, and getFragment creates one only when the manager holds none for that tag.
 */
package com.fenbevia.baseframe.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * 支持切换fragment的activity
 */
public abstract class TagFragmentActivity extends LoadingActivity {

    private Fragment currentFmt;

    /**
     * 显示fragment是在内部添加/删除切换的，而非使用view pager等
     *
     * @param fragment  容器view的id
     * @param topFmtTag 即将显示的fragment的tag
     */
    protected void showFragment(int fragment, String topFmtTag, FragmentTransaction transaction) {
        // On first use, this takes over whatever attached fragment already sits in the container,
        // such as one restored after the activity is recreated.
        if (currentFmt == null) {
            Fragment shownFmt = getSupportFragmentManager().findFragmentById(fragment);
            if (shownFmt != null && !shownFmt.isDetached()) {
                currentFmt = shownFmt;
            }
        }
        // Asking for the tag that is already shown does nothing and leaves the passed transaction
        // uncommitted.
        if (currentFmt == null || !topFmtTag.equals(currentFmt.getTag())) {
            if (currentFmt != null) {
                transaction.detach(currentFmt);
            }

            Fragment dstFmt = getSupportFragmentManager().findFragmentByTag(topFmtTag);
            currentFmt = dstFmt == null ? getFragment(topFmtTag) : dstFmt;
            if (dstFmt == null) {
                transaction.add(fragment, currentFmt, topFmtTag);
            } else {
                transaction.attach(dstFmt);
            }
            transaction.commit();
        }
    }

    protected void showFragment(int fragment, String topFmtTag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        showFragment(fragment, topFmtTag, transaction);
    }

    /**
     * @return 当前显示的模块fragment
     */
    public Fragment getCurrentFmt() {
        return currentFmt;
    }

    protected abstract Fragment getFragment(String topFragmentTag);

}

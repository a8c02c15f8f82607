/*
 * Swaps child fragments inside one container by tag, keeping at most one of them attached. The
 * current fragment is detached, and then an existing fragment with the new tag is reattached, or
 * createFragment builds a new one and adds it. Asking for the tag already shown does nothing.
 */
package com.fenbevia.foodDetect.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public abstract class BaseTagFragment extends BaseFragment
{
    private Fragment currentFragment;

    protected void showFragment(int contentLayoutId, String fragmentId)
    {
        // fragmentId must not be null. A null currentFragment covers the first call.
        if (currentFragment == null || !fragmentId.equals(currentFragment.getTag())) {
            final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (currentFragment != null)
                transaction.detach(currentFragment);
            // Detached fragments stay in the child manager, so a later call with the same tag
            // reuses them instead of creating a duplicate.
            final Fragment foundFragment = getChildFragmentManager().findFragmentByTag(fragmentId);
            currentFragment = foundFragment;
            if (currentFragment == null)
                currentFragment = createFragment(fragmentId);
            if (foundFragment == null)
                transaction.add(contentLayoutId, currentFragment, fragmentId);
            else
                transaction.attach(foundFragment);
            transaction.commit();
        }
    }

    protected abstract Fragment createFragment(String tag);

    public Fragment getCurrentFragment()
    {
        return currentFragment;
    }
}

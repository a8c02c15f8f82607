/*
 * Shows one fragment at a time in a container, keyed by tag. The current fragment is detached, and
 * the requested one is reattached if the fragment manager still holds it, or else created through
 * createFragment and added.
 */
package com.fenbevia.foodDetect.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public abstract class TagFragmentActivity extends LoadingActivity {

  private Fragment currentFragment;

  protected void switchFragment(int containerId, String tag) {
    switchFragmentInTransaction(containerId, tag, getSupportFragmentManager().beginTransaction());
  }

  protected void switchFragmentInTransaction(int containerId, String tag, FragmentTransaction ft) {
    if (currentFragment == null) {
      // On the first switch, a fragment already shown in the container is adopted as current.
      Fragment shownFragment = getSupportFragmentManager().findFragmentById(containerId);
      if (shownFragment != null && !shownFragment.isDetached()) {
        currentFragment = shownFragment;
      }
    }
    // Switching to the tag already shown does nothing and leaves ft uncommitted.
    if (currentFragment == null || !tag.equals(currentFragment.getTag())) {
      if (currentFragment != null) {
        ft.detach(currentFragment);
      }

      Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
      currentFragment = fragment == null ? createFragment(tag) : fragment;
      if (fragment == null) {
        ft.add(containerId, currentFragment, tag);
      } else {
        ft.attach(fragment);
      }
      ft.commit();
    }
  }

  public Fragment getCurrentFragment() {
    return currentFragment;
  }

  protected abstract Fragment createFragment(String tag);
}

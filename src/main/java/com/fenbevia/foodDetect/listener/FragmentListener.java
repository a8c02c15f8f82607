package com.fenbevia.foodDetect.listener;

import android.support.v4.app.Fragment;

/**
 * 功能: fragment监听
 */
public interface FragmentListener {

    /**
     * Fragment被添加到Activity
     */
    void onFragmentAttached(Fragment fragment);

    /**
     * Fragment从Activity删除
     */
    void onFragmentDetached(Fragment fragment);

}

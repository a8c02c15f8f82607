/*
 * Callback that hands a single integer count back to its caller.
 */
package com.fenbevia.baseframe.listener;

/**
 * 统计个数
 */

public interface OnDataCountListener {

    void onCount(int count);
}

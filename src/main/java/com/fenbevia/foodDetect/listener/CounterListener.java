/*
 * Callback that hands an implementer a single integer count.
 */
package com.fenbevia.foodDetect.listener;

/**
 * 功能: 计数监听器
 */
public interface CounterListener {
    void onCount(int counter);
}

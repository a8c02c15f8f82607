package com.fenbevia.foodDetect.concrete.main.common.detect;

/**
 * 重试
 */

public interface RetakeListener {

    /**
     * 重新拍照
     */
    void onRetake();
}

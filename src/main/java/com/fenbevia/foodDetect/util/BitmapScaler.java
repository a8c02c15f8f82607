/*
 * Resizes a bitmap to float dimensions rounded to whole pixels, e.g. 99.5 becomes 100, with
 * filtering on.
 */
package com.fenbevia.foodDetect.util;

import android.graphics.Bitmap;

/**
 * 位图缩放
 */
public final class BitmapScaler {

    /**
     * 缩放到指定宽高
     */
    public static Bitmap scaleBitmap(Bitmap src, float width, float height) {
        return Bitmap.createScaledBitmap(src, Math.round(width), Math.round(height), true);
    }
}

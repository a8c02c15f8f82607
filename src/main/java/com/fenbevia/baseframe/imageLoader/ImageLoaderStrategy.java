/*
 * Loads an image URL into an ImageView, optionally showing a placeholder resource.
 */
package com.fenbevia.baseframe.imageLoader;

import android.widget.ImageView;

/**
 * 图片加载策略接口
 */

public interface ImageLoaderStrategy {

    void loadImg(String url, ImageView view);

    void loadImg(String url, int defaultImgRes, ImageView view);
}

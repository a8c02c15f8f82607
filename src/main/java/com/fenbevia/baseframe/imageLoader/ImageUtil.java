/*
 * Process-wide entry point for image loading: every call first canonicalizes the URL through
 * UrlUtil, then hands it to the current strategy, which starts as GlideStrategy and can be
 * replaced at any time.
 */
package com.fenbevia.baseframe.imageLoader;

import android.widget.ImageView;

import com.fenbevia.baseframe.util.UrlUtil;

public class ImageUtil {

    private static ImageUtil imageUtil = null;
    private ImageLoaderStrategy strategy;

    private ImageUtil() {
        strategy = new GlideStrategy();
    }

    /**
     * Double-checked lazy creation; the inner null check stops two threads that both saw null from
     * building two instances.
     */
    public static ImageUtil getInstance() {
        if (imageUtil == null) {
            synchronized (ImageUtil.class) {
                if (imageUtil == null) {
                    imageUtil = new ImageUtil();
                }
            }
        }
        return imageUtil;
    }


    public void loadImage(String url, ImageView view) {

        url = UrlUtil.getCanonicalUrl(url);
        strategy.loadImg(url, view);
    }

    public void loadImage(String url, int defaultImgRes, ImageView view) {

        url = UrlUtil.getCanonicalUrl(url);
        strategy.loadImg(url, defaultImgRes, view);
    }

    public void setStrategy(ImageLoaderStrategy strategy) {
        this.strategy = strategy;
    }
}

/*
 * Contract for loading an image url into an ImageView, optionally with a placeholder resource.
 */
package com.fenbevia.foodDetect.imageLoader;

import android.widget.ImageView;

public interface ImageLoader {

    void load(String url, ImageView imageView);

    void loadWithPlaceholder(String url, int resId, ImageView imageView);
}

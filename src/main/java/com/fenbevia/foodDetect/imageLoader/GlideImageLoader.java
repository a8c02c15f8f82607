/*
 * Implements ImageLoader with Glide. Both methods do nothing for a null view; otherwise they load
 * the url with a cross-fade and DiskCacheStrategy.SOURCE, which caches the original fetched data
 * on disk. loadWithPlaceholder also shows the given drawable resource until the image is ready.
 */
package com.fenbevia.foodDetect.imageLoader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void load(String url, ImageView imageView) {
        if(imageView != null) {
            Glide
                .with(imageView.getContext())
                .load(url)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
        }
    }

    @Override
    public void loadWithPlaceholder(String url, int resId, ImageView imageView) {
        if(imageView != null) {
            Glide
                .with(imageView.getContext())
                .load(url)
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(resId)
                .into(imageView);
        }
    }
}

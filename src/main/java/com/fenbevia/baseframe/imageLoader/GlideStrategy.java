package com.fenbevia.baseframe.imageLoader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Renders images through Glide, skipping the call entirely when the target
 * view is null.
 */
public class GlideStrategy implements ImageLoaderStrategy {

    @Override
    public void loadImg(String url, ImageView view) {
        if (view != null) {
            Glide.with(view.getContext()).load(url).crossFade()
              .diskCacheStrategy(DiskCacheStrategy.SOURCE)
              .into(view);
        }
    }

    @Override
    public void loadImg(String url, int defaultImg, ImageView view) {
        if (view != null) {
            // Same chain as the two-argument form, with defaultImg as the placeholder before the
            // request is bound to the view.
            Glide.with(view.getContext()).load(url).crossFade()
              .diskCacheStrategy(DiskCacheStrategy.SOURCE)
              .placeholder(defaultImg)
              .into(view);
        }
    }
}

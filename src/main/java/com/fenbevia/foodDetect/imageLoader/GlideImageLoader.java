package com.fenbevia.foodDetect.imageLoader;

import android.widget.ImageView;

import com.bumptech.glide.l;
import com.bumptech.glide.load.b.c_2;

public class GlideImageLoader implements ImageLoader {
    @Override
    public void load(String url, ImageView imageView) {
        // A null view is skipped silently.
        if(imageView != null) {
            l
                .c(imageView.getContext())
                .a(url)
                .j()
                .a(c_2.SOURCE)
                .a(imageView);
        }
    }

    @Override
    public void loadWithPlaceholder(String url, int resId, ImageView imageView) {
        if(imageView != null) {
            l
                .c(imageView.getContext())
                .a(url)
                .j()
                .a(c_2.SOURCE)
                .b(resId)
                .a(imageView);
        }
    }
}

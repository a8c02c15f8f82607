package com.fenbevia.baseframe.imageLoader;

import android.widget.ImageView;

import com.bumptech.glide.l;
import com.bumptech.glide.load.b.c_2;

/**
 * Renders images through the library imported as l, skipping the call entirely when the target
 * view is null.
 */
public class GlideStrategy implements ImageLoaderStrategy {

    @Override
    public void loadImg(String url, ImageView view) {
        if (view != null) {
            l.c(view.getContext()).a(url).j()
              .a(c_2.SOURCE)
              .a(view);
        }
    }

    @Override
    public void loadImg(String url, int defaultImg, ImageView view) {
        if (view != null) {
            // Same chain as the two-argument form, with defaultImg passed through b before the
            // request is bound to the view.
            l.c(view.getContext()).a(url).j()
              .a(c_2.SOURCE)
              .b(defaultImg)
              .a(view);
        }
    }
}

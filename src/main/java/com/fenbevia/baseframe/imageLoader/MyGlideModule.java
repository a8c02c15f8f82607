/*
 * Sizes two builder settings from the heap limit: an eighth of Runtime.maxMemory() is passed to
 * both objects handed to the builder.
 */
package com.fenbevia.baseframe.imageLoader;

import android.content.Context;

import com.bumptech.glide.d.a_2;
import com.bumptech.glide.l;
import com.bumptech.glide.load.b.a.f;
import com.bumptech.glide.load.b.b.h;
import com.bumptech.glide.m;

public class MyGlideModule implements a_2 {
    @Override
    public void applyOptions(Context context, m builder) {
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // For example, a 256 MB limit gives 32 MB for each.
        int memoryCacheSize = maxMemory / 8;
        builder.a(new h(memoryCacheSize));
        builder.a(new f(memoryCacheSize));
    }

    @Override
    public void registerComponents(Context context, l glide) {

    }
}

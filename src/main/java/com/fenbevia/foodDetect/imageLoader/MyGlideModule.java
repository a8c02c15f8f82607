package com.fenbevia.foodDetect.imageLoader;

import android.content.Context;

import com.bumptech.glide.l;
import com.bumptech.glide.load.b.a.f;
import com.bumptech.glide.load.b.b.h;
import com.bumptech.glide.m;

/**
 * Glide configuration module.
 */
public class MyGlideModule implements com.bumptech.glide.d.a_2 {

    @Override
    public void a(Context context, m builder) {
        // One eighth of the max heap, e.g. 256 MB gives 32 MB, used for both caches below.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        builder.a(new h(memoryCacheSize));
        builder.a(new f(memoryCacheSize));
    }

    @Override
    public void a(Context context, l registry) {
    }
}

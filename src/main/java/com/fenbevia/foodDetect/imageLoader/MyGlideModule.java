/*
 * Glide module that sizes the memory caches. applyOptions gives the resource memory cache and the
 * bitmap pool an eighth of the heap limit each, so together they may use a quarter.
 */
package com.fenbevia.foodDetect.imageLoader;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.GlideBuilder;

public class MyGlideModule implements com.bumptech.glide.module.GlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The cast applies to maxMemory before the division; a 256 MB heap limit gives 32 MB to
        // each cache.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide registry) {
    }
}

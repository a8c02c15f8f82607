/*
 * Process-wide entry point for image loading. getInstance lazily creates a single manager that
 * delegates to GlideImageLoader. Both load methods first pass the url through
 * UrlUtil.resolveUrlOrFile before calling the delegate, and setLoader swaps the delegate for every
 * later call.
 */
package com.fenbevia.foodDetect.imageLoader;

import android.widget.ImageView;

import com.fenbevia.foodDetect.util.Logger;
import com.fenbevia.foodDetect.util.UrlUtil;

public class ImageLoaderManager {
    private static ImageLoaderManager instance;

    private ImageLoader loader;


    private ImageLoaderManager() {
        loader = new GlideImageLoader();
    }


    public static ImageLoaderManager getInstance() {
        if(instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating a manager.
            synchronized (ImageLoaderManager.class) {
                if(instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }

        return instance;
    }

    /**
     * 解析路径并加载图片
     */
    public void load(String url, ImageView target) {
        url = UrlUtil.resolveUrlOrFile(url);
        loader.load(url, target);
    }

    /**
     * 解析路径，加载图片并指定为加载图片过程中显示的占位图
     */
    public void loadWithPlaceholder(String url, int placeholder, ImageView target) {
        url = UrlUtil.resolveUrlOrFile(url);
        Logger.debug("load img", url);
        loader.loadWithPlaceholder(url, placeholder, target);
    }

    /**
     * The new loader is used for every later load through the shared instance.
     */
    public void setLoader(ImageLoader loader) {
        this.loader = loader;
    }
}

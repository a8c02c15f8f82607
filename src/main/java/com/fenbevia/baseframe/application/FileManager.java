/*
 * Initializes both file manager singletons with one Context; call init once, before any of their
 * path getters are used.
 */
package com.fenbevia.baseframe.application;

import android.content.Context;

public class FileManager {
    private CacheFileManager cacheFileManager;
    private DataFileManager dataFileManager;

    public static void init(Context context) {
        CacheFileManager.getInstance().init(context);
        DataFileManager.getInstance().init(context);
    }

}

/*
 * Second singleton that reuses CacheFileManager's path getters but roots them in the app's private
 * "data" directory instead of the cache. It also builds timestamped image paths in a folder on
 * external storage. Like its parent, it needs init before the inherited getters are used.
 */
package com.fenbevia.baseframe.application;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Description:数据文件缓存管理器
 */

public class DataFileManager extends CacheFileManager {
    /**
     * Kept apart from the parent's field, so CacheFileManager.getInstance and this getInstance
     * return different objects, each with its own parentDir.
     */
    private static DataFileManager instance;

    public static DataFileManager getInstance() {
        if (instance == null) {
            synchronized (DataFileManager.class) {
                if (instance == null) {
                    instance = new DataFileManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void init(Context context) {
        if (context == null) throw new RuntimeException("不能使用空指针初始化应用文件存储目录！");
        // Per the Android API, getDir creates the directory when it is missing.
        File dir = context.getDir("data", Context.MODE_PRIVATE);

        if (!dir.exists() && !dir.mkdir()) throw new RuntimeException("应用目录创建失败");
        this.parentDir = dir;
    }

    public String getSystemEmptyImgPath() {
        return getSystemEmptyImgPath("png");
    }

    public String getSystemEmptyImgPath(String name) {
        // Uses shared external storage rather than parentDir, so this method does not depend on
        // init.
        File dir = new File(Environment.getExternalStorageDirectory(), "foodDetect");
        if(!dir.exists()){
            dir.mkdir();
        }
        // The argument is used as the file extension: "png" gives a name such as "/123456.png".
        String picName = String.format(Locale.CHINA, "/%d.%s", System.nanoTime(), name);
        return dir.getAbsolutePath().concat(picName);
    }
}

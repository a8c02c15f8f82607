/*
 * Applies CacheCleaner's trim to the share cache directory but lists only entries that are not
 * images, so image files are neither counted nor deleted.
 */
package com.fenbevia.foodDetect.concrete.base.task;

import com.fenbevia.foodDetect.util.AppUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 清理分享缓存目录中的非图片文件
 *
 */

public class ImageCacheCleaner extends CacheCleaner implements FilenameFilter {

    public ImageCacheCleaner(int keepCount) {
        super(keepCount);
    }

    @Override
    protected File[] listCacheFiles(File rootDir) {
        return rootDir.listFiles(this);
    }

    @Override
    protected String getCacheDirectory() {
        return AppUtils.getShareCacheDir();
    }

    @Override
    public boolean accept(File dir, String filename) {
        // The extension match ignores case, so "a.JPG" is rejected and "a.txt" is accepted.
        return !filename.matches(".*\\.(?i:(jpg|png|jpeg))");
    }
}

/*
 * Trims a cache directory. run lists the directory's entries, and once their count reaches
 * keepCount it sorts them oldest first by last-modified time and deletes the older half.
 * Subclasses change the directory and the listed entries through getCacheDirectory and
 * listCacheFiles.
 */
package com.fenbevia.foodDetect.concrete.base.task;

import com.fenbevia.foodDetect.util.AppUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 缓存清理工具：文件数达到阈值时删除最旧的一半
 */

public class CacheCleaner implements Runnable, Comparator<File> {

    private final int keepCount;

    public CacheCleaner(int keepCount) {
        // Values of zero or below become 1, so the threshold in run is always positive.
        this.keepCount = keepCount <= 0 ? 1 : keepCount;
    }

    @Override
    public void run() {
        File rootDir = new File(getCacheDirectory());
        if (rootDir.exists() && rootDir.isDirectory()) {
            File[] subFiles = listCacheFiles(rootDir);
            // listFiles returns null when the directory can't be read; this check covers that
            // case.
            if (subFiles != null && subFiles.length >= keepCount) {
                // Half rounded down. 20 entries at keepCount 20 deletes the 10 oldest, while a
                // single entry gives 0, so nothing is sorted or deleted.
                int trimCount = subFiles.length / 2;
                if (trimCount >= 1) {
                    Arrays.sort(subFiles, this);
                    for (int i = 0; i < trimCount; i++) {
                        subFiles[i].delete();
                    }
                }
            }
        }
    }

    @Override
    public int compare(File lhs, File rhs) {
        return compareByModified(lhs, rhs);
    }

    public int compareByModified(File lhs, File rhs) {
        // Plain comparisons instead of subtracting the long timestamps keep the int result correct
        // for any gap, and the ascending order puts the oldest entries first.
        return lhs.lastModified() < rhs.lastModified() ? -1 :
                lhs.lastModified() > rhs.lastModified() ? 1 : 0;
    }

    protected File[] listCacheFiles(File rootDir) {
        return rootDir.listFiles();
    }

    protected String getCacheDirectory() {
        return AppUtils.getDetectCacheDir();
    }
}

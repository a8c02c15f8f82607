/*
 * Singleton that picks an app cache directory and hands out lazily created subdirectories under it
 * for network data, pictures and logs. init must run before any getter, because each getter builds
 * its path from parentDir. getEmptyPic builds a fresh file path in the picture directory. On a new
 * thread it also calls cleanExpireFile, which uses FileComparator to delete the oldest files
 * there.
 */
package com.fenbevia.baseframe.application;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.fenbevia.baseframe.util.app.LogUtil;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/**
 * Description:缓存文件管理器，缓存网络数据
 */

public class CacheFileManager {
    /**
     * With a surplus of 30 / 3 = 10, cleaning cuts the picture directory back to 20 files once it
     * holds more than 20.
     */
    public static final int PIC_DIR_FILE_LIMIT = 30;
    private static CacheFileManager instance;
    private File cacheFile;
    /**
     * Protected so DataFileManager can set its own root; every path getter reads it.
     */
    protected File parentDir;


    public static final String NETWORK_DIR_PATH = "/network/";
    public static final String PIC_DIR_PATH = "/pic/";
    public static final String LOG_DIR_PATH = "/log/";

    private String apkDir;

    private String networkCacheDirPath;

    private String logDirPath;

    private String picDirPath;

    /**
     * Package-private; instances come from getInstance or from the DataFileManager subclass.
     */
    CacheFileManager() {
    }

    /**
     * Created lazily under a class lock, with a second null check inside so two racing callers
     * still build a single instance.
     */
    public static CacheFileManager getInstance() {
        if (instance == null) {
            synchronized (CacheFileManager.class) {
                if (instance == null) {
                    instance = new CacheFileManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (context == null) throw new RuntimeException("不能使用空指针初始化应用文件存储目录！");
        // getExternalCacheDir returns null when shared storage is unavailable, and the internal
        // cache directory is used in that case.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }

        // mkdir creates only one level; a directory that is missing and cannot be created stops
        // initialization.
        if (!dir.exists() && !dir.mkdir()) throw new RuntimeException("应用目录创建失败");
        this.parentDir = dir;

    }

    @Nullable
    private String createDir(String dirPath) {
        // Returns null on failure, so the caller's field stays empty and the next getter call
        // tries again.
        String path = null;
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdir()) {
            LogUtil.e("TAG", "CacheFileManager#createDir: 创建应用目录失败");
        } else {
            path = dir.toString();
        }


        return path;
    }


    public String getPicDirPath() {
        if (TextUtils.isEmpty(picDirPath)) {
            picDirPath = createDir(parentDir.getAbsolutePath().concat(PIC_DIR_PATH));
        }
        return picDirPath;
    }

    public String getNetworkCachePath() {
        if (TextUtils.isEmpty(networkCacheDirPath)) {
            networkCacheDirPath = createDir(parentDir.getAbsolutePath().concat(NETWORK_DIR_PATH));
        }
        return networkCacheDirPath;
    }

    public String getLogDirPath() {
        if (TextUtils.isEmpty(logDirPath)) {
            logDirPath = createDir(parentDir.getAbsolutePath().concat(LOG_DIR_PATH));
        }
        return logDirPath;
    }

    /**
     * 生成新的图片路径，同时在后台线程中清理图片目录中最旧的文件
     */
    public String getEmptyPic(int i, String suffixName) {
        // Each call starts its own cleaning thread, and the path is returned without waiting for
        // that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cleanExpireFile(getPicDirPath(), PIC_DIR_FILE_LIMIT, PIC_DIR_FILE_LIMIT / 3);
            }
        }).start();
        String picNameSuffix = suffixName == null ? "" : suffixName;
        // Example: nanoTime 5000 with i 2 and suffix "png" gives "/50002.png"; a null suffix
        // leaves a trailing dot.
        String picName = String.format(Locale.CHINA, "/%d%d.%s", System.nanoTime(), i, picNameSuffix);
        return getPicDirPath().concat(picName);
    }

    public String getEmptyPng(int i) {
        return getEmptyPic(i, "png");
    }

    public String getEmptyPng() {
        return getEmptyPng(0);
    }


    /**
     * 清除过期文件，按修改时间从旧到新删除 (文件数 - limit + surplus) 个文件，此方法比较吃性能 请谨慎使用
     *
     * @param dirPath 文件夹路径
     * @param limit   文件数量上限
     * @param surplus 在上限基础上额外清除的文件数量
     */
    protected void cleanExpireFile(String dirPath, int limit, int surplus) {
        if (TextUtils.isEmpty(dirPath)) {
            Log.e("TAG", "CacheFileManager#cleanExpireFile: 文件路径为空");
            return;
        }
        File dir = new File(dirPath);
        // When surplus equals limit, the check below is false and nothing is deleted.
        if(surplus > limit) { //安全考虑，若surplus大于limit，强行修改为0
            surplus = 0;
        }
        if (dir.isDirectory()) {//判断是否是文件夹
            File[] fs = dir.listFiles();
            // The first test reduces to surplus < limit. The number of files removed is fs.length
            // - limit + surplus, so 45 files with limit 30 and surplus 10 removes 25.
            if (fs.length - limit + surplus < fs.length && fs.length > 0) {
                // Sorted oldest first, so the loop deletes from the front.
                Arrays.sort(fs, new FileComparator()); //排序
                int i = 0;
                while (i < fs.length - limit + surplus) {
                    fs[i].delete();
                    i++;
                }
            }
        }
    }

    /**
     * Orders files by lastModified, oldest first; comparing the sign of the difference avoids
     * casting a long difference to int.
     */
    protected class FileComparator implements Comparator<File> {
        public int compare(File file, File newFile) {
            if (file.lastModified() - newFile.lastModified() > 0) {
                return 1;
            } else if (file.lastModified() - newFile.lastModified() < 0) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}

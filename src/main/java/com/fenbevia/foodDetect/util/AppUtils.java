/*
 * Static helpers that build cache subdirectory paths under one base directory, read the package
 * version, query device identifiers, and prepare intents for file sharing, cropping, gallery
 * saving, dialing and APK install. Every directory helper appends to getBaseDir, so a change there
 * moves them all. File URIs handed to other apps go through getFileUri, which picks FileProvider
 * or a plain file URI by SDK level.
 */
package com.fenbevia.foodDetect.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import com.fenbevia.foodDetect.app.AppManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * 目录、版本、设备信息、图片选择与裁剪等工具; 目录路径都以 "/" 结尾
 */
public final class AppUtils {
    /**
     * Must equal the authority of the FileProvider declared in the manifest, or getUriForFile
     * throws IllegalArgumentException.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.fenbevia.foodDetect.fileprovider";

    // ------------------------------ 目录 ------------------------------

    /**
     * 应用缓存根目录: 外部缓存目录, 不可用时为内部缓存目录
     */
    public static String getBaseDir() {
        final AppManager app = AppManager.getInstance();
        File dir = app.getExternalCacheDir();
        // External storage may be unmounted, in which case getExternalCacheDir returns null and
        // the internal cache is used instead.
        if (dir == null) {
            dir = app.getCacheDir();
        }
        // The trailing slash lets each helper below append its subfolder name directly, e.g. base
        // plus "apk/".
        return dir.getAbsolutePath().concat("/");
    }

    public static String getApkDir() {
        return getBaseDir().concat("apk/");
    }

    public static String getImageCacheDir() {
        return getBaseDir().concat("image/");
    }

    public static String getDownloadDir() {
        return getBaseDir().concat("download/");
    }

    public static String getVoiceDir() {
        return getBaseDir().concat("voice/");
    }

    public static String getObjectCacheDir() {
        return getBaseDir().concat("object/");
    }

    public static String getDetectCacheDir() {
        return getBaseDir().concat("detect/");
    }

    public static String getShareCacheDir() {
        return getBaseDir().concat("share/");
    }

    public static String getLogDir() {
        return getBaseDir().concat("log/");
    }

    public static String getApkFilePath(int versionCode) {
        // e.g. versionCode 12 gives the apk directory followed by jsq_12.apk.
        return getApkDir().concat(String.format(Locale.CHINA, "jsq_%d.apk", versionCode));
    }

    // ------------------------------ 版本 ------------------------------

    public static int getVersionCode() {
        return getVersionCode(AppManager.getInstance());
    }

    public static int getVersionCode(Context context) {
        final PackageInfo info = getPackageInfo(context);
        // Falls back to 0 when this package's own info cannot be found.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        final PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // ------------------------------ 设备 ------------------------------

    /**
     * 设备id (ANDROID_ID)
     */
    public static String getAndroidId(Context context) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings may return null, so callers always get a non-null string.
        return id == null ? "" : id;
    }

    /**
     * wifi mac 地址
     */
    public static String getMacAddress(Context context) {
        final WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Both the service and the connection info can be null; either case, or a null address,
        // yields an empty string.
        final WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the platform status_bar_height dimension by name; an id of 0 means it is
        // absent, so 0 pixels are returned.
        final int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * FragmentPagerAdapter 给页面 fragment 的 tag
     */
    public static String getViewPagerTag(int viewPagerId, int position) {
        // e.g. pager id 100 and position 2 give android:switcher:100:2, the tag
        // FragmentPagerAdapter attaches, so findFragmentByTag can reach a page it already created.
        return "android:switcher:" + viewPagerId + ":" + position;
    }

    // ------------------------------ 文件 ------------------------------

    /**
     * 给 intent 使用的文件 uri; 7.0 以上用 FileProvider 并授予读写权限
     */
    public static Uri getFileUri(Intent intent, File file) {
        // From Android 7.0, passing a file scheme URI outside the app throws
        // FileUriExposedException, hence the content URI; the grant flags must sit on the same
        // intent that carries it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return FileProvider.getUriForFile(AppManager.getInstance(), FILE_PROVIDER_AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * 相册返回的 uri 对应的文件路径, 找不到时为 null
     */
    public static String getPathFromUri(Context context, Uri uri) {
        // File scheme URIs already hold the path; other URIs are looked up in the MediaStore DATA
        // column.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        final Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Only the first row is read; an empty cursor leaves path null.
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * 调用系统裁剪, 正方形, 结果写入 outFile
     */
    public static void cropImage(Activity activity, File srcFile, File outFile, int requestCode) {
        final Intent intent = new Intent("com.android.camera.action.CROP");
        // The source goes through getFileUri so the cropper gets read access on newer systems.
        intent.setDataAndType(getFileUri(intent, srcFile), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        // return-data false together with EXTRA_OUTPUT makes the cropper write the result to
        // outFile instead of returning a bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outFile));
        intent.putExtra("outputFormat", "JPEG");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 把图片文件插入系统相册, fileName 为相册中的标题
     */
    public static void saveImageToGallery(String filePath, String fileName) {
        final Context context = AppManager.getInstance();
        final File file = new File(filePath);
        try {
            // insertImage copies the file into the media store; a missing file is only printed,
            // and the scan broadcast below is still sent.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * 打开系统拨号界面, 填好号码, 由用户确认拨出
     */
    public static void dial(Context context, String number) {
        // ACTION_DIAL only opens the dialer, so no call permission is needed.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    /**
     * 安装 apk 的 intent
     */
    public static Intent getApkInstallIntent(String apkPath) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed when the intent is started from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(getFileUri(intent, new File(apkPath)), "application/vnd.android.package-archive");
        return intent;
    }
}

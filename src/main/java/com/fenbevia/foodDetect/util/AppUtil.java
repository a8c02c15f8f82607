/*
 * Collects app-wide helpers: foreground checks through ActivityManager, a sign-out that wipes the
 * stored session and tokens before opening LoginActivity, creation of the cache directory tree, a
 * WebView setup that exposes a native bridge and sends client-identifying headers, the salted hash
 * used as a login token, and portion and meal arithmetic and labels. The logout and clearUserData
 * methods are synchronized on the class, so a sign-out never interleaves with a separate data
 * wipe. Most helpers read shared state through the AppManager singleton, which also serves as the
 * Context.
 */
package com.fenbevia.foodDetect.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.base.bean.DishType;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.concrete.base.bean.Unit;
import com.fenbevia.foodDetect.concrete.entrance.login.LoginActivity;
import com.fenbevia.foodDetect.db.DatabaseHelper;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.prefs.UserPrefs;
import com.fenbevia.yatemodule.util.EncryptTool;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * App 内常用工具类
 */
public final class AppUtil {
    /**
     * 本App是否在当前上方
     *
     * @param context the Context
     * @return true if on top, false otherwise
     */
    public static boolean isAppOnTop(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested. The result is true only when that task's top
        // activity belongs to this package, and false when the list is empty or has no top
        // activity.
        final List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        String appName = null;
        if (list != null && list.size() > 0) {
            final ComponentName topAct = list.get(0).topActivity;
            if (topAct != null) {
                appName = topAct.getPackageName();
            }
        }
        return null != appName && appName.equals(context.getPackageName());
    }

    /**
     * 指定的Activity是否在前台
     *
     * @param context context
     * @param classes 类型数组
     * @return true if on top, false otherwise
     */
    public static boolean isTopActivityIn(Context context, String... classes) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Names are compared with ComponentName.getClassName(), so callers must pass fully
        // qualified class names. With no names passed, or no top activity, the result is false.
        final List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        String clazz = null;
        if (list != null && list.size() > 0) {
            final ComponentName topAct = list.get(0).topActivity;
            if (topAct != null) {
                clazz = topAct.getClassName();
            }
        }
        if (clazz != null) {
            for (String cls : classes) {
                if (clazz.equals(cls)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 退出登录，并返回登录界面
     */
    synchronized public static void logout() {
        // User data is wiped before the login screen starts, so the new screen never sees the old
        // session.
        clearUserData();
        Context context = AppManager.getInstance();
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a context that is not an Activity needs NEW_TASK. CLEAR_TASK
        // drops every activity already in that task, so Back from the login screen cannot reach
        // pages of the signed-out user.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 清理用户的所有数据，通常用于用户切换账号前
     */
    synchronized public static void clearUserData() {
        // The account token is cleared under whatever uid getUid() returns at this point, before
        // clearUserSession runs as the last step. The notification service may be null, so
        // cancelAll is guarded.
        final AppManager appManager = AppManager.getInstance();
        // 清理通知
        NotificationManager notificationManager = (NotificationManager) appManager.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
        // 删除session
        appManager.getSessionPrefs().setSession("");
        // 清除账户 token
        new AccountPrefs(appManager, appManager.getUid()).setToken("");
        // 删除登录标记
        new UserPrefs(appManager).setToken("");
        // 关闭数据库
        DatabaseHelper.getInstance().close();
        // App重置
        appManager.clearUserSession();
    }

    /**
     * 创建所有的缓存目录
     */
    public static void createCacheDirs() {
        // Each path comes from AppUtils and is handled independently. A directory that cannot be
        // created is skipped silently, because mkdirs results are not checked.
        ensureDirectory(new File(AppUtils.getApkDir()));
        ensureDirectory(new File(AppUtils.getBaseDir()));
        ensureDirectory(new File(AppUtils.getImageCacheDir()));
        ensureDirectory(new File(AppUtils.getDownloadDir()));
        ensureDirectory(new File(AppUtils.getVoiceDir()));
        ensureDirectory(new File(AppUtils.getObjectCacheDir()));
        ensureDirectory(new File(AppUtils.getDetectCacheDir()));
        ensureDirectory(new File(AppUtils.getShareCacheDir()));
        ensureDirectory(new File(AppUtils.getLogDir()));
    }

    /**
     * 如果目录不存在则自动创建这个目录.
     */
    private static void ensureDirectory(final File dir) {
        // A null File is ignored and an existing directory is left untouched. A regular file
        // occupying the path is deleted and replaced by a directory, together with any missing
        // parents.
        if (dir != null) {
            if (!dir.exists()) {
                dir.mkdirs();
            } else if (dir.isFile()) {
                // noinspection ResultOfMethodCallIgnored
                dir.delete();
                // noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }
        }
    }

    /**
     * 在后台线程创建所有的缓存目录
     */
    public static void createCacheDirsAsync() {
        // Directory creation runs on a fresh, unnamed thread and the method returns at once, so
        // callers that write into these directories right away cannot assume they exist yet.
        new Thread(new Runnable() {
            @Override
            public void run() {
                createCacheDirs();
            }
        }).start();
    }

    /**
     * 构建异常json
     *
     * @param status 响应码
     * @param msg    提示信息
     * @return json字符串
     */
    public static String buildErrorJson(int status, String msg) {
        // Locale.CHINA fixes how %d renders digits. Example: buildErrorJson(500, "timeout") yields
        // {"code":500, "msg":"timeout"}.
        return String.format(Locale.CHINA, "{\"code\":%1$d, \"msg\":\"%2$s\"}", status, msg);
    }

    /**
     * 构建经过签名的token
     *
     * @param phoneNumber 手机号码
     * @param psw         明文密码
     * @return 签名后的token
     */
    public static String buildSignedToken(String phoneNumber, String psw) {
        // Example: for phone "5551234" and password "pw", the hashed input is "1234" + "pw" + the
        // cached salt, and the result is its 32-character upper-case MD5 hex. Numbers shorter than
        // four characters throw instead of hashing a shorter suffix.
        if (phoneNumber.length() < 4) {
            throw new RuntimeException(String.format(Locale.CHINA, "电话号码长度过短，length : %d", phoneNumber.length()));
        }

        return Md5Util.md5Upper(
                phoneNumber.substring(phoneNumber.length() - 4)
                        .concat(psw)
                        .concat(EncryptTool.getCachedPswSalt())
        );
    }

    /**
     * Reads the bowlToDishRatio parameter from the shared database and parses it as an int. Any
     * RuntimeException from the lookup or the parsing, such as one caused by a non-numeric value,
     * makes the result 0.
     */
    public static int getBowlToDishRatio() {
        int ratio = 0;
        try {
            ratio = Integer.parseInt(DatabaseHelper.getInstance().getParamValue("bowlToDishRatio"));
        } catch (RuntimeException ignore) {
        }
        return ratio;
    }

    /**
     * All settings are applied before loadUrl, so the first page load already uses them.
     * JavaScript and DOM storage are switched on so that the page can run and call into the
     * bridge.
     */
    @SuppressLint("JavascriptInterface")
    public static void setupWebView(final String url, WebView mWebView, Object nativeBridge) {
        mWebView.getSettings().setAppCacheEnabled(true);
        // 不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持缩放
        mWebView.getSettings().setSupportZoom(true);
        // 缩放至屏幕的大小
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // 将图片调整到合适的webView大小
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Page scripts reach the nativeBridge argument through the global name nativeBridge; its
        // annotated methods are the ones callable from the page.
        mWebView.addJavascriptInterface(nativeBridge, "nativeBridge");

        // 5.0以上禁止加载http和https混合的页面(5.0以下默认允许，5.0+默认禁止)
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // 设置UA
        String oldUserAgent = mWebView.getSettings().getUserAgentString();
        // Example: a default user agent S becomes S + "/jsq/" + the version code, such as
        // S/jsq/42.
        String newUserAgent = String.format("%1$s%2$s%3$s", oldUserAgent, "/jsq/", AppManager.getInstance().getVersionCode());
        mWebView.getSettings().setUserAgentString(newUserAgent);
        Logger.log("jsq_web_view_ua", newUserAgent);

        /* 自定义请求头 */
        Map<String, String> map = new ArrayMap<>(8);
        // These eight headers go with this loadUrl request only; WebView does not add them to
        // later navigations or subresource requests.
        map.put("caller", "app");
        // The os header joins the SDK level and the device model with "|", for example
        // 28|ModelName.
        map.put("os", String.format(Locale.CHINA, "%1$d|%2$s", android.os.Build.VERSION.SDK_INT, android.os.Build.MODEL));
        map.put("ver", String.valueOf(AppUtils.getVersionCode(AppManager.getInstance())));
        map.put("platform", "android");
        map.put("imei", AppUtils.getAndroidId(AppManager.getInstance()));
        map.put("mac", AppUtils.getMacAddress(AppManager.getInstance()));
        map.put("ch", ChannelUtil.getMetaValue(AppManager.getInstance(), "UMENG_CHANNEL"));
        map.put("token", AppManager.getInstance().getToken());

        mWebView.loadUrl(url, map);
        Logger.log(String.format("url : %s", url));
    }

    /**
     * 根据所有 num 占 total 份数计算份数
     *
     * @param total total 份数
     * @param num   所占 total 份数
     * @return total 的真实值
     */
    public static double percentOf(double total, double num) {
        // Example: percentOf(250, 40) = 250 * 40 / 100 = 100.0.
        return total * num / 100d;
    }

    /**
     * Unit 中份数的求值
     *
     * @param unit    单位
     * @param percent 所占比例
     * @return unit 中所占的真实值
     */
    public static double unitPercentOf(Unit unit, double percent) {
        // Takes percent as a percentage of the unit's weight. Example: weight 200 and percent 25
        // give 50.0.
        return percentOf(unit.getWeight(), percent);
    }

    /**
     * Unit 中份数的求值
     *
     * @param times 数量
     * @param unit  Unit
     * @return unit 中所占的真实值
     */
    public static double unitPortionOf(int times, Unit unit) {
        // Uses the same arithmetic as percentOf, with times in the role of the percentage.
        // Example: weight 150 and times 2 give 3.0.
        return unit.getWeight() * times / 100d;
    }

    /**
     * 获取份数中文描述
     *
     * @param dishType DishType
     * @return 碗（DishType.BOWL）或 盘（DishType.DISH）
     */
    public static String getPortionName(DishType dishType) {
        String v = "";
        // Switching on a null dishType throws NullPointerException. Any constant other than BOWL
        // and DISH falls back to the DISH label through one recursive call.
        switch (dishType) {
            case BOWL:
                v = "碗";
                break;
            case DISH:
                v = "盘";
                break;
            default:
                v = getPortionName(DishType.DISH);
                break;
        }

        return v;
    }

    /**
     * 获取餐次中文描述
     *
     * @param mealType 餐次
     * @return 餐次中文描述
     */
    public static String getMealName(MealType mealType) {
        String v = "";
        // Only the four listed meal types get a label; any other constant leaves v as the empty
        // string.
        switch (mealType) {
            case BREAKFAST:
                v = "早餐";
                break;
            case LUNCH:
                v = "午餐";
                break;
            case DINNER:
                v = "晚餐";
                break;
            case SNACK:
                v = "加餐";
                break;
        }

        return v;
    }

}

/*
 * Joins relative paths onto the server base from ApiPath with a single slash between them. Values
 * that already carry an http, https or file scheme pass through unchanged.
 */
package com.fenbevia.foodDetect.util;

import android.text.TextUtils;

import com.fenbevia.foodDetect.app.ApiPath;

/**
 * <p>
 * 用于处理URL的工具类
 * </p>
 */
public final class UrlUtil {
    /**
     * 相对URL与base合并
     */
    public static String joinUrl(String base, String relativeUrl) {
        String result;
        // If either part is empty, the two are concatenated as they are. Example: joinUrl("",
        // "/a") gives "/a".
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(relativeUrl)) {
            result = String.format("%1$s%2$s", base, relativeUrl);
        } else {
            // In every other case the join leaves exactly one slash. "base/" + "/img" drops a
            // slash to give "base/img", a single slash already present is kept, and "base" + "img"
            // gets one inserted to give "base/img".
            if (base.endsWith("/") && relativeUrl.startsWith("/")) {
                StringBuilder sb = new StringBuilder(base);
                sb.deleteCharAt(base.length() - 1);
                result = sb.append(relativeUrl).toString();
            } else if (base.endsWith("/") || relativeUrl.startsWith("/")) {
                result = String.format("%1$s%2$s", base, relativeUrl);
            } else {
                result = base + "/" + relativeUrl;
            }
        }
        return result;
    }

    /**
     * 关于图片，传入的URL可能是绝对地址、相对地址、甚至为空，如果该地址是相对地址，就按绝对地址处理
     *
     * @param relativeUrl 待处理的地址
     * @return 根据规则处理过的相对地址
     */
    @Deprecated
    public static String resolveUrl(String relativeUrl) {
        if (TextUtils.isEmpty(relativeUrl)) {
            // 如果传入URL为空，那么经处理得到的URL就是host对应的地址。
            return ApiPath.getHttpServerUrl();
        } else if (relativeUrl.matches("^http(s)?://.+")) {
            // 如果传入URL已经是绝对地址了，那么就不进行任何处理
            return relativeUrl;
        }

        // 传入相对地址，与host拼接
        return joinUrl(ApiPath.getHttpServerUrl(), relativeUrl);
    }

    /**
     * <p>关于图片, 传入的URL可能是绝对地址、相对地址, 甚至为本地文件路径, 这里按照固定的规则解析</p>
     *
     * <p><strong>注意:</strong> 如果传入的是本地文件路径,需要传入绝对路径</p>
     *
     * <pre>
     * 例如：传入本地文件 file:///storage/emulated/0/DCIM/Camera/IMG_20170607_172037.jpg
     * </pre>
     *
     * <p>如果该地址是相对地址, 就按绝对地址处理</p>
     *
     * @param url 待处理的地址
     * @return 根据规则处理过的相对地址
     */
    public static String resolveUrlOrFile(String url) {
        if (TextUtils.isEmpty(url)) {
            // 如果传入URL为空，那么经处理得到的URL就是host对应的地址。
            return ApiPath.getHttpServerUrl();
        } else if (url.matches("^http(s)?://.+") || url.matches("^file://.+")) {
            // 如果传入URL已经是绝对地址了，那么就不进行任何处理
            return url;
        }

        // 传入相对地址，与host拼接
        return joinUrl(ApiPath.getHttpServerUrl(), url);
    }

    /**
     * 针对URL为空或相对URL进行处理
     *
     * @param url 待处理URL
     * @return 带http前缀的URL或空字符串
     */
    public static String ensureHttpPrefix(String url) {
        if (url == null) {
            url = "";
        } else {
            if (!url.matches("^http(s)?://.+")) {
                url = "http://".concat(url);
            }
        }
        return url;
    }


}

/*
 * Routes network logging through LogUtil under three fixed tags, one each for errors, general
 * messages and responses; responses are logged as "url : body".
 */
package com.fenbevia.baseframe.network.base;

import com.fenbevia.baseframe.util.app.LogUtil;

import java.util.Locale;

public class HttpLogUtil {

    public static final String HTTP_ERROR_TAG = "http_error";
    public static final String HTTP_MSG_TAG = "http_msg";
    public static final String HTTP_RESPONSE_TAG = "http_response";


    public static void e(String msg) {
        LogUtil.e(HTTP_ERROR_TAG, msg);
    }

    public static void d(String msg) {
        LogUtil.d(HTTP_MSG_TAG, msg);
    }

    public static void response(String url, String msg) {
        LogUtil.d(HTTP_RESPONSE_TAG, String.format(Locale.CHINA, "%s : %s", url, msg));
    }


}

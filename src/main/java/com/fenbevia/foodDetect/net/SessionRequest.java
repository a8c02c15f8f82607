/*
 * Adds common headers and handling of expired sessions to NetworkRequest. Each instance registers
 * itself as a failure listener, so every StatusException from handleResult arrives at onFailure.
 * onFailure logs it and, on ResultCode.UNAUTHORIZED, logs the user out on the main thread.
 * getHeaders builds a fresh list on each call: a cached user-agent string, a new request id, the
 * API version, and the token when the class carries @RequiresAuth.
 */
package com.fenbevia.foodDetect.net;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenbevia.foodDetect.annotation.RequiresAuth;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.util.AppUtil;
import com.fenbevia.foodDetect.util.Logger;
import com.fenbevia.foodDetect.app.ResultCode;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 会话失效的检测，
 * 请求头中带有 User-Agent、Request-Id、version 等字段
 */

public abstract class SessionRequest<T> extends NetworkRequest<T> implements TextListener {
    /**
     * Static, so the first request in the process fixes this string for all later requests of
     * every subclass; AppManager values that change afterwards are not seen.
     */
    private static String cachedUserAgent;

    public SessionRequest() {
        addFailureListener(this);
    }

    @Override
    public void onFailure(final String message, final int code) {
        // 304 is not logged as an error.
        if (code != HttpURLConnection.HTTP_NOT_MODIFIED) {
            Logger.error("http_", String.format(Locale.CHINA, "session fail： %s  \ntype: %d \nurl:  %s", message, code, getUrl()));
        }

        switch (code) {
            case ResultCode.UNAUTHORIZED:
                // Posted to the main looper because onFailure can run on a pool thread on the
                // enqueue path, and Toast needs a Looper thread. Logout and the toast happen after
                // this method returns.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Logger.error("invalid_token is : \n", AppManager.getInstance().getToken() == null ? "" : AppManager.getInstance().getToken());
                        AppUtil.logout();
                        Toast.makeText(AppManager.getInstance(), message, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
            default:
                break;
        }
    }

    protected List<NameValueParams> getHeaders() {
        List<NameValueParams> list = new ArrayList<>();
        list.add(new NameValueParams("X-User-Agent", buildUserAgent()));
        list.add(new NameValueParams("Request-Id", generateRequestId()));
        list.add(new NameValueParams("version", getApiVersion()));
        // The check is on the runtime class, so the header depends on the annotation as seen on
        // the concrete request class, not on this base.
        if (getClass().isAnnotationPresent(RequiresAuth.class)) {
            list.add(new NameValueParams("Authorization", AppManager.getInstance().getToken()));
        }
        return list;
    }

    protected String buildUserAgent() {
        String ret;
        if (cachedUserAgent == null) {
            ret = String.format(Locale.CHINA,
                    "ver=%1$d;caller=app;ch=%2$s;mac=%3$s;os=%4$s;platform=android",
                    AppManager.getInstance().getVersionCode(), AppManager.getInstance().getChannel(),
                    AppManager.getInstance().getMacAddress(), AppManager.getInstance().getOsVersion());
            cachedUserAgent = ret;
        } else {
            ret = cachedUserAgent;
        }
        return ret;
    }

    protected String generateRequestId() {
        // A new random UUID per call, so every header list built gets a different id.
        return UUID.randomUUID().toString();
    }

    protected String getApiVersion() {
        return "v1";
    }
}

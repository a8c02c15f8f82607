package com.fenbevia.foodDetect.util.http;

import com.fenbevia.analytics.AnalyticsLogger;
import com.fenbevia.foodDetect.bean.NameValueParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Opens plain HTTP connections and builds the query-string form of request urls.
 */
public class HttpConnectionFactory {

    public static HttpURLConnection openConnection(String url) throws IOException {
        // The url is logged before it is parsed, so even a malformed url leaves a request line.
        AnalyticsLogger.logRequest(url);
        return (HttpURLConnection) new URL(url).openConnection();
    }

    /**
     * The url with the params as a query string, values not encoded (used as a cache key and for
     * logging).
     */
    public static String buildUrl(String url, List<NameValueParams> params) {
        return buildUrl(url, params, false);
    }

    /**
     * The url with the params as a query string; with shouldEncode the values are URL-encoded in
     * UTF-8. No params leave the url as it is.
     */
    public static String buildUrl(String url, List<NameValueParams> params, boolean shouldEncode) {
        // A null url yields only the query string.
        StringBuilder builder = new StringBuilder(url == null ? "" : url);
        final int size = params == null ? 0 : params.size();
        for (int i = 0; i < size; i++) {
            NameValueParams param = params.get(i);
            // A null value is written as "name=" with nothing after it.
            String value = param.getValue() == null ? "" : param.getValue();
            if (shouldEncode) {
                try {
                    // Only values are encoded, and names are appended as given. UTF-8 is a charset
                    // every JVM supports, so the catch does not run in practice.
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // The first pair opens with "?" and the rest with "&". For example, "/a" with k=1 and
            // n=x gives "/a?k=1&n=x".
            builder.append(i == 0 ? "?" : "&").append(param.getName()).append("=").append(value);
        }
        return builder.toString();
    }

    /**
     * The multipart params as a query string, file parts by their file name (for logging and as a
     * cache key).
     */
    public static String buildMultipartUrl(String url, List<NameValueParams> params) {
        // Same output as buildUrl without encoding.
        return buildUrl(url, params, false);
    }
}

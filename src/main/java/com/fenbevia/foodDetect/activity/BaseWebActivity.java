/*
 * Shows a web page in a WebView. The URL comes from the starting intent, the activity title
 * follows the page's title, and back steps through the page history before leaving the activity.
 * Pages call the app through NativeBridge, which parses a JSON request. For
 * callNewNativePageForUrl it starts another instance of this activity for the resolved URL. The
 * WebView is looked up after initView sets the layout, and it is destroyed together with the
 * activity.
 */
package com.fenbevia.foodDetect.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.app.ApiPath;
import com.fenbevia.foodDetect.util.AppUtil;
import com.fenbevia.foodDetect.util.Logger;
import com.fenbevia.foodDetect.util.UrlUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用内网页: 打开 intent 中的 url, 标题取网页标题; 网页通过 nativeBridge.appHandler(json) 调用应用
 */
public class BaseWebActivity extends LoadingActivity {
    public static final String EXTRA_URL = "url";

    protected WebView webView;

    /**
     * The url stored here is the extra that initialize later hands to AppUtil.setupWebView.
     */
    public static Intent createIntent(Context context, String url) {
        return new Intent(context, BaseWebActivity.class).putExtra(EXTRA_URL, url);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        // initView has to run first, because findViewById can only find common_web_view once a
        // layout holding it is set. A subclass layout without that id leaves webView null, and the
        // next line throws.
        initView();
        webView = (WebView) findViewById(R.id.common_web_view);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        AppUtil.setupWebView(getIntent().getStringExtra(EXTRA_URL), webView, new NativeBridge());
    }

    /**
     * 设置布局, 布局中须有 id 为 common_web_view 的 WebView
     */
    public void initView() {
        setContentView(R.layout.web_layout);
    }

    @Override
    public void onBackPressed() {
        // The null check covers a back press or destroy that comes before initialize has assigned
        // the view.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 网页调用应用的接口, 请求为 {"method":..., "params":{...}}
     */
    public class NativeBridge {
        @JavascriptInterface
        public void appHandler(String request) {
            try {
                final JSONObject json = new JSONObject(request);
                final JSONObject params = json.optJSONObject("params");
                switch (json.optString("method", "")) {
                    case "callNewNativePageForUrl":
                        // A request without a params object resolves an empty string instead of
                        // throwing.
                        final String url = UrlUtil.resolveUrlOrFile(params == null ? "" : params.optString("urlStr", ""));
                        // Only the app's own server pages are opened with this bridge.
                        if ((url + ApiPath.ROOT).startsWith(ApiPath.getHttpServerUrl() + ApiPath.ROOT)) {
                            startActivity(createIntent(BaseWebActivity.this, url));
                        }
                        break;
                    default:
                        Logger.log("web_app_handler", "unknown request : " + request);
                        break;
                }
            } catch (JSONException e) {
                // A request that is not valid JSON is only printed; nothing is started or logged.
                e.printStackTrace();
            }
        }
    }
}

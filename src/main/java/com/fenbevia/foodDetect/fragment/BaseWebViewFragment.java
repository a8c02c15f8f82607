/*
 * Hosts a WebView for the URL passed under the "URL" argument, usually built through newInstance
 * or createArguments. createView inflates the layout from getLayoutId, and subclasses can override
 * that layout as long as it keeps common_web_view_id and common_progress_bar_id. onViewCreated
 * then reads the URL, installs a WebClient, and passes the URL, the view and this fragment to
 * AppUtil.setupWebView. appHandler is the method page script can call, and it forwards requests to
 * JsInteractFragment.
 */
package com.fenbevia.foodDetect.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.util.AppUtil;
import com.fenbevia.foodDetect.util.SafeWebViewClient;

public class BaseWebViewFragment extends JsInteractFragment
{
    public static final String SHOP_TAG = "shop";

    private WebView webView;

    private ProgressBar progressBar;

    private String url;

    public static Bundle createArguments(String url)
    {
        // The bundle is sized for its single key.
        final Bundle arguments = new Bundle(1);
        arguments.putString("URL", url);

        return arguments;
    }

    public static BaseWebViewFragment newInstance(String url)
    {
        final BaseWebViewFragment fragment = new BaseWebViewFragment();
        fragment.setArguments(createArguments(url));
        return fragment;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View webViewLayout = inflater.inflate(getLayoutId(), null);
        webView = (WebView) webViewLayout.findViewById(R.id.common_web_view_id);
        progressBar = (ProgressBar) webViewLayout.findViewById(R.id.common_progress_bar_id);
        return webViewLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // A missing bundle or missing key gives an empty string, so url is never null once this
        // line runs.
        url = getArguments() == null ? "" : getArguments().getString("URL", "");
        webView.setWebViewClient(new WebClient());
        AppUtil.setupWebView(url, webView, this);
    }

    @Override
    @JavascriptInterface
    public void appHandler(String request)
    {
        super.appHandler(request);
    }

    @LayoutRes
    protected int getLayoutId()
    {
        return R.layout.only_web_view_layout;
    }

    /**
     * This returns the view to JsInteractFragment. It is null until createView has run.
     */
    @Override
    protected WebView getWebView()
    {
        return webView;
    }

    public String getUrl()
    {
        return url;
    }

    /**
     * Both page callbacks are left empty, so page start and finish do no work of their own here.
     */
    private class WebClient extends SafeWebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
        }

        @SuppressLint("AddJavascriptInterface")
        @Override
        public void onPageFinished(WebView view, String url)
        {

        }
    }
}

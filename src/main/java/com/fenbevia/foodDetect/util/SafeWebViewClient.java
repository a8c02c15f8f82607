package com.fenbevia.foodDetect.util;

import android.webkit.WebViewClient;

/**
 * WebViewClient base of the in-app web pages; subclasses override the page callbacks they need.
 */
public class SafeWebViewClient extends WebViewClient {
}

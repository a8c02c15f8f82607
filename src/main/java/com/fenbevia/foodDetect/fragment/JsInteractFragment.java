/*
 * Routes calls from page JavaScript to native handler methods, and sends script back into the
 * page's WebView. appHandler reads a JSON request, looks up a public method on the concrete
 * subclass that takes one JSONObject, and runs it only if it carries @ApiMethod. Subclasses supply
 * the WebView and add their own annotated handlers.
 */
package com.fenbevia.foodDetect.fragment;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.app.ApiPath;
import com.fenbevia.foodDetect.annotation.ApiMethod;
import com.fenbevia.foodDetect.bean.NameValueParams;
import com.fenbevia.foodDetect.util.UrlUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsInteractFragment extends BaseFragment
{
    @JavascriptInterface
    public void appHandler(String request)
    {
        try
        {
            final Class<?> clazz = getClass();
            final JSONObject requestJson = new JSONObject(request);
            // A missing method name becomes an empty string, which matches no method, so the
            // request is only logged.
            final String methodName = requestJson.optString("method", "");
            JSONObject params = requestJson.optJSONObject("params");

            // Absent or non-object params become an empty object, so handlers never receive null.
            if (params == null)
                params = new JSONObject();

            final Method method;
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // is exactly JSONObject.
            method = clazz.getMethod(methodName, JSONObject.class);

            if (method.isAnnotationPresent(ApiMethod.class))
                method.invoke(this, params);
        }
        catch (JSONException | NoSuchMethodException | InvocationTargetException | IllegalAccessException | RuntimeException e)
        {
            // Failures, including exceptions thrown inside a handler, are only printed; nothing is
            // reported back to the page.
            e.printStackTrace();
        }
    }

    public void callJs(String paramMethod)
    {
        // The javascript: prefix makes loadUrl run the text as script in the loaded page.
        final String url = String.format(Locale.CHINA, "javascript:%1$s", paramMethod);
        getWebView().loadUrl(url);
    }

    private void callH5Handler(JSONObject params)
    {
        // The JSON text is passed to the page function h5Handler inside single quotes.
        final String script = String.format(Locale.CHINA, "h5Handler('%1$s')",  params.toString());
        callJs(script);
    }

    /**
     * Produces {"method": method, "params": {...}}. With no pairs, params is an empty object; a
     * repeated name keeps its last value.
     */
    private JSONObject buildRequest(String method, NameValueParams... params)
    {
        final JSONObject request = new JSONObject();
        final JSONObject requestParams;

        try
        {
            request.put("method", method);
            requestParams = new JSONObject();
            if (params != null && params.length > 0)
            {
                for (NameValueParams param : params)
                    requestParams.put(param.getName(), param.getValue());
            }
            request.put("params", requestParams);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return request;
    }

    protected abstract WebView getWebView();

    @ApiMethod
    public void callNewNativePageForUrl(JSONObject params)
    {
        if (getActivity() != null)
        {
            // ROOT is appended to both sides, so a URL equal to the server URL itself passes, as
            // do URLs under its root.
            final String url = UrlUtil.resolveUrl(params.optString("urlStr", ""));
            // Only the app's own server pages are opened with the bridge.
            if ((url + ApiPath.ROOT).startsWith(ApiPath.getHttpServerUrl() + ApiPath.ROOT))
                startActivity(BaseWebActivity.createIntent(getActivity(), url));
        }
    }
}

/*
 * Notice view whose click opens a web page. The "url" argument is stored as imageView's tag, and
 * onClick reads the tag back. An empty value shows a toast; otherwise BaseWebActivity opens with
 * the URL returned by UrlUtil.resolveUrl. args and imageView come from BaseNotificationFragment,
 * which must set them during super.onCreateView.
 */
package com.fenbevia.foodDetect.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.activity.BaseWebActivity;
import com.fenbevia.foodDetect.util.UrlUtil;

public class HomeNoticeFragment extends BaseNotificationFragment
{
    public static final String URL_KEY = "url";

    public static HomeNoticeFragment newInstance(String path, String url)
    {
        final HomeNoticeFragment fragment = new HomeNoticeFragment();
        final Bundle args = new Bundle(2);
        args.putString("path", path);
        args.putString(URL_KEY, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);

        final String url;
        // A missing bundle or key becomes "", which onClick then routes to the toast branch.
        if (args == null || args.getString(URL_KEY) == null)
            url = "";
        else
            url = args.getString(URL_KEY);
        imageView.setTag(url);
        return rootView;
    }

    @Override
    public void onClick(View v)
    {
        // Any clicked view with a null tag also ends in the toast branch.
        final String url = v.getTag() == null ? "" : v.getTag().toString();
        if (TextUtils.isEmpty(url))
            showToast("活动链接地址为空值");
        else
        {
            startActivity(BaseWebActivity.createIntent(getActivity(), UrlUtil.resolveUrl(url)));
        }
        // The parent's click handling runs after the page has been started or the toast shown.
        super.onClick(v);
    }
}

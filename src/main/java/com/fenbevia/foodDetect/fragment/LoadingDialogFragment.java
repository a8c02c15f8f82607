/*
 * Dialog-fragment base that offers the hosting activity as four optional callback types: a request
 * callback, a TextListener, a StateListener and a ProgressUpdateListener. Each getter returns the
 * activity cast to its interface. It returns null when the activity does not implement that
 * interface or when the fragment is detached and getActivity() is null.
 */
package com.fenbevia.foodDetect.fragment;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.fenbevia.foodDetect.net.NetworkRequest;
import com.fenbevia.foodDetect.net.ProgressUpdateListener;
import com.fenbevia.foodDetect.net.StateListener;
import com.fenbevia.foodDetect.net.TextListener;

public abstract class LoadingDialogFragment extends BaseDialogFragment
{
    @Nullable
    public NetworkRequest.RequestCallback getLoadingCallback()
    {
        final FragmentActivity activity = getActivity();

        return activity instanceof NetworkRequest.RequestCallback ? (NetworkRequest.RequestCallback) activity :
                null;
    }

    @Nullable
    public TextListener getPageLoader()
    {
        final FragmentActivity activity = getActivity();

        return activity instanceof TextListener ? (TextListener) activity :
                null;
    }

    @Nullable
    public StateListener getErrorHandler()
    {
        final FragmentActivity activity = getActivity();
        return activity instanceof StateListener ? (StateListener) activity :
                null;
    }

    @Nullable
    public ProgressUpdateListener getEmptyHandler()
    {
        final FragmentActivity activity = getActivity();
        return activity instanceof ProgressUpdateListener ? (ProgressUpdateListener) activity :
                null;
    }
}

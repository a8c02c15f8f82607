/*
 * Error view that starts hidden, appears on a failure that arrives before any data has loaded, and
 * offers a retry. onFailure shows the message and picks a connection or generic error icon and
 * text by tag. A tap on the loading view re-runs the request set through setRequest.
 * onDataReceived hides the view and marks it loaded, so later failures keep it hidden.
 */
package com.fenbevia.foodDetect.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.net.AsyncRequest;
import com.fenbevia.foodDetect.net.DataListener;
import com.fenbevia.foodDetect.net.TextListener;

public class FailLayout<T> extends FrameLayout implements View.OnClickListener, TextListener, DataListener<T> {

    private boolean loaded;
    private AsyncRequest retryRequest;

    public FailLayout(Context context) {
        super(context);
        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.common_loading_id:
                // With no request set, taps do nothing.
                if (retryRequest != null) {
                    retryRequest.executeAsync();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String message, int tag) {
        // Acts only when nothing has loaded and the view is not already visible, so repeated
        // failures do not rebuild it.
        if (!loaded && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);

            findViewById(R.id.common_loading_id).setOnClickListener(this);
            TextView retry = (TextView) findViewById(R.id.common_content_id);

            ((TextView) findViewById(R.id.common_hint)).setText(message);
            switch (tag) {
                // Tag -1 selects the connection-failure icon and text; any other tag falls to the
                // generic error.
                case -1:
                    retry.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fail_connect_icon, 0, 0);
                    retry.setText(R.string.fail_connect);
                    break;
                default:
                    retry.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.default_error_icon, 0, 0);
                    retry.setText(R.string.fail_init);
                    break;
            }
        }
    }

    @Override
    public void onDataReceived(T data) {
        if (getVisibility() != GONE)
            setVisibility(GONE);

        // Never cleared in this class, so the view stays hidden for later failures.
        loaded = true;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.fail_layout, this);
        setId(R.id.common_fail);
        setVisibility(GONE);
    }

    public void setRequest(AsyncRequest request) {
        this.retryRequest = request;
    }
}

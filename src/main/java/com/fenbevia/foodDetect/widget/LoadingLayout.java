/*
 * Spinner overlay that starts hidden, appears when a request starts and hides when the request
 * finishes or delivers data. The loaded flag limits the spinner to the period before the first
 * data arrives, so later starts keep it hidden.
 */
package com.fenbevia.foodDetect.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.net.DataListener;
import com.fenbevia.foodDetect.net.NetworkRequest;

/**
 * 加载loading时展示的view
 */
public class LoadingLayout<T> extends FrameLayout implements DataListener<T>, NetworkRequest.RequestCallback {

    private boolean loaded;

    public LoadingLayout(Context context) {
        super(context);
        this.initLayout();
    }

    private void initLayout() {
        this.setBackgroundColor(ContextCompat.getColor(this.getContext(), 17170443));
        this.setId(R.id.common_loading);
        // The spinner is a square whose side is 30 converted by AppManager.toPixels.
        int wheelDiameter = AppManager.getInstance().toPixels(30);
        FrameLayout.LayoutParams pbParams = new FrameLayout.LayoutParams(wheelDiameter, wheelDiameter, 17);
        ProgressBar progressBar = new ProgressBar(this.getContext());
        this.addView(progressBar, pbParams);
        this.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        // Once loaded is set it is never cleared, so a second request on the same view shows no
        // spinner.
        if(!loaded && this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinish() {
        if(this.getVisibility() != View.GONE) {
            this.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataReceived(T responseObj) {
        // Set before hiding, so any later onStart is ignored.
        loaded = true;
        if(this.getVisibility() != View.GONE) {
            this.setVisibility(View.GONE);
        }
    }
}

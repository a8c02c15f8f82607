/*
 * Centered "暂无数据" text overlay that stays hidden until it receives an item count through
 * CounterListener.
 */
package com.fenbevia.foodDetect.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.listener.CounterListener;

public class PageEmptyLayout extends FrameLayout implements CounterListener {

    public PageEmptyLayout(Context context) {
        super(context);
        this.initView();
    }

    private void initView() {
        TextView emptyView = new TextView(this.getContext());
        emptyView.setText("暂无数据");
        emptyView.setGravity(Gravity.CENTER);
        this.addView(emptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setVisibility(View.GONE);
    }

    @Override
    public void onCount(int count) {
        // Zero or a negative count shows the overlay and any positive count hides it, so
        // onCount(0) shows it and onCount(3) hides it.
        this.setVisibility(count > 0 ? GONE : VISIBLE);
    }
}

/*
 * A meal record adapter for the VIP screen that uses the same detect record request and swipe
 * refresh layout as its parent, and only overrides the empty-list hook.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;

import com.fenbevia.foodDetect.concrete.base.request.DetectRecordRequest;

public class VipMealRecordAdapter extends MealRecordAdapter {

    public VipMealRecordAdapter(@NonNull SwipeRefreshLayout layout, DetectRecordRequest request) {
        super(layout, request);
    }

    @Override
    protected void showStartButtonIfEmpty() {
        // The empty-list hook does nothing in this subclass, so nothing extra is shown when there
        // are no records.
        return;
    }
}

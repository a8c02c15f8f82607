/*
 * Base holder for list rows; it stamps every item view it wraps with the same id, container_id.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.foodDetect.R;

/**
 * Recycler的item的ViewHolder基类
 */

public class BaseHolder extends RecyclerView.ViewHolder {

    public BaseHolder(View itemView) {
        super(itemView);
        itemView.setId(R.id.container_id);
    }
}

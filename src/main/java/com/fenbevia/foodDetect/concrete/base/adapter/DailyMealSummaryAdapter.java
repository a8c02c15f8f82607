/*
 * Shows one picture-wall row per DailyMeal from a MealListRequest, with an empty hint string when
 * there are none. Each row's view is a PicWallView built in code rather than inflated. Every row
 * shares the one pic-click listener that the adapter holds.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.EmptyHint;
import com.fenbevia.foodDetect.adapter.recycle.BaseHolder;
import com.fenbevia.foodDetect.adapter.recycle.BaseListAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.DailyMeal;
import com.fenbevia.foodDetect.concrete.base.request.MealListRequest;
import com.fenbevia.foodDetect.net.JsonArrayRequest;
import com.fenbevia.foodDetect.widget.PicWallView;

/**
 * 每日三餐summary
 */
@EmptyHint(textResId = R.string.mine_tab_hint51)
public class DailyMealSummaryAdapter extends BaseListAdapter<DailyMeal, JsonArrayRequest<DailyMeal>, DailyMealSummaryAdapter.PicWallHolder> {

    /**
     * Read in createItemHolder, so set it before the first holders are built; holders made earlier
     * keep the old listener.
     */
    private PicWallView.OnPicClickListener picClickListener;

    public DailyMealSummaryAdapter(Context context, MealListRequest listRequest) {
        // Same as the three-argument form, with no empty view.
        this(context, listRequest, null);
    }

    public DailyMealSummaryAdapter(Context context, MealListRequest listRequest, View emptyView) {
        super(context, listRequest, emptyView);
    }

    @Override
    public PicWallHolder createItemHolder(ViewGroup parent, int viewType) {
        // The view is created directly with the parent's context, and the holder casts itemView
        // back to PicWallView.
        PicWallHolder holder = new PicWallHolder(new PicWallView(parent.getContext()));
        holder.picWall.setOnPicClickListener(picClickListener);
        return holder;
    }

    @Override
    public void bindItemContent(PicWallHolder holder, DailyMeal date, int position) {

        // The whole DailyMeal goes to the view; nothing else is bound here.
        holder.picWall.setData(date);
    }

    public void setPicClickListener(PicWallView.OnPicClickListener picClickListener) {
        this.picClickListener = picClickListener;
    }

    static class PicWallHolder extends BaseHolder {

        PicWallView picWall;
        public PicWallHolder(View itemView) {
            super(itemView);
            // The cast holds because createItemHolder passes a PicWallView as the item view.
            picWall = (PicWallView) itemView;
        }
    }
}

/*
 * Lists daily meal records in a swipe-refresh paged list, with one picture wall view per day. The
 * calendar request feeds the paging base class, which calls createItemHolder and bindItemContent.
 * Days that are null or have no calories are collapsed instead of removed. A picture click
 * listener set on the adapter is passed to every bound picture wall.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.adapter.recycle.BaseHolder;
import com.fenbevia.foodDetect.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.foodDetect.concrete.base.request.CalendarTabRequest;
import com.fenbevia.foodDetect.concrete.base.bean.DailyMeal;
import com.fenbevia.foodDetect.widget.PicWallView;

public class RecordAdapter extends SwipeRefreshPageAdapter {

    /**
     * It is applied at bind time, so setting it later only affects rows bound after that.
     */
    private PicWallView.OnPicClickListener picClickListener;

    public RecordAdapter(SwipeRefreshLayout swipeRefreshLayout,
                         CalendarTabRequest request) {
        this(swipeRefreshLayout, request, null);
    }

    public RecordAdapter(SwipeRefreshLayout swipeRefreshLayout, CalendarTabRequest request,
            View initialContentState) {
        super(swipeRefreshLayout, request, initialContentState);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void bindItemContent(BaseHolder holder, Object data, int position) {
        bindRecord((RecordHolder) holder, (DailyMeal) data, position);
    }

    public RecordHolder inflateHolder(ViewGroup parent, int type) {
        // The row is the picture wall view itself, built in code rather than inflated.
        return new RecordHolder(new PicWallView(parent.getContext()));
    }

    public void bindRecord(RecordHolder holder, DailyMeal item, int position) {
        // Rows stay in the data so positions keep matching the pages; a day with zero or negative
        // calories becomes a zero-sized, gone row instead.
        if (item != null && item.getCalories() > 0) {
            holder.itemView.setVisibility(View.VISIBLE);
            // Full layout params are set again for visible rows because a recycled holder may
            // still carry the 0×0 params of a hidden day.
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            holder.itemView.setVisibility(View.GONE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
        }
        // The data is set even for hidden rows, so a null item reaches the picture wall too.
        holder.picWallView.setData(item);
        holder.picWallView.setOnPicClickListener(picClickListener);
    }

    public void setOnPicClickListener(PicWallView.OnPicClickListener picClickListener) {
        this.picClickListener = picClickListener;
    }

    static class RecordHolder extends BaseHolder {

        PicWallView picWallView;

        public RecordHolder(View itemView) {
            super(itemView);
            picWallView = (PicWallView) itemView;
        }
    }
}

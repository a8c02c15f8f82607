/*
 * Shows a paged, swipe-refreshable list of food detection records from DetectRecordRequest. Each
 * row has a thumbnail with a placeholder and the food name with a colour icon for its level. It
 * also shows calories per 100 g with trailing zeros trimmed. Taps pass the tagged record to the
 * base listener. After each animated set of items, a null or empty item list sends the local
 * broadcast show_start_button.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.EmptyHint;
import com.fenbevia.foodDetect.adapter.recycle.BaseHolder;
import com.fenbevia.foodDetect.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.DetectResult2;
import com.fenbevia.foodDetect.concrete.base.request.DetectRecordRequest;
import com.fenbevia.foodDetect.imageLoader.ImageLoaderManager;
import com.fenbevia.foodDetect.net.PagedRequest;

import java.util.List;
import java.util.Locale;

/**
 * 识别记录
 */
@EmptyHint(textResId = R.string.no_data_hint)
public class MealRecordAdapter extends SwipeRefreshPageAdapter<DetectResult2, PagedRequest<DetectResult2>, MealRecordAdapter.MealRecordHolder> implements View.OnClickListener {

    public MealRecordAdapter(@NonNull SwipeRefreshLayout refreshLayout,DetectRecordRequest request) {
        this(refreshLayout,request, null);
    }

    public MealRecordAdapter(SwipeRefreshLayout refreshLayout, DetectRecordRequest request, View emptyView) {
        super(refreshLayout, request, emptyView);
    }

    @Override
    public MealRecordHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML root's layout attributes are not applied and
        // RecyclerView gives the row default layout params.
        MealRecordHolder holder = new MealRecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.meal_record_item_layout, null));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void bindItemContent(MealRecordHolder holder, DetectResult2 data, int position) {

        holder.itemView.setTag(R.id.common_data, data);
        // pic_empty is passed as the placeholder image for the thumbnail.
        ImageLoaderManager.getInstance().loadWithPlaceholder(data.getThumbnail(), R.drawable.pic_empty, holder.photoView);
        // The regex drops a trailing run of zeros and any dot before it: text 120.0 becomes 120,
        // and 52.5 has no trailing zero, so it stays unchanged.
        holder.caloriesView.setText(String.format(Locale.CHINA, "%s千卡/100克", (String.valueOf(data.getCalories())).replaceAll("^(.+?)\\.?0+$", "$1")));
        holder.nameView.setText(data.getFoodName() == null ? "" : data.getFoodName());

        // Green is the default for every level other than R and Y.
        int icoRes = R.drawable.ico_green_word;

        switch (data.getFoodLevel()) {
            case R:
                icoRes = R.drawable.ico_red_word;
                break;
            case Y:
                icoRes = R.drawable.ico_yellow_word;
                break;
        }

        // Set on every bind, so a recycled holder always gets this row's icon.
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icoRes, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_id:
                DetectResult2 record = (DetectResult2) v.getTag(R.id.common_data);
                if (record != null && listener != null) listener.accept(record);
                break;
        }
    }

    @Override
    public void setItemsAnimated(List<DetectResult2> items) {
        // The empty check runs after each animated set, including refreshes that come back empty.
        super.setItemsAnimated(items);
        showStartButtonIfEmpty();
    }

    protected void showStartButtonIfEmpty() {
        List<DetectResult2> items = getItems();
        // Null and empty both count, and the broadcast goes out on each such set, not only when
        // the list first becomes empty.
        if (items == null || items.isEmpty()) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("show_start_button"));
        }
    }

    static class MealRecordHolder extends BaseHolder {

        ImageView photoView;
        TextView nameView;
        TextView caloriesView;

        public MealRecordHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.common_image_view);
            nameView = (TextView) itemView.findViewById(R.id.name);
            caloriesView = (TextView) itemView.findViewById(R.id.calories);
        }
    }
}

/*
 * Shows the user's calculation records as a vertical list, loaded by RecordAdapter from
 * CalendarTabRequest with pull-to-refresh. Tapping a food picture in a row opens its meal detail
 * page, identified by food name and uuid. A null picture bean does nothing.
 */
package com.fenbevia.foodDetect.concrete.mine.vip;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.concrete.base.adapter.RecordAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.Device;
import com.fenbevia.foodDetect.concrete.base.bean.FoodBean;
import com.fenbevia.foodDetect.concrete.base.request.CalendarTabRequest;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.meal.MealFoodDetailActivity;
import com.fenbevia.foodDetect.widget.PicWallView;

@PageTitle(title = R.string.mine_tab_hint33)
@PageTrack(value = "calculate_record")
public class RecordDetailActivity extends LoadingActivity implements PicWallView.OnPicClickListener {
    private RecyclerView recyclerView;
    private RecordAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.record_detail_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        // The adapter drives the swipe-refresh layout and runs the request. refresh() below starts
        // the first load.
        adapter = new RecordAdapter((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout), new CalendarTabRequest());
        // Picture taps inside the rows come back to onPicClick, not to a row-level listener.
        adapter.setOnPicClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
    }

    @Override
    public void onPicClick(FoodBean bean) {
        if (bean != null) {
            // Only the food name and uuid are passed on, wrapped in a Device for
            // MealFoodDetailActivity.
            startActivity(MealFoodDetailActivity.createIntent(this, new Device(bean.getFoodName(), bean.getFoodUuid())));
        }
    }
}

/*
 * Shows the user's detection records in a two-column grid through VipMealRecordAdapter and
 * DetectRecordRequest. Tapping a record opens its detail page for a result. When that page returns
 * RESULT_OK for request code 0, the list is reloaded so edits show up.
 */
package com.fenbevia.foodDetect.concrete.mine.vip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.foodDetect.concrete.base.adapter.VipMealRecordAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.Device;
import com.fenbevia.foodDetect.concrete.base.bean.DeviceEntry;
import com.fenbevia.foodDetect.concrete.base.bean.DetectResult2;
import com.fenbevia.foodDetect.concrete.base.request.DetectRecordRequest;
import com.fenbevia.foodDetect.concrete.main.common.detect.vip.DetectFoodDetailActivity;
import com.fenbevia.foodDetect.widget.GridPaddingDecoration2;
import com.fenbevia.foodDetect.widget.HeadFootGridLayoutManager;

/**
 * 用户饮食计算记录
 */
@PageTitle(title = R.string.mine_tab_hint16)
@PageTrack("food_record")
@Deprecated
public class MineRecordActivity extends LoadingActivity implements BaseRecycleAdapter.DataListener<DetectResult2> {

    /**
     * Kept as a field so onActivityResult can refresh the same list that initView built.
     */
    private VipMealRecordAdapter adapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_mine_record);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        // Spacing for a two-column grid, using 10 converted to pixels by getApp().toPixels.
        recyclerView.addItemDecoration(new GridPaddingDecoration2(2, getApp().toPixels(10)));
        adapter = new VipMealRecordAdapter((SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout), new DetectRecordRequest());
        adapter.setDataListener(this);
        HeadFootGridLayoutManager manager = new HeadFootGridLayoutManager(this, 2, OrientationHelper.VERTICAL, false);
        // The adapter must be built before this call, because the layout manager needs to know
        // whether the adapter has header and footer rows.
        manager.setHeadFootEnabled(adapter.hasHeader(), adapter.hasFooter());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
    }

    @Override
    public void accept(DetectResult2 record) {
        // The event is tracked before navigating.
        trackEvent("goto_shoot_food_detail_vip");
        // The detail entry is built from the record's detect id and image plus a Device of food
        // name and uuid. Request code 0 matches the check in onActivityResult.
        startActivityForResult(DetectFoodDetailActivity.createIntent(this, new DeviceEntry(record.getDetectId(), record.getImg(), new Device(record.getFoodName(), record.getFoodUuid()))), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the detail page reloads the list. Other request codes or a
        // cancel leave it as is.
        if (resultCode == RESULT_OK && requestCode == 0) {
            adapter.refresh();
        }
    }
}

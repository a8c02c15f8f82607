/*
 * Shows the meal record list as a two-column grid, with an optional title bar and an upgrade
 * banner, and opens the detail screen for a tapped record. getView builds the adapter, starts its
 * first refresh and registers a local receiver for "update_daily_list", so a delete in
 * MealRecordDetailActivity reloads the list. onDestroyView unregisters the receiver, pairing each
 * view creation with one registration. Taps on the banner open DishIntroduceActivity, and VIP
 * users never see the banner.
 */
package com.fenbevia.foodDetect.concrete.main.record.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.baseframe.adapter.BaseRecycleAdapter;
import com.fenbevia.baseframe.fragment.BaseFragment;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.dish_introduce.DishIntroduceActivity;
import com.fenbevia.foodDetect.concrete.main.record.detail.MealRecordDetailActivity;
import com.fenbevia.foodDetect.config.UserSession;
import com.fenbevia.foodDetect.entity.meal.MealRecordBean;
import com.fenbevia.foodDetect.widget.refresh.RefreshRecyclerView;

public class MealRecordFragment extends BaseFragment implements View.OnClickListener, BaseRecycleAdapter.OnRecycleItemClickListener {
    protected MealRecordAdapter adapter;
    protected RefreshRecyclerView recyclerView;
    protected TextView titleText;
    protected ImageView bannerImage;
    /**
     * Read only in getView, so setShowTitleBar must be called before the view is created to have
     * any effect.
     */
    private boolean showTitleBar = true;

    /**
     * The receiver is registered only after getView assigns adapter, so adapter is set whenever a
     * broadcast can arrive.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            adapter.refresh();
        }
    };

    @Override
    public void onRecycleItemClick(Object item) {
        openDetail((MealRecordBean) item);
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meal_record, container, false);
        bannerImage = (ImageView) view.findViewById(R.id.iv_banner);
        recyclerView = (RefreshRecyclerView) view.findViewById(R.id.recycler_view);
        titleText = (TextView) view.findViewById(R.id.common_header_title);
        titleText.setText(R.string.app_name);
        // The banner's clicks go to onClick, which dispatches on the view id.
        view.findViewById(R.id.iv_banner).setOnClickListener(this);
        adapter = new MealRecordAdapter(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recyclerView.setAdapter(adapter);
        adapter.refresh();
        adapter.setOnRecycleItemClickListener(this);
        // The title bar stays visible unless setShowTitleBar(false) was called before this point.
        if (!showTitleBar) {
            View titleView = view.findViewById(R.id.title_bar);
            titleView.setVisibility(View.GONE);
        }

        //VIP不展示横幅
        if (UserSession.getInstance().isVip()) {
            // VIP status is checked only when the view is built. A later upgrade hides the banner
            // only after the view is recreated.
            view.findViewById(R.id.iv_banner).setVisibility(View.GONE);
        }
        // One registration per created view. onDestroyView removes it with the same receiver
        // instance.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver, new IntentFilter("update_daily_list"));
        return view;
    }

    public void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here keeps a recreated view from leaving an extra receiver that would call
        // refresh on an adapter that is no longer shown.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    /**
     * 进入条目详情
     *
     * @param bean 条目实体对象
     */
    public void openDetail(MealRecordBean bean) {
        // A null bean, for example a row view with no tag, is ignored without opening anything or
        // logging.
        if (bean != null) {
            // The trailing 2 is stored as the from extra of the detail intent.
            startActivity(MealRecordDetailActivity.createIntent2(getContext(),
                    bean.getFoodUuid(), bean.getDetectId(), bean.getImg(),
                    2));
            logOperation("goto_shoot_food_detail");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_banner:
                startActivity(new Intent(getContext(), DishIntroduceActivity.class));
                logOperation("goto_upgrade_by_banner");
                break;
        }
    }

    @Override
    public String getAnalyticsCode() {
        // Fixed code, reported the same for VIP and non-VIP users.
        return "record_non_vip";
    }
}

/*
 * Shows one day's meals as a refreshable list backed by DailyMealAdapter, for the date passed in
 * its arguments. When no calorie target is set, the list header is a prompt to enter basic
 * information. Otherwise the header is a circle graph of eaten versus target calories, updated
 * each time the adapter finishes summing a load. While its view exists the fragment listens for a
 * local UPDATE_ACTION broadcast and reloads the list. Tapping a meal opens either photo capture or
 * that meal's calorie detail.
 */
package com.fenbevia.foodDetect.concrete.main.daily;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.baseframe.adapter.BaseRecycleAdapter;
import com.fenbevia.baseframe.fragment.BaseFragment;
import com.fenbevia.baseframe.util.CalendarUtil;
import com.fenbevia.baseframe.util.app.LogUtil;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.bean.MealBean;
import com.fenbevia.foodDetect.concrete.detect.pic_capture.DirectCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.daily.detail.DailyCaloriesDetailActivity;
import com.fenbevia.foodDetect.concrete.main.info_evaluate.page_1.BasicInfoActivity;
import com.fenbevia.foodDetect.session.UserSession;
import com.fenbevia.foodDetect.widget.orange.OrangeCircleGraphView;
import com.fenbevia.foodDetect.widget.refresh.RefreshRecyclerView;

import org.threeten.bp.LocalDate;

/**
 * 每日饮食
 */
public class DailyFragment extends BaseFragment implements View.OnClickListener, BaseRecycleAdapter.OnRecycleItemClickListener, DailyMealAdapter.CountProvider, DailyMealAdapter.CaloriesListener {


    /**
     * Argument key under which newArguments stores the page's LocalDate, read back in
     * onViewCreated.
     */
    public static final String DATE_KEY = "date";
    private DailyMealAdapter mealAdapter;
    private LocalDate selectedDate;
    private UserSession userSession;
    private OrangeCircleGraphView circleGraph;
    /**
     * Local broadcast action that makes every DailyFragment with a live view reload its meals.
     */
    public static final String UPDATE_ACTION = "update_daily_list";

    private IntentFilter intentFilter = new IntentFilter(UPDATE_ACTION);
    /**
     * Reloads only while the fragment is attached to an activity, because mealAdapter is only
     * built in onViewCreated.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getActivity() != null && isAdded()) {
                mealAdapter.startRequest();
            }
        }
    };

    /**
     * Adapter rows carry MealBean tags, so the click data is cast back to a meal.
     */
    @Override
    public void onRecycleItemClick(Object data) {
        MealBean meal = (MealBean) data;
        openMealDetail(meal);
    }

    /**
     * LocalDate is Serializable, so it can be stored in the Bundle as is.
     */
    public static Bundle newArguments(LocalDate date) {
        Bundle arguments = new Bundle(1);
        arguments.putSerializable(DATE_KEY, date);
        return arguments;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned without being added to
        // container.
        return inflater.inflate(R.layout.fragment_daily_meal, container, false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so the receiver only runs while this
        // fragment has a view. Each recreated view registers it again.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(broadcastReceiver, intentFilter);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        selectedDate = (LocalDate) getArguments().getSerializable(DATE_KEY);
        RefreshRecyclerView recycleView = (RefreshRecyclerView) view.findViewById(R.id.recycle_view);
        recycleView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        recycleView.getRecyclerView().setBackgroundColor(Color.WHITE);
        View header;
        userSession = UserSession.getInstance();
        // With a target of zero or below the header is the add prompt, and circleGraph stays null,
        // so onCaloriesCalculated skips the graph.
        int targetCalories = userSession.getTargetCalories();
        if (targetCalories <= 0) {
            header = LayoutInflater.from(getContext()).inflate(R.layout.header_daily_meal, recycleView, false);
            header.findViewById(R.id.common_add).setOnClickListener(this);
        } else {
            circleGraph = new OrangeCircleGraphView(getContext());
            circleGraph.setGravity(14);
            circleGraph.setHorizontalGravity(14);
            header = circleGraph;
        }
        // The adapter queries by the date string from CalendarUtil.getYYYYMMDD and shows the
        // chosen header above the meals.
        mealAdapter = new DailyMealAdapter(getContext(), header, CalendarUtil.getYYYYMMDD(selectedDate));
        mealAdapter.setCaloriesListener(this);
        mealAdapter.setCountProvider(this);
        mealAdapter.setOnRecycleItemClickListener(this);
        // With no item animator, rows that are rebound after a reload change without animation.
        recycleView.getRecyclerView().setItemAnimator(null);
        recycleView.setAdapter(mealAdapter);
        // Starts the first load; initAdapter then reports the total through onCaloriesCalculated.
        mealAdapter.startRequest();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Only the add prompt in the header registers this fragment as its click listener;
            // meal rows arrive through onRecycleItemClick.
            case R.id.common_add:
                intent = new Intent(getContext(), BasicInfoActivity.class);
                startActivity(intent);
                logOperation("goto_write_basic_Information");
                break;
        }
    }

    /**
     * A meal with no foods or zero calories has nothing to show, so it opens capture for that meal
     * type and date. Otherwise the detail screen opens with the meal's type and suggestion.
     */
    public void openMealDetail(MealBean meal) {
        Intent intent;
        if (meal.getFoodList() == null || meal.getFoodList().isEmpty() || meal.getTotalCalories() == 0) {
            intent = DirectCaptureActivity.createIntent(getContext(), meal.getMealType(), selectedDate);
        } else {
            intent = DailyCaloriesDetailActivity.createIntent(selectedDate, meal.getType(), getContext(), meal.getSuggest());
        }
        startActivity(intent);
    }

    @Override
    public void onCaloriesCalculated(int totalCalories) {
        int targetCalories = UserSession.getInstance().getTargetCalories();
        // Only an exact match sends the show_start_button broadcast: target 1800 with total 1800
        // sends it, and 1799 does not.
        if (targetCalories == totalCalories) {
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("show_start_button"));
        }
        LogUtil.d("calculate finish");
        if (circleGraph != null) {
            circleGraph.setCalories(targetCalories, totalCalories);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) circleGraph.getLayoutParams();
            // A header that has not been laid out may have no params yet. In that case
            // WRAP_CONTENT params are made before the 40-pixel margins are set on every side.
            if (lp == null)
                lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            lp.setMargins(40, 40, 40, 40);
            circleGraph.setLayoutParams(lp);
        }
    }

    @Override
    public String getAnalyticsCode() {
        return "record_vip";
    }

    /**
     * Feeds the adapter's suggestion check. It returns 0 before onViewCreated sets userSession,
     * which hides suggestions.
     */
    @Override
    public int getCount() {
        return userSession == null ? 0 : userSession.getTargetCalories();
    }
}

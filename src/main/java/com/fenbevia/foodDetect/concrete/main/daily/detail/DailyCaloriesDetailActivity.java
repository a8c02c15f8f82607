/*
 * Shows one meal slot of one day: the recorded foods with their calories, a header with the date,
 * meal label and icon, a suggestion text, and a button that opens photo capture for that meal and
 * date. The activity is the view side of CaloriesContract. initView builds a
 * CaloriesPresenterImpl, passes it the launch intent, and the presenter answers through
 * showLoading, showMeals, showSummary, removeMeal and showToast. A local broadcast on
 * ACTION_REFRESH_DAILY_CALORIES makes the presenter reload. The receiver for it is registered in
 * initView and removed in onDestroy.
 */
package com.fenbevia.foodDetect.concrete.main.daily.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.baseframe.activity.LoadingActivity;
import com.fenbevia.baseframe.adapter.BaseRecycleAdapter;
import com.fenbevia.baseframe.annotation.InitTitle;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.bean.MealType;
import com.fenbevia.foodDetect.concrete.detect.pic_capture.DirectCaptureActivity;
import com.fenbevia.foodDetect.concrete.main.daily.detail.meal.MealDetailActivity;
import com.fenbevia.foodDetect.entity.meal.SingleMealBean;

import java.util.List;
import java.util.Locale;

import org.b.a.g;

@InitTitle
public class DailyCaloriesDetailActivity extends LoadingActivity implements View.OnClickListener, BaseRecycleAdapter.OnRecycleItemClickListener, CaloriesContract.CaloriesView {
    /**
     * Local broadcast action that triggers presenter.reload(); the onDeleted callbacks of
     * MealDetailActivity and ModMealDetailActivity send it.
     */
    public final static String ACTION_REFRESH_DAILY_CALORIES = "refresh_daily_calories";
    private DailyCaloriesDetailAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView iconView;
    private TextView caloriesView, titleView,suggestView;
    private CaloriesContract.CaloriesPresenter presenter;
    /**
     * Analytics page code set by showSummary from the meal key and returned by getAnalyticsCode;
     * it stays null until showSummary sets it, and an unknown meal key leaves it unchanged.
     */
    private String pageCode;

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The receiver is registered only after the presenter has been created in initView, so
            // presenter is set whenever this runs.
            presenter.reload();
        }
    };

    @Override
    public void onRecycleItemClick(Object data) {
        // The adapter passes the row's tag, which bindMeal sets to the SingleMealBean, so this
        // cast matches what it hands over.
        openMealDetail((SingleMealBean)data);
    }

    /**
     * @param date    所在进天
     * @param mealTyp 餐类型
     */
    public static Intent createIntent(g date, String mealTyp, Context context,String suggest) {
        // onClick reads "meal_type" and "date" back from the launch intent, and the whole intent
        // is also passed to presenter.init.
        Intent intent = new Intent(context, DailyCaloriesDetailActivity.class);
        intent.putExtra("date", date).putExtra("meal_type", mealTyp).putExtra("suggest",suggest);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The layout must be set before any of the findViewById lookups below, or they find
        // nothing.
        setContentView(R.layout.activity_daily_calories_detail);
        iconView = (ImageView) findViewById(R.id.imageView);
        titleView = (TextView) findViewById(R.id.common_header_title);
        caloriesView = (TextView) findViewById(R.id.tv_calories);
        suggestView = (TextView)findViewById(R.id.tv_suggest);
        findViewById(R.id.tv_add).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Create and initialise the presenter before registering the receiver, because the
        // receiver calls presenter.reload().
        presenter = new CaloriesPresenterImpl(this);
        presenter.init(getIntent());

        // Paired with unregisterReceiver in onDestroy; both must stay in place so the receiver
        // does not outlive the activity.
        LocalBroadcastManager.getInstance(this)
                             .registerReceiver(refreshReceiver, new IntentFilter(ACTION_REFRESH_DAILY_CALORIES));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                logOperation("goto_photograph_vip");
                // Reuses this page's own launch extras, so the capture screen gets the same meal
                // type (mapped through MealType.getMealType) and the same date.
                String mealType = getIntent().getStringExtra("meal_type");
                g date = (g) getIntent().getSerializableExtra("date");
                startActivity(DirectCaptureActivity.createIntent(v.getContext(), MealType.getMealType(mealType), date));
                break;
        }
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void showMeals(List<SingleMealBean> data) {
        // The loading dialog is dismissed first, as in showToast and removeMeal.
        dismissLoadingDialog();
        // A null list keeps any previous adapter. A non-null list replaces the adapter outright,
        // so each reload rebuilds the whole list.
        if (data != null) {
            adapter = new DailyCaloriesDetailAdapter(data,this);
            adapter.setOnRecycleItemClickListener(this);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showToast(String msg) {
        dismissLoadingDialog();
        displayToast(msg);
    }

    @Override
    public void removeMeal(int id) {
        dismissLoadingDialog();
        // Removal is by numeric id inside the adapter, so showMeals must have installed an adapter
        // first.
        adapter.removeMeal(id);
    }

    @Override
    public Context getContext() {
        // Gives the presenter a Context through the view interface.
        return this;
    }

    @Override
    public void showSummary(String date, String meal, int calories,String suggest) {
        // Maps the meal key to analytics codes, a Chinese label and an icon. For example, "LUNCH"
        // sets pageCode "lunch_detail", the label for lunch and ico_lunch. Any other key blanks
        // the suggestion and the label, keeps the current icon, and leaves eventCode null.
        String eventCode = null;
        String mealType = "";
        switch (meal) {
            case "BREAKFAST":
                pageCode = "breakfast_detail";
                eventCode = "goto_breakfast_detail";
                mealType = "早餐";
                iconView.setImageResource(R.drawable.ico_breakfast);
                break;
            case "LUNCH":
                pageCode = "lunch_detail";
                eventCode = "goto_lunch_detail";
                mealType = "午餐";
                iconView.setImageResource(R.drawable.ico_lunch);
                break;
            case "DINNER":
                pageCode = "dinner_detail";
                eventCode = "goto_dinner_detail";
                mealType = "晚餐";
                iconView.setImageResource(R.drawable.ico_dinner);
                break;
            case "SNACK":
                eventCode = "goto_add_meal_detail";
                pageCode = "add_meal_detail";
                mealType = "加餐";
                iconView.setImageResource(R.drawable.ico_snack);
                break;
            default:
                suggest = "";
                mealType = "";
        }

        this.suggestView.setText(suggest);
        // Locale.CHINA with the kilocalorie suffix, e.g. 350 becomes "350千卡".
        caloriesView.setText(String.format(Locale.CHINA, "%d千卡", calories));
        // Date and label are joined by two spaces; with an unknown meal key the label is empty and
        // the spaces trail.
        titleView.setText(String.format(Locale.CHINA, "%s  %s", date, mealType));

        logOperation("record_vip", eventCode);
    }


    public  void openMealDetail(SingleMealBean meal){
        // The detail screen is opened by the meal's uuid rather than by its numeric id.
        startActivity(MealDetailActivity.createIntent(this,meal.getUuid()));
        logOperation("goto_added_food_detail_vip");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration done in initView.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    public String getAnalyticsCode() {
        // Returns whatever showSummary last stored.
        return pageCode;
    }
}

package com.fenbevia.foodDetect.concrete.main.vip.summary.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.concrete.base.adapter.DailyMealSummaryAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.Device;
import com.fenbevia.foodDetect.concrete.base.bean.FoodBean;
import com.fenbevia.foodDetect.concrete.base.request.MealListRequest;
import com.fenbevia.foodDetect.concrete.main.common.detail.vip.meal.MealFoodDetailActivity;
import com.fenbevia.foodDetect.widget.PicWallView;

import java.util.Locale;

import org.threeten.bp.LocalDate;

@PageTitle
public class DailyMealSummaryActivity extends LoadingActivity implements PicWallView.OnPicClickListener {

    private LocalDate date;

    // -------------------------------- 构造方法 -------------------------------

    public static Intent createIntent(Context context, LocalDate date) {
        Intent intent = new Intent(context, DailyMealSummaryActivity.class);
        intent.putExtra("date", date);
        return intent;
    }


    // -------------------------------- 生命周期 -------------------------------


    @Override
    protected void initViews(Bundle savedInstance) {
        super.initViews(savedInstance);

        setContentView(R.layout.daily_meal_summary_layout);

        // The date extra is put in by createIntent as a Serializable. When it is missing, LocalDate.now()
        // supplies a fallback, so date is never null when onCreate formats the title.
        date = (LocalDate) getIntent().getSerializableExtra("date");
        if (date == null) date = LocalDate.now();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter loads only the meals of this date. refresh() starts the first load, so it is
        // called after the click listener and the RecyclerView are set up.
        DailyMealSummaryAdapter adapter = new DailyMealSummaryAdapter(this, new MealListRequest(date));
        adapter.setPicClickListener(this);
        recyclerView.setAdapter(adapter);
        adapter.refresh();
    }

    /**
     * This relies on super.onCreate having already called initViews, which assigns date. If that
     * order changes, date.getMonthValue() throws a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置页面标题
        setTitle(String.format(Locale.CHINA, "%02d月%02d日", date.getMonthValue(), date.getDayOfMonth()));
    }

    // ---------------------------------------------------------------------
    // ------------------------- Interface Implements ---------------------
    // ---------------------------------------------------------------------

    /**
     * {@link DailyMealSummaryAdapter} 中图片点击回调
     */
    @Override
    public void onPicClick(FoodBean foodBean) {
        // The food's name and record uuid are passed on as a Device to open that one dish's detail
        // page.
        startActivity(MealFoodDetailActivity.createIntent(this, new Device(foodBean.getFoodName(), foodBean.getFoodUuid())));
    }
}

/*
 * Shows one day's meal of one type as a list of logged foods, with a header holding the total
 * calories, a suggestion line and a meal icon. The intent carries the date, meal type and
 * suggestion. onCreateContent reads them and builds a MealFoodAdapter around a MealListRequest2,
 * and that request's results come back through onValue, which fills in the calorie total. A long
 * press asks for confirmation and sends a CalDetailRequest. When that returns, or whenever another
 * screen broadcasts UPDATE_ACTION, the list reloads and a "refresh_daily_meal" broadcast with the
 * date tells the day page to reload. The add button opens the photo capture screen for the same
 * date and meal type.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip.meal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.Device;
import com.fenbevia.foodDetect.concrete.base.bean.FoodRecord;
import com.fenbevia.foodDetect.concrete.base.bean.MealType;
import com.fenbevia.foodDetect.concrete.base.adapter.MealFoodAdapter;
import com.fenbevia.foodDetect.concrete.base.request.CalDetailRequest;
import com.fenbevia.foodDetect.concrete.base.request.MealListRequest2;
import com.fenbevia.foodDetect.concrete.main.common.camera.vip.VipPicCaptureActivity;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.util.AppUtil;

import java.util.Locale;

import org.threeten.bp.LocalDate;

@PageTitle
public class MealDetailActivity extends LoadingActivity implements View.OnClickListener, BaseRecycleAdapter.DataListener,
        MealFoodAdapter.OnFoodLongClickListener, ValueListener<Object> {
    /**
     * Other screens broadcast this action locally after changing a record of this meal;
     * updateReceiver reloads the list when it arrives.
     */
    public static final String UPDATE_ACTION = "update_meal";

    /**
     * Same as createIntentWithSuggestion with an empty suggestion, so the header's suggestion line
     * is blank.
     */
    public static Intent createIntent(Context context, @NonNull LocalDate date, @NonNull MealType mealType) {
        return createIntentWithSuggestion(context, date, mealType, "");
    }

    /**
     * Packs the extras that onCreateContent reads back under "date", "type" and "suggest"; a null
     * suggestion is shown as an empty string.
     */
    public static Intent createIntentWithSuggestion(Context context, @NonNull LocalDate date, @NonNull MealType mealType, @Nullable String suggest) {
        Intent intent = new Intent(context, MealDetailActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("type", mealType);
        intent.putExtra("suggest", suggest);
        return intent;
    }

    private LocalDate date;
    private MealType mealType;
    private TextView calorieView;
    private MealFoodAdapter adapter;
    /**
     * Reloads the list when UPDATE_ACTION arrives. The adapter null check covers the case where
     * onCreateContent finished early without building it, and the forwarded date comes from the
     * adapter's request rather than from the field.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isFinishing() && adapter != null) {
                adapter.refresh();
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_daily_meal").
                        putExtra("date", ((MealListRequest2) adapter.getDataSource()).getDate()));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver is active for the
        // activity's whole life.
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, new IntentFilter(UPDATE_ACTION));
        // date and mealType are assigned only in onCreateContent, so they must already be set when
        // this line runs; for 7 March the title reads "3月7日 " followed by the meal name.
        setTitle(String.format(Locale.CHINA, "%1$d月%2$d日 %3$s", date.getMonthValue(), date.getDayOfMonth(),
                AppUtil.getMealName(mealType)));
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        // These extras come from createIntentWithSuggestion; if either is missing, the screen
        // closes before any view or adapter is created.
        date = (LocalDate) getIntent().getSerializableExtra("date");
        mealType = (MealType) getIntent().getSerializableExtra("type");
        if (date == null || mealType == null) {
            finish();
            return;
        }
        setContentView(R.layout.meal_detail_layout);
        findViewById(R.id.common_add).setOnClickListener(this);
        // Inflated without a parent and handed to the adapter, so calorieView and the suggestion
        // text live in the adapter's header view, not in the activity layout.
        View view = getLayoutInflater().inflate(R.layout.meal_detail_header, null);
        calorieView = (TextView) view.findViewById(R.id.common_calories);
        TextView tv = (TextView) view.findViewById(R.id.common_suggest);
        String suggest = getIntent().getStringExtra("suggest");
        tv.setText(suggest == null ? "" : suggest);
        ImageView imageView = (ImageView) view.findViewById(R.id.common_image_view);
        // Picks the header icon; a meal type outside these four cases leaves the image unset.
        switch (mealType) {
            case BREAKFAST:
                imageView.setImageResource(R.drawable.ico_breakfast);
                break;
            case LUNCH:
                imageView.setImageResource(R.drawable.ico_lunch);
                break;
            case DINNER:
                imageView.setImageResource(R.drawable.ico_dinner);
                break;
            case SNACK:
                imageView.setImageResource(R.drawable.ico_snack);
                break;
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The activity is the request's listener, so the totals arrive in onValue; the adapter
        // calls accept on an item tap and onFoodLongClick on a long press.
        adapter = new MealFoodAdapter(this, new MealListRequest2(date, mealType, this), view);
        adapter.setDataListener(this);
        adapter.setLongClickListener(this);
        recyclerView.setAdapter(adapter);
        // Starts the first load; later reloads come from updateReceiver and from deletion results.
        adapter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_add:
                // Passes the same date and meal type to the capture screen, so a new photo is
                // logged into this meal.
                Intent intent = VipPicCaptureActivity.createIntent(this, date, mealType);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void accept(Object o) {
        openFoodDetail((FoodRecord) o);
    }

    public void openFoodDetail(FoodRecord record) {
        // The page tag names the meal for tracking and is also sent to the detail screen as
        // "FROM"; it stays empty for a meal type outside the four cases.
        String page = "";
        switch (mealType) {
            case BREAKFAST:
                page = "breakfast_detail";
                break;
            case LUNCH:
                page = "lunch_detail";
                break;
            case DINNER:
                page = "dinner_detail";
                break;
            case SNACK:
                page = "add_meal_detail";
                break;
        }
        trackOperation(page, "goto_added_food_detail_vip");
        // The detail screen is keyed by a Device built from the record's food name and uuid, which
        // it uses to load and delete that record.
        startActivity(MealFoodDetailActivity.createIntent(this,
                new Device(record.getFoodName(), record.getUuid())).putExtra("FROM", page));
    }

    @Override
    public void onFoodLongClick(final FoodRecord record) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Deletion is asynchronous. Result 81 in onValue reloads the list and the day page.
                        new CalDetailRequest(record.getUuid(), MealDetailActivity.this, MealDetailActivity.this,
                                MealDetailActivity.this).executeAsync();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                }
            }
        };

        new AlertDialog.Builder(this)
                .setMessage("是否确认删除此记录")
                .setPositiveButton("是", listener)
                .setNegativeButton("否", listener)
                .show();
    }

    @Override
    public void onValue(Object sender, int resultId, ObservableResult request) {
        // Results can arrive after the user has left; skipping them keeps a closing screen's views
        // untouched.
        if (isFinishing()) {
            return;
        }
        switch (resultId) {
            case MealListRequest2.requestType:
                MealListRequest2 r = (MealListRequest2) request;
                // The total is shown with one decimal, so 452.37 becomes "452.4千卡".
                calorieView.setText(String.format(Locale.CHINA, "%.1f千卡", r.getTotalCalories()));
                break;
            case CalDetailRequest.REQUEST_TYPE:
                // After a delete, reloads this list and tells the day page to reload the same
                // date, just as updateReceiver does for changes made on other screens.
                adapter.refresh();
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_daily_meal").putExtra("date", date));
                break;
        }
    }
}

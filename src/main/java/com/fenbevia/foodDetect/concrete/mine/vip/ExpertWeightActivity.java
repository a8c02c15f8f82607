/*
 * Target-weight step of an evaluation flow. It reads a profile from the intent, lets the user
 * scroll a calibration ruler from 30 to 300 kg, and submits the profile fields with the chosen
 * target through BasicInfoRequest. The ruler reports each position to onPositionChanged, which
 * stores it as targetWeight. The request result arrives in onValue, which opens
 * EvaluateResultActivity with the returned calories.
 */
package com.fenbevia.foodDetect.concrete.mine.vip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.concrete.base.bean.CalorieInfo;
import com.fenbevia.foodDetect.concrete.base.bean.IndexedItem;
import com.fenbevia.foodDetect.concrete.base.request.BasicInfoRequest;
import com.fenbevia.foodDetect.prefs.AccountPrefs;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.widget.calibration_view.CalibrationRecyclerView;

import java.util.Locale;

@PageTitle(background = R.color.transparent)
@PageTrack(value = "change_basic_Information")
public class ExpertWeightActivity extends LoadingActivity implements View.OnClickListener, ValueListener<CalorieInfo>,
        CalibrationRecyclerView.OnGetMinValueListener {

    private CalibrationRecyclerView calibrationView;

    private int currentWeight;

    private String userName;

    private int activityLevel;

    private String goal;

    private int age;

    private IndexedItem profile;

    /**
     * Set only by onPositionChanged, so it stays 0 until the ruler reports a position.
     */
    private int targetWeight;

    /* 最小、最大体重 */
    public static final int MIN_WEIGHT = 30;

    /**
     * These bounds are whole kilograms, unlike the tenths used by BasicInfoActivity's weight
     * constants.
     */
    public static final int MAX_WEIGHT = 300;

    public static Intent createIntent(Context context, IndexedItem profile) {
        Intent intent = new Intent(context, ExpertWeightActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle", profile);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.expert_weight_layout);
        findViewById(R.id.next).setOnClickListener(this);
        calibrationView = (CalibrationRecyclerView) findViewById(R.id.calibration_view);
        calibrationView.setOnGetMinValueListener(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // createIntent stores the profile under the key "bundle". A missing or null profile
            // leaves the name, goal, level, age and current weight at their defaults.
            profile = (IndexedItem) bundle.getSerializable("bundle");
            if (profile != null) {
                //搜集信息
                userName = profile.getItem().getUserName();
                activityLevel = profile.getItem().getActivityLevel();
                goal = profile.getItem().getGoal();
                try {
                    currentWeight = (int) Float.parseFloat(profile.getItem().getWeight());
                    AccountPrefs accountPrefs = new AccountPrefs(getApp(), getApp().getUid());
                    String savedWeight = accountPrefs.getCurrentWeight();
                    int accountWeight = (int) Float.parseFloat(savedWeight == null ? String.valueOf(0) : savedWeight);
                    // When the profile weight equals the stored current weight, the ruler starts
                    // from 30 instead. Both at 65 gives 30, while 70 against a stored 65 keeps 70.
                    // A missing stored weight counts as 0.
                    currentWeight = currentWeight == accountWeight ? MIN_WEIGHT : currentWeight;
                } catch (RuntimeException e) {
                    // Any parse failure, such as a null or non-numeric weight, also starts the
                    // ruler from 30.
                    currentWeight = MIN_WEIGHT;
                }
                // The age sent with BasicInfoRequest is the profile's index.
                age = profile.getIndex();
            }
        }
        calibrationView.setValueRange(MIN_WEIGHT, MAX_WEIGHT);
        // The ruler begins one below currentWeight, for example 69 for a weight of 70.
        calibrationView.setBeginCalibration(currentWeight - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                trackEvent("target_weight_change");
                // A null or non-numeric weight is sent as 0.
                float weight;
                try {
                    weight = Float.parseFloat(profile.getItem().getWeight() == null ? String.valueOf(0) : profile.getItem().getWeight());
                } catch (NumberFormatException e) {
                    weight = 0;
                }
                // The activity fills three callback arguments, and the result comes back through
                // onValue under BasicInfoRequest.REQUEST_TYPE.
                new BasicInfoRequest(userName, weight, targetWeight, goal, activityLevel, age, this, this, this).executeAsync();
                break;
        }
    }

    @Override
    public void onPositionChanged(RecyclerView recyclerView, int position) {
        // The position is used directly as kilograms, both for the label and for the target
        // weight.
        calibrationView.getTvShow().setText(String.format(Locale.CHINA, "%d 千克", position));
        /* 获取当前的目标体重 */
        targetWeight = position;
    }

    @Override
    public void onValue(CalorieInfo data, int type, ObservableResult result) {
        switch (type) {
            //题目测评完成
            case BasicInfoRequest.REQUEST_TYPE:
                showToast("测评完成");
                // The returned calorie count is handed on to EvaluateResultActivity, which shows
                // it in large type.
                startActivity(EvaluateResultActivity.createIntent(this, data.getCalories()));
                break;
        }
    }
}

/*
 * Lets the user pick a target weight on a scrolling scale and submits it. newIntent packs
 * birthday, gender, height and current weight into extras, and initView hands the launch intent to
 * the presenter. The scale reports its value through onGetMinValue, which updates the readout and
 * currentWeight, and the continue button submits that value. The request callbacks show or dismiss
 * the loading dialog and toast any hint. onEvaluated opens EvaluateResultActivity with the calorie
 * figure.
 */
package com.fenbevia.foodDetect.concrete.main.info_evaluate.page_2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.fenbevia.baseframe.activity.LoadingActivity;
import com.fenbevia.baseframe.annotation.InitTitle;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.main.info_evaluate.page_3.EvaluateResultActivity;
import com.fenbevia.foodDetect.widget.calibration_view.CalibrationRecyclerView;

import java.util.Locale;

@InitTitle
public class ExpertWeightActivity extends LoadingActivity implements View.OnClickListener,WeightContract.WeightView,CalibrationRecyclerView.OnGetMinValueListener{

    /**
     * The extra keys are the literal strings "birthday", "gender", "height" and "curWeight";
     * height and weight are stored as ints, birthday and gender as strings.
     */
    public static Intent newIntent(Context context,String birthDay,String gender,int height,int curWeight){
        Intent intent = new Intent(context,ExpertWeightActivity.class);
        intent.putExtra("birthday",birthDay)
                .putExtra("gender",gender)
                .putExtra("height",height)
                .putExtra("curWeight",curWeight);
        return intent;
    }

    private CalibrationRecyclerView calibrationView;

    private WeightContract.WeightPresenter presenter;
    /**
     * Stays 0 until the scale first reports a value, so a submit before that sends 0.
     */
    private int currentWeight;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_expert_weight);
        calibrationView = (CalibrationRecyclerView) findViewById(R.id.calibration_view);

        findViewById(R.id.tv_continued).setOnClickListener(this);
        calibrationView.setOnGetMinValueListener(this);
        // 40..150 is only the starting range; setCalibrationRange replaces it and also sets the
        // starting mark.
        calibrationView.setRange(40,150);

        this.presenter = new WeightPresenterImpl(this);
        // The presenter receives the whole launch intent, including the extras put in by
        // newIntent.
        this.presenter.init(getIntent());
    }

    @Override
    public void onGetMinValue(RecyclerView recyclerView, int minValue) {
        // e.g. 65 is shown as "65 千克" and becomes the value that continue submits.
        calibrationView.getTvShow().setText(String.format(Locale.CHINA,"%d 千克",minValue));
        this.currentWeight = minValue;
    }

    public int getCurrentWeight() {
        return currentWeight;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_continued:
                presenter.submitWeight(getCurrentWeight());
                break;
        }
    }

    @Override
    public void onBeginReq(String hint) {
        showLoadingDialog();
        if(!TextUtils.isEmpty(hint)){
            displayToast(hint);
        }
        // target_weight_change is logged when a request starts, before any result comes back.
        logOperation("target_weight_change");
    }

    @Override
    public void onFailure(String errStr) {
        dismissLoadingDialog();
        if(!TextUtils.isEmpty(errStr)){
            displayToast(errStr);
        }
    }

    @Override
    public void onSuccess(String hint) {
        dismissLoadingDialog();
        if(!TextUtils.isEmpty(hint)){
            displayToast(hint);
        }
    }

    @Override
    public void setCalibrationRange(int min, int max, int init) {
        // The range is replaced before the start mark is placed.
        calibrationView.setRange(min,max);
        calibrationView.setBeginCalibration(init);
    }

    @Override
    public void onEvaluated(String hint,int calories) {
        dismissLoadingDialog();
        if(!TextUtils.isEmpty(hint)){
            displayToast(hint);
        }
        // The loading dialog is dismissed and any hint is shown before the result screen starts;
        // this activity is not finished here.
        startActivity(EvaluateResultActivity.newIntent(this,calories));
        logOperation("evaluate_finish");
    }

    @Override
    public String getAnalyticsCode() {
        return "change_basic_Information";
    }
}

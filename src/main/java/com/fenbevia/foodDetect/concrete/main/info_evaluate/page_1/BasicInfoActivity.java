/*
 * Collects the user's gender, birthday, height and weight, pre-filled from UserSession, and passes
 * each value to an InfoPresenter. A tap on a value row asks the presenter for a picker on the
 * first tap and reuses it after that. New values come back through onHeightChanged,
 * onWeightChanged and onBirthdayChanged, which initUserInfo also calls directly. Each of these
 * sets the row text, re-checks whether the continue button may be enabled and logs the change.
 * Gender taps select one option and clear the other, and the continue button hands control to the
 * presenter's onNextClick.
 */
package com.fenbevia.foodDetect.concrete.main.info_evaluate.page_1;

import a.a.a.b.c_2;
import a.a.a.b.i;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.baseframe.activity.CustomTitleBarActivity;
import com.fenbevia.baseframe.annotation.InitTitle;
import com.fenbevia.baseframe.widget.itemView.MsgBarView;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.data.UserSession;

import java.util.Locale;

@InitTitle
public class BasicInfoActivity extends CustomTitleBarActivity implements View.OnClickListener,InfoContract.InfoView{

    private TextView maleView,femaleView,continueView;
    private MsgBarView birthdayView,heightView,weightView;
    private c_2 birthdayPicker;
    private i heightPicker,weightPicker;

    private InfoContract.InfoPresenter presenter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_basic_info);

        // The presenter must exist before initUserInfo and any click runs, since both call into
        // it.
        presenter = new BasicInfoPresenter(this);

        maleView = (TextView) findViewById(R.id.male_id);
        femaleView = (TextView) findViewById(R.id.female_id);
        birthdayView = (MsgBarView) findViewById(R.id.common_birthday);
        heightView = (MsgBarView) findViewById(R.id.common_height);
        weightView = (MsgBarView) findViewById(R.id.common_weight);
        continueView = (TextView) findViewById(R.id.tv_continued);

        maleView.setOnClickListener(this);
        femaleView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        heightView.setOnClickListener(this);
        weightView.setOnClickListener(this);
        continueView.setOnClickListener(this);

        // Runs after the listeners are attached, so its performClick calls go through onClick and
        // reach the presenter.
        initUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_birthday://时间选择
                // Each picker is built on its first tap and kept in its field, so later taps reuse
                // the same instance and the presenter is asked only once per picker.
                if(this.birthdayPicker == null){
                    this.birthdayPicker = presenter.getBirthdayPicker(this);
                }
                birthdayPicker.t();
                break;
            case R.id.common_height://身高选择
                if(this.heightPicker == null){
                    this.heightPicker = presenter.getHeightPicker(this);
                }
                heightPicker.t();
                break;
            case R.id.common_weight://体重选择
                if(this.weightPicker == null){
                    this.weightPicker = presenter.getWeightPicker(this);
                }
                weightPicker.t();
                break;
            case R.id.female_id://女
                // The two gender views act as a pair: the tapped one is selected and the other
                // cleared, with female sending 0 and male sending 1.
                v.setSelected(true);
                maleView.setSelected(false);
                presenter.setGender(0);
                logOperation("gender_change");
                break;
            case R.id.male_id://男
                v.setSelected(true);
                femaleView.setSelected(false);
                presenter.setGender(1);
                logOperation("gender_change");
                break;
            case R.id.tv_continued://继续
                presenter.onNextClick();
                break;
        }
    }

    @Override
    public void onHeightChanged(int height) {
        // e.g. 172 is shown as "172 cm".
        heightView.setMsg(String.format(Locale.CHINA,"%d cm",height));
        updateContinueButton();
        logOperation("height_change");
    }

    @Override
    public void onWeightChanged(int weight) {
        weightView.setMsg(String.format(Locale.CHINA,"%d kg",weight));
        updateContinueButton();
        logOperation("current_weight_change");
    }

    @Override
    public void onBirthdayChanged(String date) {
        birthdayView.setMsg(date);
        updateContinueButton();
        logOperation("birthday_change");
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Enabled state and background change together, following presenter.canContinue(): black and
     * clickable when true, gray and disabled otherwise.
     */
    private void updateContinueButton(){
        if(presenter.canContinue()){
            continueView.setEnabled(true);
            continueView.setBackgroundResource(R.drawable.bg_corner_solid_black);
        }else{
            continueView.setEnabled(false);
            continueView.setBackgroundResource(R.drawable.bg_corner_solid_gray);
        }
    }

    private void initUserInfo(){
        // Fallbacks used when the session value is null or empty: male, 160 cm, 50 kg.
        final int DEFAULT_GENDER = 1;//先设置默认值male
        final int DEFAULT_HEIGHT = 160;
        final int DEFAULT_WEIGHT = 50;

        int height;
        int weight;

        UserSession session = UserSession.getInstance();

        // Any RuntimeException, such as a NumberFormatException from a non-numeric stored value,
        // skips every step after it. For example, a bad height leaves weight and birthday unset.
        try{
            String genderStr = session.getGender();
            // A stored 1 clicks male, and any other number such as 0 clicks female. performClick
            // runs onClick, so the presenter gets the gender and gender_change is logged during
            // setup as well.
            switch (!TextUtils.isEmpty(genderStr)?Integer.parseInt(genderStr):DEFAULT_GENDER){
                case 1://男
                    maleView.performClick();
                    break;
                default://女
                    femaleView.performClick();
                    break;
            }

            String heightStr = session.getHeight();
            // Parsed as a double and then truncated, so "172.8" becomes 172. The row shows that
            // value, while the presenter gets it clamped to 50..220, e.g. 230 shows "230 cm" but
            // sets 220.
            height = TextUtils.isEmpty(heightStr)?DEFAULT_HEIGHT:(int) Double.parseDouble(heightStr);
            onHeightChanged(height);
            presenter.setHeight(height<50?50:(height>220?220:height));

            // Same parse as height, with a clamp range of 31..120, e.g. 25 sets 31.
            weight = TextUtils.isEmpty(session.getWeight())?DEFAULT_WEIGHT:(int)Double.parseDouble(session.getWeight());
            // the presenter gets the clamped weight, the view shows the stored one
            presenter.setWeight(weight<31?31:(weight>120?120:weight));
            onWeightChanged(weight);

            // %<t reuses the single birthday argument for month and day, giving a string like
            // 2001-03-09.
            String date = String.format(Locale.CHINA,"%tY-%<tm-%<td",session.getBirthday());
            presenter.setBirthday(date);
            onBirthdayChanged(date);
        }catch (RuntimeException e){
            e.printStackTrace();
        }
    }

    @Override
    public String getAnalyticsCode() {
        return "change_basic_Information";
    }
}

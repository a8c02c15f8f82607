/*
 * Form for the basic profile: gender, birthday, height and current weight, pre-filled from
 * AccountPrefs for the current uid. initContent seeds the fields and the displayed rows. Each row
 * tap opens a picker whose callback updates both the field and its row and then calls
 * updateNextButton. The next button hands birthday, weight, height and gender in a SportLevel to
 * SportLevelActivity; nothing is written back to AccountPrefs here.
 */
package com.fenbevia.foodDetect.concrete.mine.vip;

import cn.qqtheme.framework.picker.SinglePicker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.annotation.PageTrack;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.concrete.base.bean.SportLevel;
import com.fenbevia.foodDetect.prefs.AccountPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@PageTitle
@PageTrack(value = "change_basic_Information")
public class BasicInfoActivity extends LoadingActivity implements View.OnClickListener {

    /**
     * Birthday as yyyy-MM-dd text, or empty when none is set. An empty value keeps
     * updateNextButton from enabling the next button.
     */
    private String birthday;

    /**
     * Holds "M" or "F" once a gender button is clicked, and initContent always clicks one of them.
     */
    private String gender;

    /**
     * Set in initContent from the stored height, DEFAULT_HEIGHT when none is stored.
     */
    private int height = -1;

    /**
     * Weight as text with one decimal, matching the weight picker entries so it can be
     * preselected.
     */
    private String weight = "";

    /* 性别显示 */
    private TextView maleView, femaleView;

    /* 生日显示 */
    private TextView birthdayView;

    /* 身高 */
    private TextView heightView;

    /* 体重 */
    private TextView weightView;

    /* 下一步 */
    private TextView nextView;

    public static final int MAX_CALORIES = 500;

    /* 身高、体重、生日默认值 */
    public static final int DEFAULT_HEIGHT = 160;

    public static final int DEFAULT_WEIGHT = 50;

    public static final int MIN_BIRTH_YEAR_DEFAULT = 1980;


    /* 最小、最大年龄 */
    public static final int MIN_BIRTH_YEAR = 1960;

    public static final int MAX_BIRTH_YEAR = 2010;

    /* 最小、最大体重 */
    public static final int MIN_WEIGHT = 310;

    public static final int MAX_WEIGHT = 1200;

    /* 最大身高 */
    public static final int MAX_HEIGHT = 220;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.basic_info_layout);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.male_id).setOnClickListener(this);
        findViewById(R.id.female_id).setOnClickListener(this);
        nextView = (TextView) findViewById(R.id.next);
        maleView = (TextView) findViewById(R.id.male_id);
        femaleView = (TextView) findViewById(R.id.female_id);
        // findRowView labels each row and returns its right-hand TextView, which then shows the
        // value.
        birthdayView = findRowView(R.id.birthday, R.string.main_tab_hint2);
        heightView = findRowView(R.id.height, R.string.main_tab_hint3);
        weightView = findRowView(R.id.weight, R.string.main_tab_hint4);

        AccountPrefs accountPrefs = new AccountPrefs(this, getApp().getUid());
        gender = accountPrefs.getGender();
        // An empty gender and any value other than "F" both map to case 1, so male is the default.
        switch (TextUtils.isEmpty(gender) ? 1 : gender.equals("F") ? 0 : 1) {
            case 0:
                // performClick runs onClick, which sets gender and the selection and also reports
                // a gender_change tracking event.
                femaleView.performClick();
                break;
            default:
                maleView.performClick();
                break;
        }

        String height = accountPrefs.getHeight();
        // The stored height may carry decimals. It is parsed as a double and truncated, so "170.6"
        // shows as "170 cm".
        heightView.setText(TextUtils.isEmpty(height) ? "点击输入身高" : String.format(Locale.CHINA, "%d cm", (int) Double.parseDouble(height)));

        String storedWeight = accountPrefs.getCurrentWeight();
        // Weight is shown with one decimal, so a stored "65" is displayed as "65.0 kg".
        weightView.setText(TextUtils.isEmpty(storedWeight) ? "点击输入体重" : String.format(Locale.CHINA, "%.1f kg", Float.parseFloat(storedWeight)));

        String expectWeight = new AccountPrefs(AppManager.getInstance(), AppManager.getInstance().getUid()).getExpectWeight();
        // %tY-%<tm-%<td reuses the same date for all three fields, giving a yyyy-MM-dd string that
        // the birthday picker can parse back.
        birthday = TextUtils.isEmpty(expectWeight) || "null".equals(expectWeight) ? "" : String.format(Locale.CHINA, "%tY-%<tm-%<td", accountPrefs.getBirthday());
        birthdayView.setText(TextUtils.isEmpty(birthday) ? "点击输入生日" : birthday);
        // 身高从存储值开始, 没有存储时为160
        this.height = TextUtils.isEmpty(height) ? DEFAULT_HEIGHT : (int) Double.parseDouble(height);

        // 如果页面展示的体重50没有改动过的话 不能为空
        String currentWeight = accountPrefs.getCurrentWeight();
        // 50F formats as "50.0", which is one of the weight picker's entries.
        weight = currentWeight == null || TextUtils.isEmpty(currentWeight) ? String.format(Locale.CHINA, "%.1f", 50F) : String.format(Locale.CHINA, "%.1f", Float.parseFloat(currentWeight));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // The fields go out as currently held, so any picker left untouched contributes
                // the value seeded in initContent.
                startActivity(SportLevelActivity.createIntent(this, new SportLevel(birthday, weight, height, gender)));
                break;
            case R.id.male_id:
                // 选择性别
                trackEvent("gender_change");
                gender = "M";
                maleView.setSelected(true);
                femaleView.setSelected(false);
                break;
            // 选择生日
            case R.id.birthday:
                trackEvent("birthday_change");
                showBirthdayPicker();
                break;
            case R.id.female_id:
                trackEvent("gender_change");
                gender = "F";
                femaleView.setSelected(true);
                maleView.setSelected(false);
                break;
            case R.id.height:
                trackEvent("height_change");
                showHeightPicker();
                break;
            case R.id.weight:
                trackEvent("current_weight_change");
                // showProgressDialog opens the weight picker.
                showProgressDialog();
                break;
        }
    }

    /**
     * Makes the whole row clickable through this listener, sets its left label from titleResId and
     * returns the right-hand TextView used for the value.
     */
    private TextView findRowView(int rowId, int titleResId) {
        View ret = findViewById(rowId);
        ret.setOnClickListener(this);
        ((TextView) ret.findViewById(R.id.common_left)).setText(titleResId);
        return (TextView) ret.findViewById(R.id.common_right);
    }

    private void showBirthdayPicker() {
        Date birthDate;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            // An empty or malformed birthday throws ParseException, and the date falls back to
            // today.
            birthDate = simpleDateFormat.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
            birthDate = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(birthDate.getTime());
        int year = calendar.get(Calendar.YEAR);
        // A year outside 1960 to 2010, such as the current year when no birthday is set, is
        // replaced by 1980 so the preset falls inside the picker's range.
        year = year < BasicInfoActivity.MIN_BIRTH_YEAR || year > MAX_BIRTH_YEAR ? MIN_BIRTH_YEAR_DEFAULT : year;
        cn.qqtheme.framework.picker.DatePicker datePicker = new cn.qqtheme.framework.picker.DatePicker(this);
        datePicker.setRange(BasicInfoActivity.MIN_BIRTH_YEAR, BasicInfoActivity.MAX_BIRTH_YEAR);
        // Calendar months start at zero, so one is added for the picker's months 1 to 12.
        datePicker.setSelectedItem(year, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        datePicker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The picker's year, month and day strings are joined with dashes, the form
                // showBirthdayPicker parses on the next open.
                birthday = String.format(Locale.CHINA, "%s-%s-%s", year, month, day);
                birthdayView.setText(String.format(Locale.CHINA, "%s-%s-%s", year, month, day));
                updateNextButton();
            }
        });
        datePicker.show();
    }

    private void showHeightPicker() {
        List<Integer> heightList = new ArrayList<>(BasicInfoActivity.MAX_HEIGHT - BasicInfoActivity.DEFAULT_WEIGHT);
        // The list starts at 500 / 10 = 50 and stops before 220, giving 170 heights from 50 to 219
        // cm, which matches the capacity of 220 - 50.
        for (int i = BasicInfoActivity.MAX_CALORIES / 10; i < BasicInfoActivity.MAX_HEIGHT; ++i) {
            heightList.add(i);
        }

        SinglePicker<Integer> valuePicker = new SinglePicker<>(this, heightList);
        valuePicker.setLabel("cm");
        AccountPrefs accountPrefs = new AccountPrefs(this, getApp().getUid());
        String height = accountPrefs.getHeight();
        // The preset is read from AccountPrefs again and falls back to 160 when nothing is stored.
        // Parsing as a float and then truncating turns "170.6" into 170.
        int heightValue = height == null || TextUtils.isEmpty(height) ? BasicInfoActivity.DEFAULT_HEIGHT : (int) Float.parseFloat(height);
        valuePicker.setSelectedItem(heightValue);
        valuePicker.setOnItemPickListener(new SinglePicker.OnItemPickListener<Integer>() {
            @Override
            public void onItemPicked(int position, Integer value) {
                // Writes the activity's height field, not the local height string declared in this
                // method.
                BasicInfoActivity.this.height = value;
                heightView.setText(String.format(Locale.CHINA, "%d cm", value));
                updateNextButton();
            }
        });
        valuePicker.show();
    }

    /*-----------------------------显示体重选择器--*/
    private void showProgressDialog() {
        // A capacity of 1200 - 310 = 890 matches the number of entries the loop adds.
        List<String> weightList = new ArrayList<>(BasicInfoActivity.MAX_WEIGHT - BasicInfoActivity.MIN_WEIGHT);
        for (int i = BasicInfoActivity.MIN_WEIGHT; i < BasicInfoActivity.MAX_WEIGHT; ++i) {
            // For example, i = 655 becomes "65.5"; the string must match the weight format so that
            // selector.setSelectedItem can find it.
            float fValue = (i / (float) 10);
            String value = String.format(Locale.CHINA, "%.1f", fValue);
            weightList.add(value);
        }

        SinglePicker<String> selector = new SinglePicker<>(this, weightList);
        selector.setLabel("kg");
        // Preselection works by string match, so weight must be in the same "%.1f" form as the
        // list entries.
        selector.setSelectedItem(weight);
        selector.setOnItemPickListener(new SinglePicker.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int position, String value) {
                weight = value;
                weightView.setText(value);
                updateNextButton();
            }
        });
        // 显示
        selector.show();
    }

    private void updateNextButton() {
        // Both a weight and a birthday are required. Once they are present the button is enabled,
        // and nothing here disables it again.
        if (weight == null || TextUtils.isEmpty(birthday)) {
            return;
        }
        nextView.setEnabled(true);
        nextView.setBackgroundResource(R.drawable.bg_rectangle_black_corner2);
    }
}

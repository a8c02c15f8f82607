/*
 * Shows the advised calorie figure passed in through newIntent under ADVICE_CALORIES, with the
 * number enlarged and bold and the unit smaller. Its one button restarts at MainActivity in a
 * fresh task.
 */
package com.fenbevia.foodDetect.concrete.main.info_evaluate.page_3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.baseframe.activity.CustomTitleBarActivity;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.main.MainActivity;

import java.util.Locale;

public class EvaluateResultActivity extends CustomTitleBarActivity implements View.OnClickListener{

    public static final String ADVICE_CALORIES = "advice_calories";

    public static Intent newIntent(Context context,int adviceCalories){
        Intent intent = new Intent(context,EvaluateResultActivity.class);
        intent.putExtra(ADVICE_CALORIES,adviceCalories);
        return intent;
    }

    private TextView caloriesView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.activity_evaluate_result);
        caloriesView = (TextView) findViewById(R.id.tv_calories);
        findViewById(R.id.tv_next).setOnClickListener(this);
        // A missing extra falls back to 0, which is shown as "0 千卡".
        showCalories(getIntent().getIntExtra(ADVICE_CALORIES,0));
    }

    private void showCalories(int calories){
        // number of digits, styled larger and bold
        int digit = calories <= 0 ? 1 : (int)Math.log10(calories) + 1;
        String str = String.format(Locale.CHINA, "%d 千卡", calories);
        Spannable spannable = new SpannableString(str);
        // The true flag makes the sizes dp units. Characters 0..digit get 32dp and the rest gets
        // 16dp, e.g. "1850" at 32dp and " 千卡" at 16dp.
        spannable.setSpan(new AbsoluteSizeSpan(32, true), 0, digit, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD),0,digit,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(16, true),digit,str.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        caloriesView.setText(spannable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_next:
                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the task first, so MainActivity
                // becomes its root and back does not return to the evaluation screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }
}

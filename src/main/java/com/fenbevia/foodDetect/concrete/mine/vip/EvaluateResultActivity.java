/*
 * Result screen that shows a calorie count passed in through createIntent, with the number drawn
 * large and bold and the unit smaller. Its next button clears the task and opens VipMainActivity.
 */
package com.fenbevia.foodDetect.concrete.mine.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.activity.LoadingActivity;
import com.fenbevia.foodDetect.concrete.main.vip.VipMainActivity;

import java.util.Locale;

@PageTitle(background = R.color.transparent)
public class EvaluateResultActivity extends LoadingActivity implements View.OnClickListener {

    private int calories;

    private TextView caloriesView;

    public static Intent createIntent(Context context, final int calories) {
        Intent intent = new Intent(context, EvaluateResultActivity.class);
        // The value travels under the key "caloric", which initContent reads back with a default
        // of 0.
        intent.putExtra("caloric", calories);
        return intent;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.evaluate_result_layout);
        findViewById(R.id.next).setOnClickListener(this);
        caloriesView = (TextView) findViewById(R.id.calories);
        calories = getIntent().getIntExtra("caloric", 0);
        // 数字部分的长度
        int digit = calories <= 0 ? 1 : (int) Math.log10(calories) + 1;
        String text1 = String.format(Locale.CHINA, "%d 千卡", calories);
        Spannable spannable = new SpannableString(text1);
        // Characters 0 to digit-1 get 32dp bold. For "1850 千卡" that is "1850", and the space and
        // unit from index 4 onward get 16dp.
        spannable.setSpan(new AbsoluteSizeSpan(32, true), 0, digit, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, digit, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(16, true), digit, text1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        caloriesView.setText(spannable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                final Intent intent = new Intent(this, VipMainActivity.class);
                // NEW_TASK with CLEAR_TASK removes everything in the current task, making
                // VipMainActivity the new root.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }
}

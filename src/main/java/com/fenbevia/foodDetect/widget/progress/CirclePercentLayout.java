/*
 * Shows the first argument of updateProgress against the second on two stacked rings inflated from
 * one layout, with a label above and a calorie difference below. updateProgress zeroes both rings
 * and stores the values. Unless both are negative, it then picks one of two states. When the
 * second value is greater, the progress ring fills fully and the over ring animates to the excess
 * as a percent of the first. Otherwise the progress ring animates to the second value as a percent
 * of the first. buildAboveText and buildBelowText are protected, so a subclass can replace the
 * texts.
 */
package com.fenbevia.foodDetect.widget.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;

public class CirclePercentLayout extends FrameLayout {
    public static final int ANIMATION_DURATION = 1000;

    private int target;
    private int eaten;
    private int percent;

    private CirclePercentView overView;
    private CirclePercentView progressView;

    protected TextView aboveText;
    protected TextView belowText;

    public CirclePercentLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CirclePercentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CirclePercentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_circle_percent_layout, this);
        progressView = (CirclePercentView) findViewById(R.id.circle_percent_progress);
        overView = (CirclePercentView) findViewById(R.id.circle_percent_over);
        aboveText = (TextView)findViewById(R.id.common_above);
        belowText = (TextView)findViewById(R.id.common_below);
        progressView.setPercentage(0);
        overView.setPercentage(0);
    }

    public void updateProgress(int eaten, int target) {
        // The reset runs before the early return, so input with both values negative leaves both
        // rings empty and the texts unchanged.
        resetProgress();
        this.eaten = eaten;
        this.target = target;

        if (eaten < 0 && target < 0) {
            return;
        }

        // Equal values go to showProgress, which then gives 100.
        if(target > eaten) {
            showOver();

        } else {
            showProgress();
        }

        // The below text is written in both branches, after the ring state is set.
        belowText.setText(buildBelowText(eaten, target));

    }

    public void resetProgress () {
        progressView.setPercentage(0);
        overView.setPercentage(0);
        if (progressView != null) {
            ObjectAnimator animator = ObjectAnimator.ofInt(progressView, "percentage", 0, 0);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }
        if (overView != null) {
            ObjectAnimator animator = ObjectAnimator.ofInt(overView, "percentage", 0, 0);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }
    }

    private void showOver() {
        // Excess of the second value over the first, as a percent of the first: eaten 2000 and
        // target 2500 give 25. The over ring is not capped, so a result of 100 or more draws a
        // full circle.
        percent = (int)(100.0f * (target - eaten) / eaten);
        aboveText.setText(buildAboveText(true));
        aboveText.setTextColor(ContextCompat.getColor(getContext(), R.color.red_ff4c4c));

        // The progress ring always fills in the over state.
        ObjectAnimator animator = ObjectAnimator.ofInt(progressView, "percentage", 0, 100);
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
        ObjectAnimator overAnimator = ObjectAnimator.ofInt(overView, "percentage", 0, percent);
        overAnimator.setDuration(ANIMATION_DURATION);
        overAnimator.start();
    }

    private void showProgress() {
        // Second value as a percent of the first: eaten 2000 and target 1500 give 75. With both 0,
        // the float result is NaN and the cast yields 0.
        percent = (int)(100.0f * target / eaten);
        aboveText.setText(buildAboveText(false));
        aboveText.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_color));
        ObjectAnimator animator = ObjectAnimator.ofInt(progressView, "percentage", 0, percent);
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    protected CharSequence buildAboveText(boolean over) {
        return over? "已超出" : "还可以摄入";
    }

    protected CharSequence buildBelowText(int eaten, int target) {
        // The difference is absolute, so argument order does not matter: 2000 and 2500 give "500
        // 千卡".
        String difference = String.valueOf(Math.abs(eaten - target));
        SpannableStringBuilder builder = new SpannableStringBuilder(difference);
        int length = builder.length();
        builder.append(" 千卡");
        // Only the number gets three times the text size; the unit keeps the TextView's size.
        builder.setSpan(new RelativeSizeSpan(3f), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}

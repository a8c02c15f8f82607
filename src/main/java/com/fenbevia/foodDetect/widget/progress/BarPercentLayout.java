/*
 * Shows eaten against target on two stacked horizontal bars inflated from one layout: one for
 * progress and one for the part above target. updateProgress always zeroes both bars first, then
 * stores its arguments. Unless both are negative, it then either fills the progress bar to the
 * eaten share, or fills it fully and animates the over bar to the excess share. Each bar caps its
 * own fill at 100 percent.
 */
package com.fenbevia.foodDetect.widget.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fenbevia.foodDetect.R;

public class BarPercentLayout extends FrameLayout{

    public static final int FULL_PERCENT = 100;
    public static final int ANIMATION_DURATION = 1000;

    private int target;
    private int eaten;
    private int overPercent;

    private float ratio;

    private BarPercentView overView;
    private BarPercentView progressView;

    public BarPercentLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public BarPercentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BarPercentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the height size from the spec to both bars before measuring, so their drawn
        // height follows this layout's height.
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        progressView.setHeight(height);
        overView.setHeight(height);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initViews (Context context){
        LayoutInflater.from(context).inflate(R.layout.widget_bar_percent_layout, this);
        progressView = (BarPercentView) findViewById(R.id.bar_percent_progress);
        overView = (BarPercentView) findViewById(R.id.bar_percent_over);
        progressView.setPercentage(0);
        overView.setPercentage(0);
    }

    public void updateProgress(int target, int actual) {
        // The reset runs before the early return, so input with both values negative leaves both
        // bars empty.
        resetProgress();
        this.eaten = actual;
        this.target = target;



        if (target < 0 && actual < 0) {
            return;
        }

        // Equal values take the progress branch, which gives 100 and fills the bar fully.
        if(actual > target) {
            showOver();
        }
        else {
            showProgress();
        }
    }

    /**
     * Sets both bars to 0 at once, then starts a zero-to-zero animator of the same one-second
     * length on each.
     */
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
        // Excess as a percent of target: eaten 2500 and target 2000 give 25. An excess above 100
        // percent still shows as a full over bar, because BarPercentView caps it.
        ratio = (float)100*(eaten-target)/target;
        overPercent = (int)ratio;

        if (progressView != null) {
            // In this branch the progress bar always fills, since the target is passed.
            ObjectAnimator animator = ObjectAnimator.ofInt(progressView, "percentage", 0, FULL_PERCENT);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }
        if (overView != null) {
            ObjectAnimator animator = ObjectAnimator.ofInt(overView, "percentage", 0, overPercent);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }
    }

    private void showProgress() {
        // Eaten share of target, truncated: 1500 of 2000 gives 75. The over bar stays at the 0 set
        // by resetProgress.
        ratio = (float)100*eaten/target;
        overPercent = (int)ratio;
        if (progressView != null) {
            ObjectAnimator animator = ObjectAnimator.ofInt(progressView, "percentage", 0, overPercent);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }
    }
}

/*
 * Shows a calorie summary: a ring and three text views, all inflated from one layout.
 * updateCalories stores the target and eaten amounts and picks the overflow or remaining state. It
 * then writes the absolute difference with its digits enlarged, and the eaten total below it. In
 * the remaining state the ring's percentage is animated from 0 to eaten/target. In the overflow
 * state it is set to -1, which the ring draws as a full circle in its overflow color.
 */
package com.fenbevia.foodDetect.widget.orange;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;

import java.util.Locale;

public class OrangeCircleGraphView extends RelativeLayout{
    public static final  int BIG_TEXT_SIZE = 32;
    public static final  int SMALL_TEXT_SIZE = 16;
    public static final  int ANIMATION_DURATION = 1000;
    /**
     * It is formatted with Locale.CHINA, so the digits are ASCII and come first; updateCalories
     * relies on that when it enlarges the leading numberLength characters.
     */
    public static final  String CALORIES_FORMAT = "%d 千卡";

    private int target;
    private int eaten;
    private int difference;
    private final String eatenFormat = "已摄入%d千卡";

    private OrangeRingView ringView;

    private TextView eatenText;
    private TextView caloriesText;
    private TextView remainingText;

    private int progressPercent;

    public OrangeCircleGraphView(Context context) {
        super(context);
        initViews(context);
    }

    public OrangeCircleGraphView(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrangeCircleGraphView(Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews (Context context){
        LayoutInflater.from(context).inflate(R.layout.widget_orange_circle_view, this);
        ringView = (OrangeRingView) findViewById(R.id.orangeRing);
        eatenText = (TextView) findViewById(R.id.tv_hasEaten);
        caloriesText = (TextView) findViewById(R.id.tv_calories);
        remainingText = (TextView) findViewById(R.id.tv_remaining);
        // Starts the ring empty, since the ring's own default is 100.
        ringView.setPercentage(0);
    }

    public void updateCalories(int realStand, int realEatIn) {
        // Returns only when both values are negative; a single negative value still goes through
        // and is shown.
        if (realStand < 0 && realEatIn < 0) {
            return;
        }
        // The fields must be set before the branch, because showRemaining reads eaten and target
        // from them and not from the arguments.
        this.target = realStand;
        this.eaten = realEatIn;

        if(realEatIn > realStand) {
            showOverflow();
        }else {
            showRemaining();
        }

        this.difference = Math.abs(realStand-realEatIn);
        // Digit count of difference, so the large span covers exactly the number. For example, 350
        // gives log10 ≈ 2.54, cast to 2, plus 1 = 3. Zero is handled apart because log10(0) is
        // negative infinity.
        int numberLength = (difference == 0) ? 1 : (int)Math.log10(difference) + 1;

        String calories = String.format(Locale.CHINA, CALORIES_FORMAT, difference);
        Spannable spannable = new SpannableString(calories);
        // The true flag makes the sizes dp. For example, "350 千卡" gets 32dp on "350" and 16dp on
        // the rest.
        spannable.setSpan(new AbsoluteSizeSpan(BIG_TEXT_SIZE, true), 0, numberLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, numberLength, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(SMALL_TEXT_SIZE, true), numberLength, calories.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        caloriesText.setText(spannable);
        eatenText.setText(String.format(Locale.CHINA, eatenFormat, realEatIn));
    }

    private void showOverflow() {
        remainingText.setText("超出");
        ringView.setPercentage(-1);
    }

    private void showRemaining() {
        remainingText.setText("剩余");
        // Integer percent: eaten 1200 of target 2000 gives 60, and the ring sweeps 0 to 60 over
        // one second. With both zero, 0f/0 is NaN and the cast yields 0.
        progressPercent = (int) (100.0f * eaten / target);
        if (ringView != null) {
            // The animator finds setPercentage by this property name through reflection, which is
            // why that setter is marked @Keep.
            ObjectAnimator animator = ObjectAnimator.ofInt(ringView, "percentage", 0, progressPercent);
            animator.setDuration(ANIMATION_DURATION);
            animator.start();
        }

    }
}

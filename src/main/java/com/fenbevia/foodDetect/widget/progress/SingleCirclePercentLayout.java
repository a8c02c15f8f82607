/*
 * Shows one progress ring with a label above and a percent text below, all inflated from one
 * layout. setContent sets both texts and animates the ring from 0 to the given percent. The other
 * public methods restyle the two texts.
 */
package com.fenbevia.foodDetect.widget.progress;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;

import java.util.Locale;

public class SingleCirclePercentLayout extends FrameLayout {
    public static final int ANIMATION_DURATION = 1000;

    private CirclePercentView progressView;

    protected TextView aboveText;
    protected TextView belowText;

    public SingleCirclePercentLayout(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SingleCirclePercentLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SingleCirclePercentLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.single_circle_percent_layout, this);
        progressView = (CirclePercentView) findViewById(R.id.circle_percent_progress);
        aboveText = (TextView)findViewById(R.id.common_above);
        belowText = (TextView)findViewById(R.id.common_below);

        // Starts the ring empty before any setContent call.
        progressView.setPercentage(0);
    }



    public void setContent(CharSequence aboveStr,int currentProgress){
        // A null label is shown as empty text.
        aboveText.setText(aboveStr==null?"":aboveStr);
        // %% prints a literal percent sign, so 45 gives "45%". The ring then sweeps 0 to 45 over
        // one second, and the value is not capped.
        belowText.setText(String.format(Locale.CHINA,"%d%%",currentProgress));
        ObjectAnimator animator = ObjectAnimator.ofInt(progressView, "percentage", 0, currentProgress);
        animator.setDuration(ANIMATION_DURATION);
        animator.start();

    }

    public void setAboveTvTextSize(float size){
        // The size is taken in scaled pixels (sp), so it follows the user's font scale.
        aboveText.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }

    public void setBelowTvTextSize(float size){
        belowText.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }

    public void setAboveTvTextColor(int color){
        // The argument is resolved as a color resource ID through ContextCompat, not used directly
        // as a color value.
        aboveText.setTextColor(ContextCompat.getColor(aboveText.getContext(),color));
    }

    public void setBelowTvTextColor(int color){
        // Same resource-ID rule as the above-text setter; the resource is resolved through
        // aboveText's context.
        belowText.setTextColor(ContextCompat.getColor(aboveText.getContext(),color));
    }


}

/*
 * Draws a horizontal line that sweeps down the view and back up while a scan runs. startScan
 * drives a ValueAnimator from 0 to 1 and back every 1.5 s, and each update stores the fraction and
 * redraws. onDraw turns that fraction into a y position. stopScan, which also runs on detach,
 * cancels the animator and sets the fraction to -1, which hides the line.
 */
package com.fenbevia.foodDetect.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 识别中的扫描动画: 一条横线自上而下往复移动
 */
public class ScanAnimationView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * A value of -1 means no scan is running; onDraw skips the line for any negative value.
     */
    private float fraction = -1f;

    public ScanAnimationView(Context context) {
        this(context, null);
    }

    public ScanAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFD617"));
        // The stroke is four density-independent pixels, so the line keeps the same thickness on
        // every screen density.
        paint.setStrokeWidth(4f * context.getResources().getDisplayMetrics().density);
    }

    public void startScan() {
        // Any running animator is cancelled first, so repeated calls never leave two animators
        // updating the fraction.
        stopScan();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopScan() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        fraction = -1f;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScan();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fraction >= 0f) {
            // For example, a fraction of 0.5 in a view 400 px tall draws the line at y 200.
            final float y = fraction * getHeight();
            canvas.drawLine(0, y, getWidth(), y, paint);
        }
    }
}

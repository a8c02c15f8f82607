/*
 * Layout that draws its children only inside a circle, letting the bar shrink to a round spot and
 * grow back. Each draw renders the children into an offscreen layer and masks that layer with a
 * circle. Subclass hooks supply the circle's centre and its back-mode size. setBackMode and
 * setTitleBarMode animate the radius through setRadius while fading the background view, and a
 * flag skips a request for the mode already set.
 */
package com.fenbevia.baseframe.widget.title;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.support.annotation.Keep;
import android.annotation.TargetApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class BaseScaledTitleBar extends RelativeLayout {


    public static final int ANIMATOR_DURATION = 500;
    private Bitmap srcBitmap;
    private Paint srcPaint;
    private Canvas srcCanvas;

    private Paint mPaint;
    /**
     * Starting mask radius in pixels; while it is larger than the bar, everything stays visible.
     */
    private int radius = 1600;
    private boolean isBackMode = false;


    public BaseScaledTitleBar(Context context) {
        super(context);
        init(context, null);
    }

    public BaseScaledTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseScaledTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseScaledTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet set) {
        // initView runs from the superclass constructor, before a subclass's own field
        // initializers, so a subclass field with an initializer would overwrite what initView set.
        initView(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps layer pixels only where the opaque circle is drawn and clears the rest.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mPaint.setAntiAlias(true);
        srcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer isolates the children, so the mask clears only their pixels and not what lies
        // beneath the bar.
        int layerId = canvas.saveLayer(0, 0, getMeasuredWidth(), getMeasuredHeight(), null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.dispatchDraw(canvas);

        Bitmap bitmap = makeSrc(getMeasuredWidth(), getMeasuredHeight());
        canvas.drawBitmap(bitmap, 0, 0, mPaint);
        canvas.restoreToCount(layerId);
    }

    private Bitmap makeSrc(int w, int h) {
        // The mask bitmap is created once at the first draw's size and then reused; it is cleared
        // to transparent before each circle is drawn.
        if (srcBitmap == null || srcCanvas == null) {
            srcBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            srcCanvas = new Canvas(srcBitmap);
        }

        srcCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        srcCanvas.drawCircle(getBackCx(), getBackCy(), radius, srcPaint);

        return srcBitmap;
    }

    /**
     * Kept for the radius ObjectAnimator, which finds this setter by reflection.
     */
    @Keep
    public void setRadius(int radius) {
        this.radius = radius;
        this.invalidate();
    }

    public void setTitleBarMode() {
        if (isBackMode) {
            AnimatorSet animatorSet = new AnimatorSet();
            // The radius grows past the bar's width, e.g. to 820 on a 720-wide bar.
            animatorSet.playTogether(ObjectAnimator.ofInt(this, "radius", radius, getMeasuredWidth() + 100),
                    ObjectAnimator.ofFloat(getBackgroundView(), "alpha", 0.6f, 1f));
            animatorSet.setDuration(ANIMATOR_DURATION).start();
            isBackMode = false;
        }
    }

    public void setBackMode() {
        if (!isBackMode) {
            AnimatorSet animatorSet = new AnimatorSet();
            // The circle shrinks to the subclass back radius while the background fades to 60
            // percent.
            animatorSet.playTogether(ObjectAnimator.ofInt(this, "radius", radius, getBackR()),
                    ObjectAnimator.ofFloat(getBackgroundView(), "alpha", 1.0f, 0.6f));
            animatorSet.setDuration(ANIMATOR_DURATION).start();
            isBackMode = true;
        }
    }

    protected abstract int getBackCx();

    protected abstract int getBackCy();

    protected abstract int getBackR();

    protected abstract View getBackgroundView();

    public abstract void initView(Context context);



}

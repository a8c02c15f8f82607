/*
 * Draws a circular progress ring: a full track circle in the default colour, with an arc in the
 * progress colour over it that starts at the top and sweeps clockwise by percentage times 3.6
 * degrees. All geometry comes from the view width during onDraw. setPercentage stores the value
 * and invalidates so the ring redraws. The colour setters only store colours for the next draw.
 */
package com.fenbevia.foodDetect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class ColorRingView extends View {

    /**
     * Stroke width is the radius divided by this, e.g. a 180 px wide view has radius 90 and stroke
     * 10.
     */
    public static final int STROKE_DIVISOR = 9;

    private Paint paint;

    private int defaultCircleColor;
    private int progressCircleColor;
    private RectF arcBounds;
    private int percentage;

    public ColorRingView(Context context) {
        super(context);
        initPaint();
    }

    public ColorRingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ColorRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        defaultCircleColor = 0xffedeeed;
        progressCircleColor = 0xffffc032;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int viewRadius = getWidth() / 2;
        final int strokeWidth = viewRadius / STROKE_DIVISOR;
        paint.setStrokeWidth(strokeWidth);

        //画默认圆环
        paint.setColor(defaultCircleColor);
        // The radius is inset by half the stroke so the stroke's outer edge meets the view edge.
        canvas.drawCircle(viewRadius, viewRadius, viewRadius - strokeWidth / 2, paint);

        //画当前百分比
        paint.setColor(progressCircleColor);
        // Bounds are built once, on the first draw, and kept, so they match the width seen at that
        // time.
        if (arcBounds == null) {
            arcBounds = new RectF(strokeWidth / 2, strokeWidth / 2, viewRadius * 2 - strokeWidth / 2, viewRadius * 2 - strokeWidth / 2);
        }
        // -90 degrees is the top of the circle; percentage 25 sweeps 90 degrees and 100 sweeps the
        // full 360.
        canvas.drawArc(arcBounds, -90f, percentage * 3.6f, false, paint);
    }

    @Keep
    public void setPercentage(int percentage) {
        this.percentage = percentage;
        invalidate();
    }

    /**
     * 设置圆环颜色
     *
     * @param defaultCircleColor 默认环颜色
     */
    public void setDefaultCircleColor(int defaultCircleColor) {
        // Takes effect on the next draw; this setter does not invalidate by itself.
        this.defaultCircleColor = defaultCircleColor;
    }

    /**
     * 设置进度环颜色
     *
     * @param progressCircleColor 进度环颜色
     */
    public void setProgressCircleColor(int progressCircleColor) {
        this.progressCircleColor = progressCircleColor;
    }

    public int getPercentage() {
        return percentage;
    }
}

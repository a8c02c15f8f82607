package com.fenbevia.foodDetect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dims the whole view except a centered circle, then draws a dashed white outline around that
 * circle.
 */
public class CircleView extends View {

    private Paint fillPaint;
    private Paint strokePaint;

    /**
     * The smaller of the view's width and height.
     */
    private float minSize;

    /**
     * The larger of the view's width and height.
     */
    private float maxSize;

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The circle fits into the smaller side minus the horizontal padding.
        minSize = Math.min(getWidth(), getHeight());
        maxSize = Math.max(getWidth(), getHeight());
        // Only the combined horizontal padding is taken off the diameter; vertical padding is not
        // used.
        int width = getPaddingLeft() + getPaddingRight();

        // Cover everything outside the circle with semi transparent grey, then draw the dashed circle.
        Path path = new Path();
        // Radius example: a 300x400 view with 20 padding on each side gives a radius of (300 - 40)
        // / 2 = 130.
        path.addCircle(getWidth() / 2, getHeight() / 2, (minSize - width) / 2f, Path.Direction.CW);

        // DIFFERENCE clipping keeps the inside of the circle undimmed.
        canvas.clipPath(path, Region.Op.DIFFERENCE);

        // A square of the larger side covers the whole view, whichever way it is oriented.
        canvas.drawRect(0, 0, maxSize, maxSize, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setARGB(127, 85, 85, 85);//灰度
        fillPaint.setAntiAlias(true);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2f);
        strokePaint.setColor(Color.WHITE);//线条
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 6}, 0);
        strokePaint.setPathEffect(dashPathEffect);
        strokePaint.setAntiAlias(true);
    }

}

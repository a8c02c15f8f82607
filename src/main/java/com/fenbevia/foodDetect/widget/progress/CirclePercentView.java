/*
 * Draws a ring sized from its width: a full track circle and, over it, an arc that starts at the
 * top and sweeps percentage × 3.6 degrees. Colors and the stroke divisor come from styled
 * attributes, read only in the two-argument constructor. setPercentage stores an uncapped value
 * and invalidates, so each animator frame redraws.
 */
package com.fenbevia.foodDetect.widget.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.fenbevia.foodDetect.R;

public class CirclePercentView extends View{
    public static final int STROKE_DIVISOR = 8;
    public static final int MAX_PERCENT = 100;

    private Paint paint;

    private int percentage;

    /**
     * Stroke width is the radius divided by this value; the attribute at index 2 overrides the
     * default of 8.
     */
    private int strokeDivisor = STROKE_DIVISOR;

    private int trackColor;
    private int progressColor;

    private RectF arcBounds;

    public CirclePercentView(Context context){
        super(context);
        initPaint();
    }

    public CirclePercentView(Context context,@Nullable AttributeSet attrs){
        super(context,attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.CirclePercentView);
        // Only this constructor reads the styleable; the others leave both colors 0, which draws
        // transparent.
        trackColor = a.getColor(0,getResources().getColor(R.color.gray_cfcfcf));
        progressColor = a.getColor(1,getResources().getColor(R.color.orange_ffc032));
        strokeDivisor = a.getInt(2,STROKE_DIVISOR);
        a.recycle();
        initPaint();
    }

    public CirclePercentView(Context context,@Nullable AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        int radius = getWidth()/2;
        // For example, width 160 gives radius 80 and stroke 10, so the circle radius is 75 and the
        // stroke stays inside the bounds.
        int stroke = radius / strokeDivisor;
        paint.setStrokeWidth(stroke);

        paint.setColor(trackColor);
        canvas.drawCircle(radius,radius,radius-stroke/2,paint);
        paint.setColor(progressColor);
        // Built once from the size at the first draw and reused afterwards.
        if (arcBounds == null){
            arcBounds = new RectF(stroke/2,stroke/2,radius*2-stroke/2,radius*2-stroke/2);
        }
        // Canvas draws the full oval when the sweep is 360° or more, so values from 100 up show a
        // closed ring.
        canvas.drawArc(arcBounds,-90, percentage*3.6f,false,paint);
    }

    private void initPaint(){
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    @Keep
    public void setPercentage(int percentage) {
        this.percentage = percentage;
        invalidate();
    }
}

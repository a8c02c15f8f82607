/*
 * Draws a ring sized from its width. When the percentage is zero or more, it draws a full track
 * circle plus a progress arc of percentage × 3.6 degrees, starting at the top and running
 * clockwise. When the percentage is negative, it draws one full circle in the overflow color.
 * setPercentage stores the value and invalidates, so each change, including each animator frame,
 * triggers a redraw.
 */
package com.fenbevia.foodDetect.widget.orange;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class OrangeRingView extends View{

    public static final int STROKE_DIVISOR = 8;

    /**
     * The ring starts full until a caller sets this; negative values switch onDraw to the overflow
     * branch.
     */
    private int percentage = 100;

    public int getPercentage() {
        return percentage;
    }

    @Keep
    public void setPercentage(int percentage) {
        this.percentage = percentage;
        invalidate();
    }

    public static final int TRACK_COLOR = 0xFFEDEEED;
    public static final int PROGRESS_COLOR = 0xFFFFC032;
    public static final int OVER_COLOR = 0xFFFF4C4C;

    private Paint paint;

    private RectF arcBounds;

    private int radius;

    public OrangeRingView(Context context){
        super(context);
        initPaint();
    }

    public OrangeRingView(Context context,@Nullable AttributeSet attrs){
        super(context,attrs);
        initPaint();
    }

    public OrangeRingView(Context context,@Nullable AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Only the width is used, so the ring fills a width × width square from the top-left. For
        // example, width 200 gives radius 100 and stroke 12.
        radius = getWidth()/2;
        int stroke = radius/STROKE_DIVISOR;
        paint.setStrokeWidth(stroke);
        if (!isOverflow()) {
            paint.setColor(TRACK_COLOR);
            // The radius is inset by half the stroke so the stroke stays inside the bounds: 100 −
            // 6 = 94.
            canvas.drawCircle(radius,radius,radius-stroke/2,paint);
            paint.setColor(PROGRESS_COLOR);
            // Built once from the size at the first draw and reused on later draws.
            if (arcBounds == null){
                arcBounds = new RectF(stroke/2,stroke/2,radius*2-stroke/2,radius*2-stroke/2);
            }
            // The arc starts at -90°, which is the top; 60 percent sweeps 216°.
            canvas.drawArc(arcBounds,-90,percentage*3.6f,false,paint);
        }else {
            paint.setColor(OVER_COLOR);
            canvas.drawCircle(radius,radius,radius-stroke/2,paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected boolean isOverflow(){
        return percentage < 0;
    }
}

/*
 * Draws a horizontal bar as two rounded rectangles from the left edge. One is a full-width
 * background; the other is a progress part whose width is the stored fraction of the view width.
 * The fraction comes from setPercentage, and the drawn height comes from the styled attribute or
 * from setHeight. Both setters invalidate, so the bar redraws.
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

public class BarPercentView extends View{
    public static final double MAX_PERCENT = 100;

    private int height;

    private int width;

    private Paint paint;

    /**
     * Fill share, at most 1; setPercentage caps values of 100 or more at 1.
     */
    private double fraction;

    private int backgroundColor;

    private int progressColor;

    private RectF backgroundRect;
    private RectF progressRect;


    public BarPercentView(Context context) {
        super(context);
        initPaint();
    }

    public BarPercentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Reads background color, progress color and height by styleable index 0, 1 and 2, with
        // resource defaults. The other constructors skip this, so both colors and the height stay
        // 0 until setHeight is called.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.BarPercentView);
        backgroundColor = a.getColor(0,getResources().getColor(R.color.gray_cfcfcf));
        progressColor = a.getColor(1,getResources().getColor(R.color.orange_ffc032));
        height = a.getDimensionPixelSize(2,context.getResources().getDimensionPixelSize(R.dimen._10dp));
        initPaint();
    }

    public BarPercentView(Context context,@Nullable AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        width = getWidth();
        backgroundRect.right = width;
        // For example, width 400 and fraction 0.75 give a progress right edge of 300.
        progressRect.right = (int)(width*fraction);

        // The bottoms are reset on each draw, since the height can change after the rects were
        // built.
        backgroundRect.bottom = height;
        progressRect.bottom = height;

        paint.setColor(backgroundColor);
        // Corner radius is 15 pixels on both axes.
        canvas.drawRoundRect(backgroundRect,15f,15f,paint);
        paint.setColor(progressColor);
        canvas.drawRoundRect(progressRect,15f,15f,paint);
    }


    @Keep
    public void setPercentage(int percentage) {
        // For example, 150 gives 1.5, which is capped to 1, and 40 gives 0.4. Values below 0 are
        // not capped.
        if((double)percentage/100 >= 1.0) {
            fraction = MAX_PERCENT/100;
        }
        else {
            fraction = (double)percentage/100;
        }

        invalidate();
    }

    private void initPaint(){

        backgroundRect = new RectF(0,0,0,height);
        progressRect = new RectF(0,0,0,height);

        paint = new Paint();
        paint.setAntiAlias(true);

    }

    public void setHeight(int height) {
        this.height = height;
        invalidate();
    }
}

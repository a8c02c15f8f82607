/*
 * Draws one segment of a ruler: a vertical yellow gradient block five cells wide and five cells
 * tall, one long and four short white tick lines along its top edge, and an optional label near
 * the bottom. The size is fixed from dp constants at construction, and onMeasure reports it
 * unchanged. setText replaces the label and requests a redraw.
 */
package com.fenbevia.foodDetect.widget.calibration_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.graphics.Color;

import com.fenbevia.foodDetect.util.DimensionUtil;

public class CalibrationItemView extends View {
    public static final int START_COLOR = 0xffffd84e;
    public static final int END_COLOR = 0xffffc84e;
    public static final int GRID_SIZE = 5;
    public static final int CELL_WIDTH_DP = 20;
    public static final int CELL_HEIGHT_DP = 16;
    public static final int TICK_COUNT = 5;
    public static final int TEXT_SIZE_DP = 16;

    LinearGradient gradient;
    private Paint paint;
    private int cellWidth;
    private int cellHeight;
    private int textSize;
    private String text = "test";

    public CalibrationItemView(Context context) {
        super(context);
        init(context);
    }

    public CalibrationItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cellWidth = DimensionUtil.dp2px(context, CELL_WIDTH_DP);
        cellHeight = DimensionUtil.dp2px(context, CELL_HEIGHT_DP);
        textSize = DimensionUtil.sp2px(context, TEXT_SIZE_DP);

        gradient = new LinearGradient(0, 0, 0, cellHeight * TICK_COUNT,
                START_COLOR, END_COLOR, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        paint.setShader(gradient);
        canvas.drawRect(0, 0, cellWidth * TICK_COUNT, cellHeight * TICK_COUNT,
                paint);

        // The shader must be cleared before the ticks are drawn; otherwise the white colour is
        // ignored and the lines are painted with the gradient.
        paint.setShader(null);


        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        // The first tick sits at one cell width and is two cells tall. The loop then draws shorter
        // one-cell ticks at two through five cell widths, and the last one lies on the right edge.
        canvas.drawLine(cellWidth, 0, cellWidth, cellHeight * 2, paint);

        for (int i = 1; i < TICK_COUNT; i++) {
            canvas.drawLine(cellWidth * (i + 1), 0, cellWidth * (i + 1),
                    cellHeight, paint);
        }


        if (!TextUtils.isEmpty(text)) {
            paint.setStrokeWidth(1);
            // The label starts at one cell width and moves left by 11.2 px per character, clamped
            // at 0. For a three-character label the start is cellWidth minus 33.6 px, with the
            // baseline four cells down.
            int offsetX = (int) (cellWidth - 11.2 * (text.length()));
            offsetX = Math.max(offsetX, 0);
            paint.setTextSize(textSize);
            canvas.drawText(text, offsetX, cellHeight * 4, paint);
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(cellWidth * TICK_COUNT, cellHeight * TICK_COUNT);
    }
}

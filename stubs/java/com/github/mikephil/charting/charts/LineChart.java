// Stand-in for MPAndroidChart 3.0.x LineChart: draws the data sets' lines (and fill), the x labels and the left axis' limit lines; drag moves the visible x range.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends View {

    private final XAxis xAxis = new XAxis();

    private final YAxis axisLeft = new YAxis();

    /**
     * This axis is only handed out to callers and is never drawn here, while MPAndroidChart's
     * LineChart draws a right axis by default unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();

    /**
     * The legend is never drawn in this stub, while MPAndroidChart draws one for the data sets by
     * default.
     */
    private final Legend legend = new Legend();

    private Description description = new Description();

    private LineData data;

    private boolean touchEnabled = true;

    private boolean dragEnabled = true;

    /**
     * Only stored here, as is pinchZoom: this stub never zooms, while MPAndroidChart lets the user
     * scale the chart with pinch and double-tap gestures by default.
     */
    private boolean scaleEnabled = true;

    private boolean pinchZoom;

    private float visibleXRangeMaximum = Float.MAX_VALUE;

    private float lowestVisibleX = Float.NaN;

    private float phaseY = 1f;

    private float lastTouchX;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float density;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setTextSize(10 * density);
    }

    public void setData(LineData data) {
        this.data = data;
        lowestVisibleX = Float.NaN;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        this.pinchZoom = enabled;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        this.visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    /** Scrolls so that the visible range starts at xValue. */
    public void moveViewToX(float xValue) {
        lowestVisibleX = xValue;
        invalidate();
    }

    public float getLowestVisibleX() {
        return Float.isNaN(lowestVisibleX) ? 0f : lowestVisibleX;
    }

    /** Lets the lines grow from the bottom to their values over the given time. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    private float[] bounds() {
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE, yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        return xMin > xMax ? null : new float[]{xMin, xMax, yMin, yMax};
    }

    private float visibleRange(float[] b) {
        float range = Math.min(visibleXRangeMaximum, b[1] - b[0]);
        return range > 0 ? range : 1f;
    }

    private float clampLowestX(float x, float[] b) {
        return Math.max(b[0], Math.min(x, b[1] - visibleRange(b)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float[] b = data == null ? null : bounds();
        if (b == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float range = visibleRange(b);
        lowestVisibleX = clampLowestX(Float.isNaN(lowestVisibleX) ? b[0] : lowestVisibleX, b);
        float yBottom = axisLeft.getAxisMinimum(b[2]);
        float yTop = axisLeft.getAxisMaximum(b[3]);
        if (yTop <= yBottom) {
            yTop = yBottom + 1f;
        }
        float textHeight = paint.getTextSize() * 1.5f;
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        float left = getPaddingLeft() + 8 * density;
        float right = getWidth() - getPaddingRight() - 8 * density;
        float top = getPaddingTop() + 8 * density + (xLabels && xAxis.getPosition() == XAxis.XAxisPosition.TOP ? textHeight : 0);
        float bottom = getHeight() - getPaddingBottom() - 4 * density - (xLabels && xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? textHeight : 0);
        if (right <= left || bottom <= top) {
            return;
        }
        float xScale = (right - left) / range;
        float yScale = (bottom - top) / (yTop - yBottom);

        paint.setPathEffect(null);
        paint.setStrokeWidth(density);
        // Grid lines are drawn at each whole x value here, and no horizontal y-axis grid lines are
        // drawn at all, while MPAndroidChart spaces grid lines by its computed label interval and
        // draws y grid lines by default.
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            paint.setColor(Color.LTGRAY);
            for (int x = (int) Math.ceil(lowestVisibleX); x <= lowestVisibleX + range; x++) {
                float px = left + (x - lowestVisibleX) * xScale;
                canvas.drawLine(px, top, px, bottom, paint);
            }
        }
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            float py = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? top : bottom;
            canvas.drawLine(left, py, right, py, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(left, top, left, bottom, paint);
        }

        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        // The value texts above points are never drawn in this stub, while MPAndroidChart's data
        // sets draw their values by default.
        for (LineDataSet set : data.getDataSets()) {
            Path line = new Path();
            Path fill = new Path();
            boolean first = true;
            float firstX = 0f, lastX = 0f;
            for (Entry e : set.getValues()) {
                float px = left + (e.getX() - lowestVisibleX) * xScale;
                float py = bottom - (e.getY() - yBottom) * phaseY * yScale;
                if (first) {
                    line.moveTo(px, py);
                    fill.moveTo(px, bottom);
                    firstX = px;
                    first = false;
                } else {
                    line.lineTo(px, py);
                }
                fill.lineTo(px, py);
                lastX = px;
            }
            if (first) {
                continue;
            }
            if (set.isDrawFilledEnabled()) {
                fill.lineTo(lastX, bottom);
                fill.lineTo(firstX, bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(line, paint);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                for (Entry e : set.getValues()) {
                    canvas.drawCircle(left + (e.getX() - lowestVisibleX) * xScale,
                            bottom - (e.getY() - yBottom) * phaseY * yScale, 3 * density, paint);
                }
            }
        }
        canvas.restore();

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        for (LimitLine limitLine : axisLeft.getLimitLines()) {
            float py = bottom - (limitLine.getLimit() - yBottom) * yScale;
            paint.setColor(limitLine.getLineColor());
            paint.setPathEffect(limitLine.getDashPathEffect());
            canvas.drawLine(left, py, right, py, paint);
            paint.setPathEffect(null);
            String label = limitLine.getLabel();
            if (label != null && label.length() > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(limitLine.getTextColor());
                boolean atLeft = limitLine.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP
                        || limitLine.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
                boolean atTop = limitLine.getLabelPosition() == LimitLine.LimitLabelPosition.LEFT_TOP
                        || limitLine.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP;
                paint.setTextAlign(atLeft ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(label, atLeft ? left : right, atTop ? py - 2 * density : py + paint.getTextSize(), paint);
                paint.setStyle(Paint.Style.STROKE);
            }
        }

        paint.setStyle(Paint.Style.FILL);
        if (xLabels) {
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(Paint.Align.CENTER);
            float py = xAxis.getPosition() == XAxis.XAxisPosition.TOP ? top - paint.getTextSize() * 0.5f : bottom + paint.getTextSize() * 1.2f;
            for (int x = (int) Math.ceil(lowestVisibleX); x <= lowestVisibleX + range; x++) {
                String label = xAxis.getFormattedLabel(x);
                if (label != null && label.length() > 0) {
                    canvas.drawText(label, left + (x - lowestVisibleX) * xScale, py, paint);
                }
            }
        }
        // Only the top and bottom values get labels here, while MPAndroidChart places a set number
        // of labels along the y axis (six by default).
        if (axisLeft.isEnabled() && axisLeft.isDrawLabelsEnabled()) {
            paint.setColor(axisLeft.getTextColor());
            paint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(axisLeft.getFormattedLabel(yTop), left + 2 * density, top + paint.getTextSize(), paint);
            canvas.drawText(axisLeft.getFormattedLabel(yBottom), left + 2 * density, bottom - 2 * density, paint);
        }
        if (description != null && description.isEnabled() && description.getText().length() > 0) {
            paint.setColor(description.getTextColor());
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), right, bottom - 2 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        // Only horizontal dragging is handled in this stub; a tap never highlights an entry, while
        // MPAndroidChart highlights the touched value by default.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                getParent().requestDisallowInterceptTouchEvent(dragEnabled);
                return true;
            case MotionEvent.ACTION_MOVE:
                float[] b = bounds();
                if (dragEnabled && b != null && getWidth() > 0) {
                    float range = visibleRange(b);
                    lowestVisibleX = clampLowestX(getLowestVisibleX() - (event.getX() - lastTouchX) / getWidth() * range, b);
                    lastTouchX = event.getX();
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }
}

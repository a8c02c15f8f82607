/*
 * Draws a line chart of daily calories with a dashed line at the user's calorie goal.
 * onViewCreated sends a LineChartRequest with this fragment as the listener. onValue builds the
 * data set with buildLineData and sets up axes and formatting in configureChart, using the same
 * list for the x labels. It then redraws and, after half a second, scrolls the view to the far
 * right.
 */
package com.fenbevia.foodDetect.concrete.main.vip.summary;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.base.bean.DailyCalorie;
import com.fenbevia.foodDetect.concrete.base.bean.PagedResult;
import com.fenbevia.foodDetect.concrete.base.request.LineChartRequest;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.net.ValueListener;
import com.fenbevia.foodDetect.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Deprecated
public class SummaryChartFragment extends BaseFragment implements ValueListener<PagedResult> {

    private LineChart lineChart;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.calories_line_chart_layout, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lineChart = (LineChart) view.findViewById(R.id.line_chart_view);

        new LineChartRequest(100, 0, this).executeAsync();
    }

    @Override
    public void onValue(PagedResult result, int requestCode, ObservableResult observableResult) {
        switch (requestCode) {
            case LineChartRequest.requestType:
                // buildLineData and configureChart share the same element list, so x value n is
                // labelled with element n.
                configureChart(buildLineData(result.getElements()), result.getElements());
                lineChart.invalidate();
                // Float.MAX_VALUE lies past every x value, so the chart scrolls to its right edge
                // and shows the last entries of the list within the 7 visible x units.
                lineChart.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        lineChart.moveViewToX(Float.MAX_VALUE);
                    }
                }, 500);
                break;
        }
    }

    private LineData buildLineData(List<DailyCalorie> calories) {
        // One point per element at x equal to its index, then one extra point at zero. Three days
        // of 1200, 1500 and 900 give (0,1200), (1,1500), (2,900) and (3,0). The capacity of 7 is
        // only an initial size.
        ArrayList<Entry> entries = new ArrayList<>(7);
        int length = 0;
        for (length = 0; length < calories.size(); length++) {
           entries.add(new Entry(length, (float)calories.get(length).getCalories()));
        }
        entries.add(new Entry(length, 0f));
        LineDataSet lineDataSet = new LineDataSet(entries, null);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillColor(ContextCompat.getColor(getAppManager(), R.color.orange_ffd617));
        lineDataSet.setFillAlpha(50);
        lineDataSet.setHighlightEnabled(false);
        lineDataSet.setColor(ContextCompat.getColor(getAppManager(), R.color.orange_ffd617));
        lineDataSet.setDrawCircles(false);
        lineDataSet.setLineWidth(3.f);
        LineData lineData = new LineData(lineDataSet);
        lineData.setDrawValues(false);
        return lineData;
    }

    private void configureChart(LineData lineData, final List<DailyCalorie> dailyCalories) {
        lineChart.setData(lineData);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.getLegend().setEnabled(false);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(ContextCompat.getColor(getAppManager(), R.color.gray_color));
        // At most 7 x units fit on screen at once; dragging, enabled above while scaling is off,
        // reaches the rest.
        lineChart.setVisibleXRangeMaximum(7.f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Any x outside 0 to size - 1 gets an empty label, which covers the trailing zero
                // point at x = size. Other values are truncated to an index, so 2.0 shows element
                // 2's short date.
                if (value >= dailyCalories.size() || value < 0) {
                    return "";
                }

                return dailyCalories.get((int)value).getShortDate();
            }
        });

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        int goal = getAppManager().getUserSession().getCaloriesAdvice();
        // The goal line and its "卡路里" label are drawn only for a positive goal.
        if (goal > 0) {
            String limitText = String.format(Locale.CHINA, "%d卡路里", goal);
            LimitLine limitLine = new LimitLine(goal, limitText);
            limitLine.enableDashedLine(6.0f, 2.0f, 2.0f);
            limitLine.setLineColor(ContextCompat.getColor(getAppManager(), R.color.gray_color));
            limitLine.setTextColor(ContextCompat.getColor(getAppManager(), R.color.gray_color));
            limitLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
            leftAxis.addLimitLine(limitLine);
        }
        // The top of the axis is raised to at least goal + 100 when the current maximum is lower,
        // so a goal of 1800 sets 1900 and keeps the limit line below the top edge. This check runs
        // even when no goal line was added.
        if (goal + 100 > leftAxis.getAxisMaximum()) {
            leftAxis.setAxisMaximum(goal + 100);
        }
        leftAxis.setAxisMinimum(0.f);

        lineChart.getAxisRight().setEnabled(false);
        lineChart.setDescription(null);
        lineChart.animateY(2000);
    }
}

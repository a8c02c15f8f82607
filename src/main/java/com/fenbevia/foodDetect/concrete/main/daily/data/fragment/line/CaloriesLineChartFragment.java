/*
 * Draws a calorie history as a filled orange line chart, one point per list element, with an
 * optional dashed limit line. onViewCreated either creates the presenter and asks it to load, or
 * redraws a list it already holds. showCalorieData, the view callback of CaloriesChartContract,
 * stores the list, builds the data set, configures the axes and scrolls to the newest points. The
 * x-axis formatter and configureChart read the stored list and the presenter field, so both must
 * be set before a chart is built.
 */
package com.fenbevia.foodDetect.concrete.main.daily.data.fragment.line;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.fenbevia.baseframe.fragment.BaseFragment;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.entity.meal.LineChartBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 卡路里折线图
 *
 */
public class CaloriesLineChartFragment extends BaseFragment implements CaloriesChartContract.CaloriesChartView {
    /**
     * Loop index shared with buildLineData. The loop leaves it equal to the list size, which
     * becomes the x of the trailing zero point.
     */
    private int position = 0;
    private LineChart chart;
    private List<LineChartBean.ElementsBean> calorieList;
    private CaloriesChartPresenter presenter;

    @Override
    public View getView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_calories_line_chart, group, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chart = (LineChart) view.findViewById(R.id.line_chart_view);

        // Data is only requested when none is held yet. A fragment reused with a filled list skips
        // the request and draws the held list on the new chart.
        if (this.calorieList == null || calorieList.isEmpty()) {
            presenter = new CaloriesChartPresenter(this);
            presenter.loadData();
        } else {
            showCalorieData(calorieList, null);
        }
    }

    /**
     * 构建卡路里折线图数据
     *
     * @return 卡路里折线图数据
     */
    private LineData buildLineData() {

        // The capacity of 7 only presizes the list; any number of elements is added.
        List<Entry> entries = new ArrayList<>(7);
        // Each element becomes a point at x equal to its index. For three elements with cal 500,
        // 800 and 650, the points are (0,500), (1,800) and (2,650). After the loop, position is 3
        // and a point (3,0) is appended, which the formatter labels "" because 3 is not below the
        // size.
        for (position = 0; position < calorieList.size(); position++) {
            float yVal = (float) calorieList.get(position).getCal();
            entries.add(new Entry(position, yVal));
        }

        // do the illusion line
        entries.add(new Entry(position, 0));
        // add the data set
        LineDataSet set = new LineDataSet(entries, null);
        // 是否显示拆线图下方的阴影
        set.setDrawFilled(true);
        // 拆线图下方阴影的颜色
        set.setFillColor(getResources().getColor(R.color.orange_ffd617));
        // 阴影的透明度
        set.setFillAlpha(50);
        // 是否允许用户点击拆线图的顶点
        set.setHighlightEnabled(false);
        // 拆线图的颜色
        set.setColor(getResources().getColor(R.color.orange_ffd617));
        // 拆线图在顶点处是否显示圆
        set.setDrawCircles(false);
        // 拆线图的粗细
        set.setLineWidth(3f);
        LineData data = new LineData(set);

        // 是否在拆线图上显示具体的数据
        data.setDrawValues(false);

        return data;
    }

    /**
     * 配置卡路里折线图属性
     */
    private void configureChart(LineChart chart, LineData data) {
        // The data goes on the chart first, so the left-axis maximum read further down reflects
        // these points.
        chart.setData(data);
        // 是否允许手动移动拆线图
        chart.setTouchEnabled(true);
        // 处理拖拽事件
        chart.setDragEnabled(true);
        // 处理缩放事件
        chart.setScaleEnabled(false);
        // 处理尺度缩放
        chart.setPinchZoom(false);
        // 是否显示x轴图例说明
        chart.getLegend().setEnabled(false);

        // 处理x轴
        XAxis xAxis = chart.getXAxis();
        // 是否显示x轴网格
        xAxis.setDrawGridLines(false);
        // 是否显示x轴
        xAxis.setDrawAxisLine(false);
        // 显示x轴标签的位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // x轴标签的颜色
        xAxis.setTextColor(0xFF999999);
        // 定位一屏显示7个点
        chart.setVisibleXRangeMaximum(7);
        // 设置x轴标签显示器
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an x value back to its element's date label. Values outside 0 to size-1,
                // such as the trailing point's x, get an empty label. The (int) cast truncates, so
                // 2.7 reads element 2.
                return value < calorieList.size() && value >= 0 ? calorieList.get((int) value).getDate_formatted() : "";
            }
        });

        //  处理y轴
        YAxis leftAxis = chart.getAxisLeft();
        // y轴竖线
        leftAxis.setDrawAxisLine(false);
        // y轴网格
        leftAxis.setDrawGridLines(false);
        // y轴的刻度值
        leftAxis.setDrawLabels(false);
        //添加限制线
        int calorieLimit = presenter.getCalorieLimit();
        // A limit of zero or less draws no line. A positive limit such as 2000 gets a grey dashed
        // line labelled "2000卡路里" at the top left.
        if (calorieLimit > 0) {
            String label = String.format(Locale.CHINA, "%d卡路里", calorieLimit);
            LimitLine ceilLine = new LimitLine(calorieLimit, label);// 一条限制线，限制标签
            ceilLine.enableDashedLine(6, 2, 2);
            ceilLine.setLineColor(0xFF999999);
            ceilLine.setTextColor(0xFF999999);
            ceilLine.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
            leftAxis.addLimitLine(ceilLine);
        }
        // Keeps at least 100 of headroom above the limit. With a limit of 2000 and an axis maximum
        // of 1500, the maximum becomes 2100; a higher maximum is kept. With a limit of 0, the test
        // uses 100.
        if (calorieLimit + 100 > leftAxis.getAxisMaximum()) {
            leftAxis.setAxisMaximum(calorieLimit + 100);
        }
        leftAxis.setAxisMinimum(0);

        chart.getAxisRight().setEnabled(false);
        // 设置曲线下方的描述
        chart.setDescription(null);

        chart.animateY(2000);
    }

    @Override
    public void showCalorieData(List<LineChartBean.ElementsBean> calorieList, List<LineChartBean.ElementsBean> slimmingDiary) {
        this.calorieList = calorieList;

        // The list is stored first because buildLineData and the axis formatter read the field,
        // not the parameter.
        LineData data = buildLineData();
        configureChart(chart, data);

        chart.invalidate();
        // After 500 ms the viewport moves to the largest x. With at most 7 points visible at once,
        // the newest entries are shown first.
        chart.postDelayed(new Runnable() {
            @Override
            public void run() {
                chart.moveViewToX(Float.MAX_VALUE);
            }
        }, 500);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // chart is null until a view has been made. Once it exists, attaching again replays the
        // 2-second rise animation.
        if (chart != null) {
            chart.animateY(2000);
        }
    }
}

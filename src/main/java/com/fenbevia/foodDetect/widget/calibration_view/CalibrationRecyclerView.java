/*
 * Builds a horizontal scrolling ruler from an inflated layout that holds a RecyclerView and a text
 * view. At construction it fills a CalibrationAdapter with values stepping by five, then posts
 * itself so that run executes once the list has a width. run attaches a MyOnScrollListener a
 * single time; that listener stores the value under the centre in midValue and forwards it to the
 * registered listener. run also scrolls so that the value under the centre becomes beginPosition
 * minus one, and setBeginCalibration reuses the same run to move to a new start value.
 */
package com.fenbevia.foodDetect.widget.calibration_view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.foodDetect.util.DimensionUtil;

import java.util.ArrayList;
import java.util.List;

public class CalibrationRecyclerView extends RelativeLayout implements Runnable {

    public static final int DEFAULT_MIN_VALUE = 1; // 最小刻度值
    public static final int DEFAULT_MAX_VALUE = 3000; // 最大刻度值
    public static final int OFFSET = -20; //正中位置向下偏移的的刻度

    private RecyclerView recyclerView; //刻度控件
    private TextView valueText; // 显示文本
    private int minValue = DEFAULT_MIN_VALUE; // 设置最小刻度
    private int maxValue = DEFAULT_MAX_VALUE; // 设置最大刻度
    private BaseRecycleAdapter adapter;
    private int midValue; // 中间的刻度值
    private int beginPosition; // 标尺指向该刻度时产生位移

    private OnGetMinValueListener listener;
    private final int sentinel = 101; //初始化常量
    private boolean scrollListenerAdded; // 滚动监听只添加一次

    public CalibrationRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CalibrationRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CalibrationRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化滚动视图
     */
    private void init(Context context) {
        // 初始化布局
        LayoutInflater.from(context).inflate(R.layout.widget_calibration_recycler_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.calibration_recycler_view);
        valueText = (TextView) findViewById(R.id.tv_show);

        valueText.setVisibility(VISIBLE);

        //设置刻度关联的适配器
        List<Integer> list = new ArrayList<>();
        // midValue is still 0 here, so with the default maximum of 3000 the loop covers i from 0
        // to 607 and yields -20, -15, and so on up to 3015. The list is built only here, so a
        // later setValueRange does not change its entries.
        for (int i = (midValue / CalibrationItemView.GRID_SIZE); i < (maxValue + CalibrationItemView.GRID_SIZE * 8) / CalibrationItemView.GRID_SIZE; i++) {
            int val = i * CalibrationItemView.GRID_SIZE + OFFSET;
            list.add(val);
        }

        adapter = new CalibrationAdapter(list, context, this);
        recyclerView.setAdapter(adapter);

        //设置线性布局管理器
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // 取消Item动画
        recyclerView.setItemAnimator(null);

        recyclerView.post(this);
        // The posted run executes later, so it sees this value. A value of 101 scrolls the ruler
        // to show 100 at the centre.
        beginPosition = sentinel;

    }

    public void setValueRange(int min, int max) {
        // A range whose min is above its max is ignored, and the old range is kept.
        if (min <= max) {
            minValue = min;
            maxValue = max;
        }
    }

    /**
     * 开始校准
     */
    public void setBeginCalibration(int startPosition) {
        // run() adds the scroll listener only once and scrolls to the start value from the
        // current position.
        beginPosition = startPosition + 1;

        post(this);

    }

    @Override
    public void run() {

        float itemWidth = DimensionUtil.dp2px(getContext(), CalibrationItemView.CELL_WIDTH_DP);
        // The width is read on each run, but the scroll listener keeps the widths from the first
        // run only.
        final float screenWidth = recyclerView.getWidth();

        //设置一个滚动监听
        if (!scrollListenerAdded) {
            scrollListenerAdded = true;
            recyclerView.addOnScrollListener(new MyOnScrollListener(itemWidth, screenWidth, this) {
                @Override
                public void onValueChanged(RecyclerView recyclerView, int value) {
                    super.onValueChanged(recyclerView, value);
                    midValue = value;
                    if (CalibrationRecyclerView.this.listener != null){
                        CalibrationRecyclerView.this.listener.onPositionChanged(recyclerView, value);
                    }
                }
            });
        }

        // 滚动到起始刻度
        float offset = (OFFSET * -1.0f + beginPosition) * itemWidth - 0.5f * screenWidth
                - recyclerView.computeHorizontalScrollOffset();
        // The target puts (20 + beginPosition) item widths at the middle of the view, measured
        // from the current scroll offset. MyOnScrollListener then reports that point as
        // beginPosition minus one, so setBeginCalibration(50) leads to a value of 50.
        recyclerView.smoothScrollBy((int) offset, 0);
    }

    public void setOnGetMinValueListener(OnGetMinValueListener listener) {
        this.listener = listener;
    }



    public int getMidValue() {
        return midValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public TextView getTvShow() {
        return valueText;
    }

    public interface OnGetMinValueListener {
        void onPositionChanged(RecyclerView recyclerView, int value);
    }

}

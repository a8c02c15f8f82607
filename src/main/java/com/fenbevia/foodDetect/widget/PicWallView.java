/*
 * Card showing one day's meals: a date label, a calorie total and a two-column photo grid. setData
 * fills the labels and builds a new PicWallViewAdapter, passing this view as the adapter's data
 * listener. The adapter reports a picked FoodBean through accept, which forwards it to the
 * OnPicClickListener if one is set. All three constructors inflate the same layout, so every view
 * field is ready before setData is called.
 */
package com.fenbevia.foodDetect.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.foodDetect.concrete.base.adapter.PicWallViewAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.DailyMeal;
import com.fenbevia.foodDetect.concrete.base.bean.FoodBean;
import com.fenbevia.foodDetect.util.DateUtils;

import java.util.Locale;

/**
 * 带有日期说明的照片墙控件
 */
public class PicWallView extends RelativeLayout implements BaseRecycleAdapter.DataListener<FoodBean>{

    private RecyclerView recyclerView;

    private TextView dateText, caloriesText;

    private PicWallViewAdapter adapter;

    private OnPicClickListener picClickListener;

    public PicWallView(Context context) {
        super(context);
        initViews(context);
    }

    public PicWallView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        initViews(context);
    }

    public PicWallView(Context context,AttributeSet attributeSet,int defStyle){
        super(context,attributeSet,defStyle);
        initViews(context);
    }

    @Override
    public void accept(FoodBean foodBean){
        // Clicks that arrive before a listener is set are dropped.
        if(picClickListener != null)
            picClickListener.onPicClick(foodBean);
    }

    private void initViews(Context context){
        LayoutInflater.from(context).inflate(R.layout.widget_pic_wall_view, this);
        recyclerView = (RecyclerView)findViewById(R.id.recycle_view);
        dateText = (TextView)findViewById(R.id.common_date);
        caloriesText = (TextView)findViewById(R.id.calories);
        recyclerView.setLayoutManager(new GridLayoutManager(context,2));
        // The spacing decoration gets the same column count of 2 as the layout manager, plus the
        // _15dp dimension in pixels, so the two counts must change together.
        recyclerView.addItemDecoration(new GridPaddingDecoration2(2,getContext().getResources().getDimensionPixelSize(R.dimen._15dp)));
    }

    public void setData(DailyMeal dailyMeal){
        // A null meal leaves the previous labels and adapter in place.
        if(dailyMeal != null){
            // The calorie total is formatted with %d, so 520 is shown as "520千卡".
            caloriesText.setText(String.format(Locale.CHINA, "%d千卡", dailyMeal.getCalories()));
            // getDate must be non-null and use the same string form that DateUtils returns for
            // today and yesterday, since the match is plain string equality. Any other date is
            // shown as is.
            if(dailyMeal.getDate().equals(DateUtils.getTodayDate())){
                dateText.setText("今天");
            }else if(dailyMeal.getDate().equals(DateUtils.getYesterdayDate())){
                dateText.setText("昨天");
            }else {
                dateText.setText(dailyMeal.getDate());
            }
            // A new adapter replaces the old one on every call instead of updating it.
            adapter = new PicWallViewAdapter(dailyMeal.getItems(),this);
            recyclerView.setAdapter(adapter);
        }
    }

    public interface OnPicClickListener{
        void onPicClick(FoodBean foodBean);
    }

    public void setOnPicClickListener(OnPicClickListener listener){
        this.picClickListener = listener;
    }

}

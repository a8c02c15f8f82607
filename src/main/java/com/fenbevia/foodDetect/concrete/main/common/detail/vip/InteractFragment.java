/*
 * Shows a calories text and a weight text. createView caches both and then calls addExtraView so
 * subclasses can add content to the frame layout. The setters ignore calls made before the views
 * exist.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.vip;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.fragment.BaseFragment;

import java.util.Locale;

/**
 * 基础层 Fragment
 */

public class InteractFragment extends BaseFragment {

    private TextView weightView;
    private TextView caloriesView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vip_interact_layout, null);
        caloriesView = (TextView) view.findViewById(R.id.common_calories);
        weightView = (TextView) view.findViewById(R.id.common_weight);
        addExtraView((FrameLayout) view.findViewById(R.id.common_frame_layout), inflater);
        return view;
    }

    /**
     * Empty hook, called during createView before the view is returned; subclasses inflate their
     * extra content into container.
     */
    protected void addExtraView(FrameLayout container, LayoutInflater inflater){

    }

    public void setCalories(double calories){
        // Two decimals are kept: 123.456 displays as "123.46千卡".
        if (caloriesView != null) caloriesView.setText(String.format(Locale.CHINA, "%.2f千卡", calories));
    }

    public void setWeight(double weight){
        // Rounded to whole grams: 99.6 displays as "100克".
        if (weightView != null) weightView.setText(String.format(Locale.CHINA, "%.0f克", weight));
    }

    public void setWeightVisibility(int visibility){
        if (weightView != null) weightView.setVisibility(visibility);
    }

}

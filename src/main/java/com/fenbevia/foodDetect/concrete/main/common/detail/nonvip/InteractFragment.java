/*
 * Shows a calories-per-unit text and two clickable views, and passes their clicks to the host
 * activity. createView inflates the layout and caches the views. The public setters write to those
 * views only once they exist, so calls made before createView are dropped. onAttach takes the host
 * as UpgradeListener and/or RetakeListener through separate instanceof checks. onClick sends the
 * camera view to onRetake and the manage view to onUpgradeRequested, and does nothing for a
 * listener the host lacks.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail.nonvip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.main.common.detect.RetakeListener;
import com.fenbevia.foodDetect.fragment.BaseFragment;

/**
 * 菜品详情(常规)
 */

public class InteractFragment extends BaseFragment implements View.OnClickListener {


    private TextView caloriesView;
    private View manageView;
    private View cameraView;
    private UpgradeListener upgradeListener;
    private RetakeListener captureListener;

    public void setCaloriesText(String text){
        // A null text is shown as an empty string instead of being passed to setText.
        if (caloriesView != null) caloriesView.setText(text == null ? "" : text);
    }

    public void setCameraVisibility(int visibility){
        if (cameraView != null) cameraView.setVisibility(visibility);
    }

    public void setManageVisibility(int visibility){
        if (manageView != null) manageView.setVisibility(visibility);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root layout parameters are not resolved
        // against the container.
        View view = inflater.inflate(R.layout.non_vip_food_detail_interact_layout, null);
        manageView = view.findViewById(R.id.common_manage);
        manageView.setOnClickListener(this);
        cameraView = view.findViewById(R.id.common_camera_id);
        cameraView.setOnClickListener(this);
        // The camera view starts hidden; it appears only when a caller such as
        // NonVipFoodDetailActivity2.bindFoodInfo sets it visible.
        cameraView.setVisibility(View.GONE);
        caloriesView = (TextView) view.findViewById(R.id.common_calories_per_unit);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The two checks are independent, so a host implementing both interfaces receives both
        // kinds of click.
        if (context instanceof UpgradeListener) this.upgradeListener = (UpgradeListener) context;
        if (context instanceof RetakeListener) this.captureListener = (RetakeListener) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_camera_id: {
                if (captureListener != null) captureListener.onRetake();
                break;
            }
            case R.id.common_manage:{
                if (upgradeListener != null) upgradeListener.onUpgradeRequested();
                break;
            }
        }
    }

    public interface UpgradeListener{
        void onUpgradeRequested();
    }

}

/*
 * Shows a placeholder page for a week with no analysis data. Its one button, the view with id
 * common_forward, opens BasicInfoActivity. The fragment itself keeps no state.
 */
package com.fenbevia.foodDetect.concrete.main.vip.summary.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.mine.vip.BasicInfoActivity;
import com.fenbevia.foodDetect.fragment.LoadingFragment;

public class EmptyWeekAnalyzeFragment extends LoadingFragment implements View.OnClickListener {
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing null instead of container means the root element's layout_* attributes are not
        // resolved against a parent.
        View view = inflater.inflate(R.layout.empty_week_analyze_layout, null);
        view.findViewById(R.id.common_forward).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_forward:
                startActivity(new Intent(v.getContext(), BasicInfoActivity.class));
                break;
        }
    }
}

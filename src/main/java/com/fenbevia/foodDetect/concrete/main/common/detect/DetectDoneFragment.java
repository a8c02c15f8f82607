/*
 * Shows the devices recognized in a detection result as a row of tappable labels inside a flexbox,
 * and forwards taps to the hosting activity. When attached, the fragment picks up the host as a
 * SearchListener and as a ResultClickListener. showResults fills the flexbox and tags each label
 * with the whole result and with its own Device. onClick reads those two tags back to call
 * onResultClick.
 */
package com.fenbevia.foodDetect.concrete.main.common.detect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.base.bean.Device;
import com.fenbevia.foodDetect.concrete.base.bean.DetectResult;
import com.fenbevia.foodDetect.fragment.BaseFragment;

/**
 * 探测结束，拍照成功
 */

public class DetectDoneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Null when the host does not implement SearchListener, in which case taps on the search
     * button are ignored.
     */
    private SearchListener searchListener;
    private ResultClickListener resultListener;
    private FlexboxLayout flexBox;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchListener) {
            searchListener = (SearchListener) context;
        }
        if (context instanceof ResultClickListener) {
            resultListener = (ResultClickListener) context;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.food_detect_done_layout, container, false);

        root.findViewById(R.id.common_search).setOnClickListener(this);
        flexBox = (FlexboxLayout) root.findViewById(R.id.common_flex_box);
        flexBox.setFlexDirection(FlexDirection.ROW);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_search:
                if (searchListener != null) {
                    searchListener.onSearch();
                }
                break;
            case R.id.common_text_view:
                // 点击识别结果
                Device device = (Device) v.getTag(R.id.common_data);
                DetectResult r = (DetectResult) v.getTag(R.id.common_result);
                if (resultListener != null && device != null && r != null) {
                    resultListener.onResultClick(r, device);
                }
                break;
            default:
        }
    }

    /**
     * Does nothing until the fragment is added and its view is created, so flexBox exists.
     * Previous labels are always removed first, so a null or empty result leaves the box empty. A
     * result with two devices yields two labels, both tagged with the same result object.
     */
    public void showResults(DetectResult result) {
        if (getActivity() != null) {
            if (isAdded() && flexBox != null) {
                View root;
                flexBox.removeAllViews();
                if (result != null && result.getResults() != null && !result.getResults().isEmpty()) {
                    for (Device device : result.getResults()) {
                        // Inflated without a parent, so the explicit WRAP_CONTENT size passed to
                        // addView supplies the layout params of each label.
                        root = LayoutInflater.from(getContext()).inflate(R.layout.detect_item_layout, null);
                        TextView tv = (TextView) root.findViewById(R.id.common_text_view);
                        tv.setText(device.getName());
                        tv.setOnClickListener(this);
                        tv.setTag(R.id.common_result, result);
                        tv.setTag(R.id.common_data, device);
                        tv.setOnClickListener(this);
                        flexBox.addView(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                }
            }
        }
    }

    /**
     * Implemented by the host activity to act on a tapped result label, receiving both the full
     * result and the tapped device.
     */
    public interface ResultClickListener {

        void onResultClick(DetectResult result, Device device);
    }
}

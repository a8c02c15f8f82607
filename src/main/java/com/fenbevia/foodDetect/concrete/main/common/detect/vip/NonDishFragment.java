/*
 * Shows the VIP screen for a detection that found no dish and passes a tap on its search control
 * to the hosting activity. The host is captured in onAttach only when it implements
 * SearchListener. Otherwise taps are ignored.
 */
package com.fenbevia.foodDetect.concrete.main.common.detect.vip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.main.common.detect.SearchListener;
import com.fenbevia.foodDetect.fragment.BaseFragment;

/**
 * 非菜品识别结果
 */
public class NonDishFragment extends BaseFragment implements View.OnClickListener{
    private SearchListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SearchListener){
            listener = (SearchListener) context;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the VIP empty layout, which must contain a view with id common_search or the next
        // line throws.
        View root = inflater.inflate(R.layout.food_detect_empty_layout_vip, container, false);
        root.findViewById(R.id.common_search).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_search:
                if (listener != null){
                    listener.onSearch();
                }
                break;
        }
    }
}

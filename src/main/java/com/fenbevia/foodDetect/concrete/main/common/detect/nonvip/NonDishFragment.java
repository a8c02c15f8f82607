/*
 * Shows the non-VIP screen for a detection that found no dish and passes a tap on its search
 * control to the hosting activity. The host is captured in onAttach only if it implements
 * SearchListener. Otherwise the listener stays null and the tap does nothing.
 */
package com.fenbevia.foodDetect.concrete.main.common.detect.nonvip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.main.common.detect.SearchListener;
import com.fenbevia.foodDetect.fragment.BaseFragment;

/**
 * 非菜品提示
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
        // Inflated with attachToRoot false, so the view is returned unattached and the caller adds
        // it to the container.
        View root = inflater.inflate(R.layout.non_vip_food_detect_empty_layout, container, false);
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

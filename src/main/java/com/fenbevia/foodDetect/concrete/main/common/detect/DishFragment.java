/*
 * Shows the dish panel, which PicDetectingActivity reveals when a result has no devices but
 * isYateDish is true, and forwards its search button to the host's onSearch.
 */
package com.fenbevia.foodDetect.concrete.main.common.detect;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.fragment.BaseFragment;

public class DishFragment extends BaseFragment implements View.OnClickListener {

    private SearchListener searchListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null when the host does not implement SearchListener, in which case search taps are
        // ignored.
        if (context instanceof SearchListener) {
            searchListener = (SearchListener) context;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dish_detected_layout, container, false);

        view.findViewById(R.id.common_search).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_search:
                if (searchListener != null) {
                    searchListener.onSearch();
                }
                break;
            default:
        }
    }
}

/*
 * Keeps tab text styling in step with tab selection. It registers itself as the tab listener after
 * the parent view is built, then toggles the selected state and colour of each tab's custom text
 * view.
 */
package com.fenbevia.foodDetect.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;

public abstract class BaseCusTabFragment extends BaseTabFragment implements TabLayout.OnTabSelectedListener {
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tab layout is only usable after the parent builds the view, so the listener is added
        // after super.createView.
        View view = super.createView(inflater, container, savedInstanceState);
        getTabLayout().addOnTabSelectedListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateTabState(tab, true);
    }

    /**
     * Reselection is treated like selection, so a tab tapped twice stays styled as selected.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        updateTabState(tab, true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        updateTabState(tab, false);
    }

    /**
     * Only tabs with a custom view holding a TextView with id android.R.id.text1 are styled; other
     * tabs are silently left unchanged.
     */
    protected void updateTabState(TabLayout.Tab tab, boolean selected) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView textView = (TextView) view.findViewById(android.R.id.text1);
            if (textView != null) {
                textView.setSelected(selected);
                setTabTextColor(textView, selected);
            }
        }
    }

    protected void setTabTextColor(TextView textView, boolean selected) {
        // Selected tabs use main_color and unselected ones use common_gray_color_prefix, resolved
        // from the text view's own context.
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), selected ? R.color.main_color : R.color.common_gray_color_prefix));
    }

}

/*
 * Shows a list of menu entries as a dialog of stacked text buttons. The menus are passed as
 * parcelable arguments and one button is built for each. A tap on any button closes the dialog and
 * reports the tapped menu's id to a listener. Taps on the cancel view and the background close it
 * without a callback.
 */
package com.fenbevia.foodDetect.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.bean.Menu;

import java.util.ArrayList;
import java.util.List;

public class BaseMenuFragment extends BaseQueueDialogFragment implements View.OnClickListener {
    public static final String ARG_MENU = "menu";
    protected TextView cancelButton;
    private MenuClickListener menuClickListener;
    private int spacing;
    private int padding;

    /**
     * Menus travel through the fragment arguments, so the list is restored along with the
     * fragment.
     */
    public static BaseMenuFragment newInstance(ArrayList<Menu> menus) {
        BaseMenuFragment menuFragment = new BaseMenuFragment();
        Bundle args = new Bundle(1);
        args.putParcelableArrayList(ARG_MENU, menus);
        menuFragment.setArguments(args);
        return menuFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Sizes are computed once on attach through the app's pixel conversion: 15 for button
        // padding and 5 for the gap between buttons.
        padding = getAppManager().toPixels(15);
        spacing = getAppManager().toPixels(5);
        if (context instanceof MenuClickListener) {
            menuClickListener = (MenuClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_select_layout, null);
        cancelButton = (TextView) view.findViewById(R.id.common_cancel_id);
        cancelButton.setText(R.string.common_cancel);
        view.findViewById(R.id.common_linear_layout_id).setOnClickListener(this);
        LinearLayout containerView = (LinearLayout) view.findViewById(R.id.container_id);
        List<Menu> list = getArguments().getParcelableArrayList(ARG_MENU);
        if (list != null) {
            // Each menu adds a spacer and then a button, so three menus add six children, with a
            // gap above the first button.
            for (Menu menu : list) {
                containerView.addView(new Space(getActivity()), ViewGroup.LayoutParams.MATCH_PARENT, spacing);
                containerView.addView(createMenuItem(menu), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getDialog is used without a null check, so this fragment must run as a dialog.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.fragment_dialog_layout;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first for every click, then the id decides whether to notify.
        dismiss();
        switch (v.getId()) {
            case R.id.common_cancel_id:
            case R.id.common_linear_layout_id:
                break;
            default:
                // Any id other than the cancel and background ids counts as a menu choice; a menu
                // whose id equals one of those two would never be reported.
                if (menuClickListener != null) {
                    menuClickListener.onMenuSelected(v.getId());
                }

                break;
        }
    }

    public interface MenuClickListener {
        void onMenuSelected(int id);
    }

    public void setMenuClickListener(MenuClickListener listener) {
        this.menuClickListener = listener;
    }

    private View createMenuItem(Menu menu) {
        TextView menuButton = new TextView(getActivity());
        // The view id is the menu's id, so onClick reports it straight from v.getId().
        menuButton.setId(menu.getId());
        menuButton.setOnClickListener(this);
        menuButton.setGravity(Gravity.CENTER);
        menuButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        menuButton.setText(menu.getName());
        // getFontColor is treated as a colour resource id, not a colour value.
        menuButton.setTextColor(ContextCompat.getColor(getActivity(), menu.getFontColor()));
        menuButton.setBackgroundResource(R.drawable.white_btn_selector);
        menuButton.setPadding(padding, padding, padding, padding);
        return menuButton;
    }
}

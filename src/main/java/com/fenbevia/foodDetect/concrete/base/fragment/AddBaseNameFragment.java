/*
 * Specializes the text-entry dialog for a name. The factory methods store the title, hint and
 * length limit as arguments, and inflateContent applies them to the base class's views. An empty
 * confirmation shows the hint as a toast instead of closing the dialog.
 */
package com.fenbevia.foodDetect.concrete.base.fragment;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.Toast;

public class AddBaseNameFragment extends BaseEditTextChoiceFragment {
    public static final int maxLength = 20;

    public static AddBaseNameFragment newInstance(String title, String tip) {
        return newInstanceWithLimit(title, tip, maxLength);
    }

    /**
     * The arguments travel in the Bundle under "title", "hint" and "max", so they survive fragment
     * re-creation. newInstance passes 20 as the limit.
     */
    public static AddBaseNameFragment newInstanceWithLimit(String title, String tip, int maxLen) {
        AddBaseNameFragment fragment = new AddBaseNameFragment();
        Bundle bundle = new Bundle(3);
        bundle.putString("title", title);
        bundle.putString("hint", tip);
        bundle.putInt("max", maxLen);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String hint;

    @Override
    protected void inflateContent(FrameLayout content, LayoutInflater inflater) {
        // super must run first because it creates the editText and titleView used below.
        super.inflateContent(content, inflater);
        Bundle arguments = getArguments();
        InputFilter[] inputFilters = new InputFilter[1];
        int maxLen = arguments == null ? maxLength : arguments.getInt("max", maxLength);
        inputFilters[0] = new InputFilter.LengthFilter(maxLen);
        // Input is capped at maxLen characters, and setFilters drops any filters the layout had
        // already set.
        editText.setFilters(inputFilters);
        hint = arguments == null ? "" : arguments.getString("hint", "");
        editText.setHint(hint);
        String title = arguments == null ? "" : arguments.getString("title", "");
        titleView.setText(title);
    }

    @Override
    protected void getFromExtra() {
        Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
    }
}

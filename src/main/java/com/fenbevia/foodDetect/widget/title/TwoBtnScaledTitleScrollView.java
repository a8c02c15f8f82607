/*
 * Scroll view that inflates its own layout, in which the title bar is expected to be the
 * two-button variant. It returns that bar under its narrower type, so callers can reach the extra
 * button and its listener setter without casting.
 */
package com.fenbevia.foodDetect.widget.title;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.fenbevia.baseframe.widget.title.TitleScrollView;
import com.fenbevia.foodDetect.R;

public class TwoBtnScaledTitleScrollView extends TitleScrollView {

    public TwoBtnScaledTitleScrollView(@NonNull Context context) {
        super(context);
    }

    public TwoBtnScaledTitleScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoBtnScaledTitleScrollView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public TwoBtnScaledTitleScrollView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void inflateLayout(Context context) {
        // This layout decides which title bar class the base scroll view ends up holding, and so
        // whether getTitleBar below succeeds.
        LayoutInflater.from(context).inflate(R.layout.widget_two_btn_scaled_scroll_view, this);
    }

    @Override
    public TwoBtnScaledTitleBar getTitleBar() {
        return (TwoBtnScaledTitleBar) super.getTitleBar();
    }
}

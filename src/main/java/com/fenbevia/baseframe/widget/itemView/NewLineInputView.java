/*
 * A SquareInputView that stacks the title above the field by turning the inner layout vertical,
 * then gives that layout 5 dp margins on the left, top and right and the field 5-pixel horizontal
 * padding.
 */
package com.fenbevia.baseframe.widget.itemView;

import android.content.Context;
import android.support.annotation.aa;
import android.util.AttributeSet;

import com.fenbevia.baseframe.util.view.DensityUtil;

/**
 * 白底有边框，输入框换行
 */

public class NewLineInputView extends SquareInputView{

    public NewLineInputView(Context context, @aa AttributeSet attrs) {
        super(context, attrs);
        linearLayout.setOrientation(VERTICAL);
        // The cast expects LinearLayout params, so the inner layout must sit inside a
        // LinearLayout.
        LayoutParams layoutParams=((LayoutParams) linearLayout.getLayoutParams());
        layoutParams.setMargins(DensityUtil.dip2px(context,5),DensityUtil.dip2px(context,5),
                DensityUtil.dip2px(context,5),0);
        getEditText().setPadding(5,0,5,0);
    }
}

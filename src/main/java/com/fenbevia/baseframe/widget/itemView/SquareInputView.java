/*
 * An InputView whose field background becomes bg_gray_square after all XML attributes have been
 * applied, overriding any background they set.
 */
package com.fenbevia.baseframe.widget.itemView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.fenbevia.baseframe.R;

/**
 * 白底有边框，输入框不换行
 */

public class SquareInputView extends InputView{

    public SquareInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        et_content.setBackgroundResource(R.drawable.bg_gray_square);
    }
}

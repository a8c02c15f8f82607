/*
 * RelativeLayout whose height is its width times a ratio when the ratio is nonzero; otherwise it
 * measures normally.
 */
package com.fenbevia.foodDetect.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fenbevia.foodDetect.R;

public class RatioRelativeLayout extends RelativeLayout {

    private float ratio;

    public RatioRelativeLayout(Context context) {
        super(context);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout);
        // The ratio is read only here, from index 0 of the RatioRelativeLayout styleable with a
        // default of 0. The other constructors leave it at 0 until setRatio is called.
        ratio = ta.getFloat(0, 0);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = MeasureSpec.getSize(widthMeasureSpec);
        int mHeightMeasureSpec;
        if (ratio != 0) {
            // The height is forced exactly. For example, width 333 with ratio 0.5 gives 166,
            // because the int cast truncates 166.5.
            mHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (specSize * ratio), MeasureSpec.EXACTLY);
        } else {
            mHeightMeasureSpec = heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, mHeightMeasureSpec);
    }

    public void setRatio(float ratio) {
        // Only stores the value; it applies at the next measure pass.
        this.ratio = ratio;
    }
}

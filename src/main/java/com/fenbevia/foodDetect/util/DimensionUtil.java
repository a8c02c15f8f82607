/*
 * Converts between dp, sp and pixels using the context's display metrics, truncating to whole
 * numbers.
 */
package com.fenbevia.foodDetect.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算
 */
public final class DimensionUtil {

    public static int dp2px(Context context, int dp) {
        // e.g. density 2.0 turns 10 dp into 20 px; fractions are cut, not rounded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int sp2px(Context context, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }

    public static int pxToDp(Context context, float px) {
        // e.g. 25 px at density 2.0 gives 12.
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }
}

/*
 * Image view that, after normal measuring, reshapes its size from two XML flags, width_main and
 * height_main, which default to true and false. Example: a 300x200 measure stays 300x200 with only
 * width main, becomes 200x200 with only height main, 300x300 with both and 200x200 with neither.
 */
package com.fenbevia.baseframe.widget.expand;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.fenbevia.baseframe.R;

public class FixEdgeImageView extends AppCompatImageView {
    protected boolean isWidthMain = true;
    protected boolean isHeightMain = false;

    /**
     * This constructor skips init, so the flags keep their field defaults.
     */
    public FixEdgeImageView(Context context) {
        super(context);
    }

    public FixEdgeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FixEdgeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().
                obtainStyledAttributes(attrs, R.styleable.FixEdgeImageView, 0, 0);
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = a.getIndex(i);
            if (index == R.styleable.FixEdgeImageView_height_main) {
                isHeightMain = a.getBoolean(index, false);
            } else if (index == R.styleable.FixEdgeImageView_width_main) {
                isWidthMain = a.getBoolean(index, true);
            }
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int max = Math.max(w, h);
        int min = Math.min(w, h);
        // With a 200x300 measure, width-only gives 200x200 while height-only keeps 200x300: the
        // main edge keeps its size and the other edge is cut to the smaller side.
        if (isWidthMain && isHeightMain)
            setMeasuredDimension(max, max);
        else if (isWidthMain)
            setMeasuredDimension(w, min);
        else if (isHeightMain)
            setMeasuredDimension(min, h);
        else
            setMeasuredDimension(min, min);
    }

}

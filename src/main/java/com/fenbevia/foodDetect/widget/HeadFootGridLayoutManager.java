/*
 * Grid layout manager that lets the first and last adapter positions fill a whole row while every
 * other item takes one column. Each constructor installs one span-size lookup. The lookup reads
 * the header and footer flags on every call, so the setters can change them after construction.
 */
package com.fenbevia.foodDetect.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class HeadFootGridLayoutManager extends GridLayoutManager {
    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // With spanCount 3, 10 items and both flags set, positions 0 and 9 return 3 and
            // positions 1 to 8 return 1. With a single item and both flags set, position 0 is
            // matched by the header check first.
            int result;
            if(HeadFootGridLayoutManager.this.hasHeader && position == 0) {
                result = HeadFootGridLayoutManager.this.getSpanCount();
            } else if(HeadFootGridLayoutManager.this.hasFooter && position == HeadFootGridLayoutManager.this.getItemCount() - 1) {
                result = HeadFootGridLayoutManager.this.getSpanCount();
            } else {
                result = 1;
            }

            return result;
        }
    };
    private boolean hasHeader;
    private boolean hasFooter;

    public HeadFootGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.applySpanSizeLookup();
    }

    public HeadFootGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        this.applySpanSizeLookup();
    }

    public HeadFootGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        this.applySpanSizeLookup();
    }

    /**
     * The lookup field is initialized after super returns and before the rest of the constructor
     * body runs, so it is non-null here.
     */
    private void applySpanSizeLookup() {
        this.setSpanSizeLookup(this.spanSizeLookup);
    }

    public void setHasHeader(boolean hasHeader) {
        // Only stores the flag; it takes effect the next time the grid asks for span sizes.
        this.hasHeader = hasHeader;
    }

    public void setHasFooter(boolean hasFooter) {
        this.hasFooter = hasFooter;
    }

    public void setHeadFootEnabled(boolean hasHeader, boolean hasFooter) {
        this.setHasHeader(hasHeader);
        this.setHasFooter(hasFooter);
    }
}

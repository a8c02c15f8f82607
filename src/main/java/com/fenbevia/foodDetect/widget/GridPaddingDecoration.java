/*
 * Grid spacing decoration: every item gets spacing at the bottom, and side spacing depends on its
 * adapter position.
 */
package com.fenbevia.foodDetect.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridPaddingDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;

    private final int spacing;

    private final int halfSpacing;

    public GridPaddingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        halfSpacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;
        outRect.right = spacing;
        // First and last positions get no side spacing. Multiples of spanCount get half on the
        // left, positions one past a multiple get half on the right, and others get half on both
        // sides. E.g. spanCount 2 and spacing 10: position 2 gets left 5 and right 10.
        int itemPosition = parent.getChildLayoutPosition(view);
        if (itemPosition == 0) {
            outRect.left = 0;
            outRect.right = 0;
        } else if (itemPosition == parent.getAdapter().getItemCount() - 1) {
            outRect.left = 0;
            outRect.right = 0;
        } else if (itemPosition % spanCount == 0) {
            outRect.left = halfSpacing;
        } else if ((itemPosition + spanCount - 1) % spanCount == 0) {
            outRect.right = halfSpacing;
        } else {
            outRect.left = halfSpacing;
            outRect.right = halfSpacing;
        }
    }
    
}

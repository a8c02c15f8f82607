/*
 * Grid spacing that gives every item full spacing at the bottom and sides. Positions divisible by
 * spanCount instead get half on the right, and positions one past a multiple get half on the left.
 */
package com.fenbevia.foodDetect.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

//第一行上部不留白，两边留白宽度一致
public class GridPaddingDecoration2 extends RecyclerView.ItemDecoration {

    private final int spanCount;

    private final int halfSpacing;

    private final int spacing;

    public GridPaddingDecoration2(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.halfSpacing = spacing / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.bottom = spacing;
        outRect.right = spacing;
        int itemPosition = parent.getChildLayoutPosition(view);
        // E.g. spanCount 3 and spacing 10: position 3 gets left 10 and right 5, position 4 gets
        // left 5 and right 10, and position 5 keeps 10 on both.
        if (itemPosition % spanCount == 0) {
            outRect.right = halfSpacing;
        } else if ((itemPosition + spanCount - 1) % spanCount == 0) {
            outRect.left = halfSpacing;
        }
    }
}

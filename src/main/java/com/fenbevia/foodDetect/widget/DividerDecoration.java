/*
 * RecyclerView decoration that reserves a gap after each item and paints a divider into it: below
 * the item in VERTICAL mode and to its right in HORIZONTAL mode. The constructors chain down to
 * one that takes a Drawable and a dimension resource, with a default line colour and thickness
 * from resources. getItemOffsets reserves the gap, and items tagged true under
 * disable_divider_bool get none. onDraw paints one divider after each attached child.
 */
package com.fenbevia.foodDetect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenbevia.foodDetect.R;

/**
 * RecyclerView的item需要添加disable_divider_bool的tag:v.setTag(R.id.disable_divider_bool, isFooter());
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * One Drawable is shared by every child, with its bounds reset before each draw.
     */
    private final Drawable divider;
    /**
     * Thickness in pixels from a dimension resource, used both for the offsets and for the drawn
     * bounds.
     */
    private final int dividerSize;

    // Default divider will be used
    public DividerDecoration(Context context, int orientation) {
        this(context, orientation, R.dimen.common_line_dp);
    }

    // Custom divider will be used
    public DividerDecoration(Context context, int orientation, @DimenRes int size) {
        this(context, orientation, R.color.common_line_color, size);
    }

    // Custom divider will be used
    public DividerDecoration(Context context, int orientation, @ColorRes int color, @DimenRes int size) {
        this(context, orientation, new ColorDrawable(ContextCompat.getColor(context, color)), size);
    }

    public DividerDecoration(Context context, int orientation, Drawable divider, @DimenRes int size) {
        this.divider = divider;
        dividerSize = context.getResources().getDimensionPixelSize(size);
        setOrientation(orientation);
    }

    private int orientation;

    /**
     * Only HORIZONTAL or VERTICAL are accepted; any other value throws IllegalArgumentException,
     * including when passed to the constructors.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A missing tag counts as false; a tag that is present must be a Boolean or the cast
        // throws.
        boolean disableDivider = view.getTag(R.id.disable_divider_bool) == null ? false : (boolean) view.getTag(R.id.disable_divider_bool);
        int size = disableDivider ? 0 : dividerSize;
        if (orientation == VERTICAL) {
            // Only the trailing edge gets space, so the last item also has a gap after it.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);

        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * Dividers span the parent's width inside its padding. Each starts just past the child's
     * bottom margin, e.g. child bottom 100, margin 4 and size 2 give top 104 and bottom 106.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Mirror of drawVertical: dividers span the parent's height inside its padding and start just
     * past each child's right margin.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

}

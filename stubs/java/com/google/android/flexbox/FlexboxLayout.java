// Stand-in for the old flexbox-layout (com.google.android:flexbox 0.3.x): a simple wrapping layout; rows of children that wrap to the next line (or one column).
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayout extends ViewGroup {

    private int flexDirection = FlexDirection.ROW;

    public FlexboxLayout(Context context) {
        this(context, null);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the direction can be set. Rows always wrap to a new line and columns never wrap, while
     * the library's layout also takes wrap, justify-content and align-items settings.
     */
    public void setFlexDirection(int flexDirection) {
        if (this.flexDirection != flexDirection) {
            this.flexDirection = flexDirection;
            requestLayout();
        }
    }

    private boolean isRow() {
        return flexDirection == FlexDirection.ROW || flexDirection == FlexDirection.ROW_REVERSE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (isRow()) {
                if (lineWidth > 0 && lineWidth + w > maxWidth) {
                    usedHeight += lineHeight;
                    lineWidth = 0;
                    lineHeight = 0;
                }
                lineWidth += w;
                lineHeight = Math.max(lineHeight, h);
                usedWidth = Math.max(usedWidth, lineWidth);
            } else {
                usedHeight += h;
                usedWidth = Math.max(usedWidth, w);
            }
        }
        if (isRow()) {
            usedHeight += lineHeight;
        }
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (isRow()) {
                if (x > getPaddingLeft() && x + w > maxRight) {
                    x = getPaddingLeft();
                    y += lineHeight;
                    lineHeight = 0;
                }
                int left = flexDirection == FlexDirection.ROW_REVERSE ? r - l - x - w + lp.leftMargin : x + lp.leftMargin;
                child.layout(left, y + lp.topMargin, left + child.getMeasuredWidth(), y + lp.topMargin + child.getMeasuredHeight());
                x += w;
                lineHeight = Math.max(lineHeight, h);
            } else {
                int top = flexDirection == FlexDirection.COLUMN_REVERSE ? b - t - y - h + lp.topMargin : y + lp.topMargin;
                child.layout(x + lp.leftMargin, top, x + lp.leftMargin + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                y += h;
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children get plain margin parameters, so the library's per-child flex settings, such as
        // order, grow, shrink and align-self, are not read here.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}

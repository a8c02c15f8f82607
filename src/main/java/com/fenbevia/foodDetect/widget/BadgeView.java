package com.fenbevia.foodDetect.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small badge (a count or a dot) drawn over a corner of a target view. The target is wrapped in
 * a new FrameLayout that takes its place in the parent, and the badge sits on top of it, hidden
 * until show() is called.
 */
public class BadgeView extends TextView {

    private static final int POSITION_TOP_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_BOTTOM_LEFT = 3;
    private static final int POSITION_BOTTOM_RIGHT = 4;
    private static final int POSITION_CENTER = 5;

    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin;
    private int verticalMargin;

    public BadgeView(Context context, View target) {
        super(context);
        setGravity(Gravity.CENTER);
        setVisibility(GONE);
        wrapTarget(context, target);
    }

    private void wrapTarget(Context context, View target) {
        // The target must already sit in a ViewGroup parent. Its params and index are read before
        // it is removed.
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        ViewGroup group = (ViewGroup) target.getParent();
        int index = group.indexOfChild(target);

        FrameLayout container = new FrameLayout(context);
        // The container takes the target's index and layout params, so the siblings keep their
        // order and the slot keeps its size.
        group.removeView(target);
        group.addView(container, index, targetParams);
        container.addView(target);
        // Added after the target, so the badge is drawn on top of it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Only valid from here on. applyLayoutParams casts to FrameLayout.LayoutParams, which
        // exist only once this view is in the container.
        applyLayoutParams();
    }

    private void applyLayoutParams() {
        // The constructor always places this view in a FrameLayout, so the cast holds for every
        // public caller.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Each margin is measured from the badge's own corner, so the same pair of values works
        // for every position.
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                // The centre position ignores the margins.
                lp.setMargins(0, 0, 0, 0);
                break;
            // Any value other than the constants falls back to top right, as POSITION_TOP_RIGHT
            // does.
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
        }
        // Setting the params again requests a new layout, so changes made after the first layout
        // still move the badge.
        setLayoutParams(lp);
    }

    /**
     * A rounded background of the given colour; 0 (transparent) leaves only the text and the
     * compound drawables visible.
     */
    public void setBadgeBackgroundColor(int color) {
        GradientDrawable background = new GradientDrawable();
        // 8 dp corners, which is 16 px at density 2.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 8);
        background.setColor(color);
        setBackground(background);
    }

    /**
     * One of the POSITION_ constants; the corner of the target the badge sits in.
     */
    public void setBadgePosition(int position) {
        badgePosition = position;
        applyLayoutParams();
    }

    /**
     * Distances from the badge's corner; negative values move the badge out past the target's
     * edge.
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        horizontalMargin = horizontal;
        verticalMargin = vertical;
        applyLayoutParams();
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}

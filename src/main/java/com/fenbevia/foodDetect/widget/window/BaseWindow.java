/*
 * Base for popup windows that cover the whole screen. The constructor builds a transparent
 * vertical container, has the subclass fill it through buildContent, then installs it over a
 * translucent dark background with focus and the bottom animation style. Each window is its own
 * dismiss listener.
 */
package com.fenbevia.foodDetect.widget.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.fenbevia.foodDetect.R;

/**
 * <p>
 *  所有Window的基类
 */
public abstract class BaseWindow extends PopupWindow implements PopupWindow.OnDismissListener {

    protected Context context;

    protected float textSize = 18;

    public BaseWindow(Context context) {
        super(context);
        this.context = context;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // This runs before any subclass constructor body. A field set here must have no
        // initializer in the subclass, because subclass initializers run after this constructor
        // and would overwrite it.
        buildContent(context, layout);
        layout.setBackgroundColor(Color.TRANSPARENT);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss() {

    }

    public void showAtBottom(Activity context) {
        // Gravity TOP with zero offsets fills the screen because the window matches its parent
        // both ways. Content sits at the bottom only through the container's own gravity.
        showAtLocation(context.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public abstract void buildContent(Context context, LinearLayout container);
}

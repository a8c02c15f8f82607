/*
 * Frame that stacks a masked title bar over a ScrollView and switches the bar's mode from the
 * direction of each touch gesture. The inflated layout supplies both views. A child declared in
 * XML is moved into the ScrollView once inflation finishes. On the first layout where the bar has
 * a height, that child is pushed down by that height, so its content starts below the bar.
 */
package com.fenbevia.baseframe.widget.title;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.annotation.TargetApi;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.fenbevia.baseframe.R;

public class TitleScrollView extends FrameLayout {

    private BaseScaledTitleBar titleBar;
    private ScrollView scrollView;
    private boolean isSetMargin = false; // 是否已为子元素设定了margin

    public TitleScrollView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public TitleScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleScrollView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TitleScrollView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_title_scroll_view, this);
    }

    protected void init(Context context, AttributeSet attrs) {
        inflateLayout(context);

        titleBar = (BaseScaledTitleBar) findViewById(R.id.title_bar);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // If the layout lacks these ids or types, setup stops after logging and no gesture
        // listener is attached.
        if (titleBar == null || scrollView == null) {
            Log.e("TAG", "TitleScrollView#init: 请遵循widget_title_scroll_view文件的Id以及View 类型");
            return;
        }

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            // Y of the last touch down, kept across events by this listener instance.
            int preY = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    preY = (int) event.getY();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A finger moving up, e.g. down at 500 and up at 300, enters back mode; no
                    // movement or moving down restores title bar mode.
                    if ((preY - event.getY()) > 0) {
                        titleBar.setBackMode();
                    } else {
                        titleBar.setTitleBarMode();
                    }
                }
                // Returning false leaves the event to the ScrollView, so scrolling still works.
                return false;
            }
        });
     }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Index 0 is taken to be the inflated layout, so a second child is the content declared in
        // XML.
        if (getChildCount() > 2) {
            throw new RuntimeException("ScrollView 子元素数量不得大于1");
        } else if (getChildCount() == 2) {
            View view = getChildAt(1);
            if (view != null) {
                removeView(view);
                // The content replaces whatever the ScrollView held, since a ScrollView accepts
                // only one direct child.
                scrollView.removeAllViews();
                scrollView.addView(view);
            }
       }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (needMoveChild()) {
            View childAt;
            if ((childAt = scrollView.getChildAt(0)) != null) {
                // The margin is added only once; without this guard every layout pass would push
                // the child further down.
                if (isSetMargin) {
                    return;
                }

                // 让子元素下移titleBar的高度
                if (titleBar.getHeight() > 0) {
                    LayoutParams layoutParams = (LayoutParams) childAt.getLayoutParams();
                    // For example, a 0 margin and a 120-pixel bar give 120; setLayoutParams then
                    // requests another layout with the new offset.
                    layoutParams.topMargin += titleBar.getHeight();
                    childAt.setLayoutParams(layoutParams);
                    isSetMargin = true;
                }

            }
        }
    }

    /**
     * Subclasses can return false to leave the content at the top, under the bar.
     */
    protected boolean needMoveChild() {
        return true;
    }

    public BaseScaledTitleBar getTitleBar() {
        return titleBar;
    }

    public ScrollView getScrollView() {
        return scrollView;
    }
}

/*
 * Adds a fading header to the picture detection screen. The app bar starts transparent over the
 * head image and fades to white as the nested scroll view scrolls, the status bar color follows
 * it, and the back icon switches from white to black. initView wires the views and the scroll
 * listener, and onCreate then moves the app bar below a translucent status bar.
 */
package com.fenbevia.foodDetect.concrete.main.common.detect;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.util.AppUtils;

/**
 * 头图是一个图片
 */

public abstract class DetectHeadActivity extends PicDetectingActivity implements NestedScrollView.OnScrollChangeListener {

    /**
     * 背景视图
     */
    private View appBar;
    /**
     * 头图
     */
    private ImageView headImage;
    /**
     * 返回按钮
     */
    private ImageView backButton;

    /**
     * 返回按钮的点击事件
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_back:
                    onBackClick(v);
                    break;
                default:
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        NestedScrollView scrollView;

        findViewById(R.id.common_line_id).setVisibility(View.GONE);
        appBar = findViewById(R.id.appbar);
        headImage = (ImageView) findViewById(R.id.common_image_view);
        backButton = (ImageView) findViewById(R.id.common_back);
        backButton.setOnClickListener(backClickListener);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(this);
        appBar.setBackgroundColor(Color.TRANSPARENT);
        // Matches the transparent starting state, since fraction 0 selects the white icon.
        updateBackIcon(0f, backButton);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on appBar already being assigned by initView. The top margin equal to the status
        // bar height keeps the bar from sitting underneath the status bar.
        if (isTranslucentStatusBar()) {
            setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
            FrameLayout.LayoutParams fp = (FrameLayout.LayoutParams) appBar.getLayoutParams();
            fp.setMargins(0, AppUtils.getStatusBarHeight(this), 0, 0);
            appBar.setLayoutParams(fp);
        }
    }

    @RequiresApi(api = 23)
    @Override
    protected int getSystemUiVisibilityFlags() {
        // Lays content out behind the status bar and requests dark status bar icons, which needs
        // API 23.
        return View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        float fraction;
        int height = headImage.getHeight();
        int color;
        // Sets the scroll distance over which the fade runs: the head image height minus the app
        // bar height, clamped to at least 1 so the division below never divides by zero.
        int offset = Math.abs(height - appBar.getHeight());

        offset = offset <= 0 ? 1 : offset;
        if (scrollY > offset) {
            fraction = 1f;
        } else {
            // Example: a 600 px head and a 150 px app bar give an offset of 450. A scrollY of 225
            // gives fraction 0.5, a half-transparent white bar. The icon stays white until the
            // fraction reaches 0.85, at about scrollY 383.
            fraction = scrollY / (float) offset;
        }
        color = (int) new ArgbEvaluator().evaluate(fraction, ContextCompat.getColor(this, android.R.color.transparent),
                ContextCompat.getColor(this, android.R.color.white));
        appBar.setBackgroundColor(color);
        setStatusBarColor(color);
        updateBackIcon(fraction, backButton);
    }

    protected void updateBackIcon(float fraction, ImageView iv) {
        iv.setImageResource(fraction < 0.85f ? R.drawable.ico_return_white : R.drawable.ico_return_black);
    }
}

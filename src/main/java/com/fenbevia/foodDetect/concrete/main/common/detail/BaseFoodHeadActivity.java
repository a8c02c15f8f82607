/*
 * Adds a fading header to the food detail screen. The app bar starts transparent over the header
 * image and blends toward white as the scroll view moves, and the status bar is tinted the same
 * colour. onScrollChange turns the scroll offset into an alpha from 0 to 1, and applyScrollAlpha
 * uses it to show the title and divider once the bar is nearly opaque. onValue copies the food
 * name into the title before the base class handles the result, and one listener routes the header
 * clicks.
 */
package com.fenbevia.foodDetect.concrete.main.common.detail;

import android.animation.ArgbEvaluator;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.concrete.base.bean.FoodInfo;
import com.fenbevia.foodDetect.net.ObservableResult;
import com.fenbevia.foodDetect.util.AppUtils;
import com.fenbevia.foodDetect.concrete.base.request.FoodDetailRequest;

public abstract class BaseFoodHeadActivity extends BaseFoodDetailActivity implements
        NestedScrollView.OnScrollChangeListener {

    private View appBar;
    protected TextView titleView;
    private ImageView headerImage;
    private ImageView rightIcon;
    private ImageView backButton;
    private ImageView rightIconEnd;

    protected View lineView;

    /**
     * Dispatches by view id. The end icon goes to an empty hook in this class, and the other two
     * go to inherited handlers.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.common_back:
                    BaseFoodHeadActivity.this.onBackClick(view);
                    break;
                case R.id.common_header_right_icon:
                    BaseFoodHeadActivity.this.onRightIconClick(view);
                    break;
                case R.id.common_header_right_icon_end:
                    onRightIconEndClick(view);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appBar = findViewById(R.id.appbar);
        titleView = (TextView) findViewById(R.id.common_header_title);
        // The title and divider stay hidden until scrolling makes the bar nearly opaque.
        titleView.setVisibility(View.INVISIBLE);

        lineView = findViewById(R.id.common_line_id);
        lineView.setVisibility(View.GONE);

        headerImage = (ImageView) findViewById(R.id.common_image_view);
        ((NestedScrollView) findViewById(R.id.scroll_view)).setOnScrollChangeListener(this);

        backButton = (ImageView) findViewById(R.id.common_back);
        backButton.setOnClickListener(clickListener);
        rightIcon = (ImageView) findViewById(R.id.common_header_right_icon);
        rightIcon.setOnClickListener(clickListener);
        rightIconEnd = (ImageView) findViewById(R.id.common_header_right_icon_end);
        rightIconEnd.setOnClickListener(clickListener);

        appBar.setBackgroundColor(Color.TRANSPARENT);
        applyScrollAlpha(0, backButton, rightIcon, rightIconEnd);

        if (isTranslucentStatusBar()) {
            //改变状态栏颜色色
            setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));

            //设置状态栏遮挡的高度
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) appBar.getLayoutParams();
            // With a translucent status bar the content draws under it, so the bar is pushed down
            // by the status bar height to stay clear of it.
            lp.setMargins(0, AppUtils.getStatusBarHeight(this), 0, 0);
            appBar.setLayoutParams(lp);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int imageHeight = headerImage.getHeight();
        int barHeight = appBar.getHeight();

        //toolbar 显示的高度
        int distance = Math.abs(imageHeight - barHeight);
        // Guards against division by zero when the image and the bar have the same height.
        distance = distance > 0 ? distance : 1;

        float alpha;
        // Example: an image of 600 px and a bar of 150 px give a distance of 450. A scrollY of 225
        // gives alpha 0.5, and anything past 450 clamps to 1.
        if (scrollY > distance) {
            alpha = 1;
        } else {
            alpha = (float) scrollY / distance;
        }

        // Blends from transparent toward white by alpha, so the bar and the status bar change
        // colour together.
        ArgbEvaluator evaluator = new ArgbEvaluator();
        int barColor = (Integer) evaluator.evaluate(alpha,
                ContextCompat.getColor(this, android.R.color.transparent),
                ContextCompat.getColor(this, android.R.color.white));
        appBar.setBackgroundColor(barColor);
        setStatusBarColor(barColor);
        applyScrollAlpha(alpha, backButton, rightIcon, rightIconEnd);
    }

    @Override
    @RequiresApi(api = 23)
    protected int getSystemUiVisibilityFlags() {
        // The light status bar flag keeps the status icons dark against the white bar, and layout
        // fullscreen lets content draw under the status bar.
        return View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    protected void onRightIconEndClick(View view) {

    }

    /**
     * The base version only updates the title. Overrides receive the three header icons so they
     * can restyle them.
     */
    protected void applyScrollAlpha(float alpha, ImageView backView, ImageView rightView, ImageView rightEndView) {
        updateTitleVisibility(alpha);
    }

    protected void updateTitleVisibility(float alpha) {
        // With a distance of 450, the 0.85 threshold shows the title once scrollY passes about
        // 383.
        titleView.setVisibility(alpha > 0.85F ? View.VISIBLE : View.INVISIBLE);
        lineView.setVisibility(titleView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onValue(Object what, int code, ObservableResult from) {
        switch (code) {
            case FoodDetailRequest.REQUEST_TYPE:
                // The title is set only while the screen is live. The base class then repeats the
                // finishing check and applies the rest of the result.
                if (!isFinishing()) {
                    FoodInfo foodInfo = (FoodInfo) what;
                    titleView.setText(foodInfo.getName() == null ? "" : foodInfo.getName());
                    super.onValue(what, code, from);
                }
                break;
            default:
                super.onValue(what, code, from);
                break;
        }
    }
}

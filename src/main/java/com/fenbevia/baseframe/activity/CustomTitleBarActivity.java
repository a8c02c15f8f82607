/*
 * Activity base that fills a shared title bar from the class's InitTitle annotation after the
 * superclass onCreate has run, so findViewById finds the header views only if the content view is
 * set by then. Each header view is looked up by id and changed only if it is found, and classes
 * without the annotation leave the bar as inflated. A click on the back icon goes to
 * onLeftIconClicked, which finishes the activity by default. The setters below act only on views
 * found during creation.
 */
package com.fenbevia.baseframe.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbevia.baseframe.R;
import com.fenbevia.baseframe.annotation.InitTitle;
import com.fenbevia.foodDetect.activity.BaseFragmentActivity;

/**
 * 根据InitTitle注解初始化顶部标题栏
 */
public abstract class CustomTitleBarActivity extends BaseFragmentActivity {

    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivRight;
    private TextView tvRight;
    private Window window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getClass().isAnnotationPresent(InitTitle.class)) {

            InitTitle annotation = getClass().getAnnotation(InitTitle.class);

            ivBack = (ImageView) findViewById(R.id.common_back);
            tvTitle = (TextView) findViewById(R.id.common_header_title);
            tvRight = (TextView) findViewById(R.id.common_header_right_text);
            ivRight = (ImageView) findViewById(R.id.common_header_right_icon);

            // showBack can only make the back icon visible and never hides it, so otherwise its
            // visibility comes from the layout.
            if (ivBack != null && annotation.showBack()) {
                ivBack.setVisibility(View.VISIBLE);
            }

            // A title id of -1 or lower counts as absent and leaves the layout's text in place.
            if (null != tvTitle && annotation.getTitle() > -1) {
                tvTitle.setText(getString(annotation.getTitle()));
            }

            if (tvRight != null && annotation.getRightText() > -1) {
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(annotation.getRightText());
            }

            // The icon test is greater than 0, unlike the greater than -1 tests used for text, so
            // an icon id of 0 leaves the icon hidden.
            if (ivRight != null && annotation.getRightIcon() > 0) {
                ivRight.setImageResource(annotation.getRightIcon());
                ivRight.setVisibility(View.VISIBLE);
            }

            if (ivBack != null) {
                ivBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onLeftIconClicked(v);
                    }
                });
            }


        }
    }

    protected void onLeftIconClicked(View view) {
        finish();
    }

    protected void setRightTextColor(@ColorRes int colorRes) {
        if (tvRight != null) {
            tvRight.setTextColor(ContextCompat.getColor(this, colorRes));
        }
    }

    protected void setRightTextBg(@DrawableRes int resId) {
        if (tvRight != null) {
            tvRight.setBackgroundResource(resId);
        }
    }

    protected void setTitleText(@StringRes int resId) {
        if (tvTitle != null) {
            tvTitle.setText(resId);
        }
    }

    protected void setStatusBarColor(@ColorInt int color) {
        // The window is fetched once and cached; below API level 21 the colour call is skipped.
        if (window == null) {
            window = getWindow();
        }
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(color);
        }
    }



}

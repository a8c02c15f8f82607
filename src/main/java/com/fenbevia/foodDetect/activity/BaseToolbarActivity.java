/*
 * Adds a title bar driven by @PageTitle, a status-bar setup, and a chain of initialisation hooks.
 * initialize calls initView, which calls initViews, then initContent, then onCreateContent, so a
 * subclass can override whichever step it needs, and calling super keeps the rest of the chain
 * running. setContentView reads @PageTitle from the runtime class. When a title is wanted, it
 * nests the given layout inside the common title layout and sets up the back button, title text
 * and right text, with -1 meaning "leave as is". Status-bar colour and system-UI flags are applied
 * only on Lollipop and later.
 */
package com.fenbevia.foodDetect.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.PageTitle;
import com.fenbevia.foodDetect.app.AppManager;

/**
 * 标题栏 Activity 基类: 有 PageTitle 注解时 setContentView 会在布局上方加标题栏.
 * 初始化钩子依次为 initialize -> initView -> initViews -> initContent -> onCreateContent, 子类覆盖其中一个.
 */
public abstract class BaseToolbarActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flags are set before super.onCreate, so they are in place before initialize builds
        // the content.
        if (isTranslucentStatusBar()) {
            getWindow().getDecorView().setSystemUiVisibility(getSystemUiVisibilityFlags());
        }
        super.onCreate(savedInstanceState);
    }

    // ------------------------------ 初始化钩子 ------------------------------

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        initView(savedInstanceState);
    }

    protected void initView(Bundle savedInstanceState) {
        initViews(savedInstanceState);
    }

    protected void initViews(Bundle savedInstanceState) {
        initContent(savedInstanceState);
    }

    protected void initContent(Bundle savedInstanceState) {
        onCreateContent(savedInstanceState);
    }

    protected void onCreateContent(Bundle savedInstanceState) {

    }

    // ------------------------------ 标题栏 ------------------------------

    @Override
    public void setContentView(int layoutResID) {
        // Because PageTitle is @Inherited, an annotation on a superclass also applies to its
        // subclasses.
        final PageTitle pageTitle = getClass().getAnnotation(PageTitle.class);
        if (pageTitle == null || !pageTitle.hasTitle()) {
            super.setContentView(layoutResID);
        } else {
            // The wrapper layout is set first, and then the caller's layout is inflated into its
            // common_title_content container with attach set to true.
            super.setContentView(R.layout.common_title_layout);
            final ViewGroup content = (ViewGroup) findViewById(R.id.common_title_content);
            LayoutInflater.from(this).inflate(layoutResID, content, true);
            setupTitle(pageTitle);
        }
        // The status-bar colour is applied even when hasTitle is false, as long as a colour
        // resource is given.
        if (pageTitle != null && pageTitle.statusBarColor() > -1) {
            setStatusBarColor(ContextCompat.getColor(this, pageTitle.statusBarColor()));
        }
    }

    private void setupTitle(PageTitle pageTitle) {
        final ImageView backView = (ImageView) findViewById(R.id.common_back);
        final TextView titleView = (TextView) findViewById(R.id.common_header_title);
        final TextView rightView = (TextView) findViewById(R.id.common_header_right_text);

        if (pageTitle.background() > -1) {
            findViewById(R.id.common_title_bar).setBackgroundResource(pageTitle.background());
        }
        // INVISIBLE rather than GONE keeps the back view's space in the title bar.
        backView.setVisibility(pageTitle.showBack() ? View.VISIBLE : View.INVISIBLE);
        if (pageTitle.backIcon() > -1) {
            backView.setImageResource(pageTitle.backIcon());
        }
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        // When showTitle is true but no title resource is set, the text comes from the layout or a
        // later setTitle call.
        if (!pageTitle.showTitle()) {
            titleView.setVisibility(View.GONE);
        } else if (pageTitle.title() > -1) {
            titleView.setText(pageTitle.title());
        }
        // The right text stays in its layout state unless a resource is given; once given, it is
        // made visible and its clicks go to onSaveClick.
        if (pageTitle.rightText() > -1) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setText(pageTitle.rightText());
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSaveClick(v);
                }
            });
        }
    }

    /**
     * 设置标题文字 (有标题栏时)
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // Without a title bar this view does not exist and findViewById returns null, so only the
        // activity title changes.
        final TextView titleView = (TextView) findViewById(R.id.common_header_title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    protected void onBackClick(View v) {
        // By default the back button finishes the activity.
        finish();
    }

    /**
     * 标题栏右边文字的点击
     */
    protected void onSaveClick(View view) {

    }

    protected void onRightIconClick(View v) {

    }

    // ------------------------------ 状态栏 ------------------------------

    /**
     * 覆盖 getSystemUiVisibilityFlags 返回非 0 时, 布局延伸到状态栏下
     */
    protected boolean isTranslucentStatusBar() {
        // For example, a subclass returning a non-zero flag gets a translucent status bar on API
        // 21 and later; on older versions the flags are never applied.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getSystemUiVisibilityFlags() != 0;
    }

    protected int getSystemUiVisibilityFlags() {
        return 0;
    }

    protected void setStatusBarColor(@ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    // ------------------------------ 提示 ------------------------------

    protected AppManager getApp() {
        return AppManager.getInstance();
    }

    protected void showToast(String message) {
        // Null or empty messages produce no toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getApp(), message, Toast.LENGTH_SHORT).show();
        }
    }

}

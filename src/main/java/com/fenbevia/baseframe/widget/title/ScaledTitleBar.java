/*
 * Concrete masked title bar with a back icon, a title, and optional right text and icon. initView
 * inflates the layout, finds the views and routes their clicks through onClick to the two
 * listeners. It also installs the bar itself as the back listener, so by default a back tap
 * finishes the hosting Activity. The mask circle is centred on the back icon, and the right
 * controls are disabled in back mode and re-enabled in title bar mode.
 */
package com.fenbevia.baseframe.widget.title;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.annotation.TargetApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbevia.baseframe.R;

/**
 * 可缩放的TitleBar
 *
 */


public class ScaledTitleBar extends BaseScaledTitleBar implements View.OnClickListener, OnTitleBarClickedListener.OnBackBtnClickedListener {

    protected RelativeLayout rlBackground;
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected TextView tvRight;
    protected ImageView ivRight;
    protected OnTitleBarClickedListener.onRightBtnClickedListener onRightBtnClickedListener;
    protected OnTitleBarClickedListener.OnBackBtnClickedListener onBackBtnClickedListener;

    private Context context;

    public ScaledTitleBar(Context context) {
        super(context);
    }

    public ScaledTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaledTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScaledTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Overridable, so a subclass can inflate another layout as long as it keeps the ids looked up
     * in initView.
     */
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_scale_title_bar, this);
    }

    @Override
    public void initView(Context context) {
        inflateLayout(context);

        rlBackground = (RelativeLayout) findViewById(R.id.title_bar);
        ivBack = (ImageView) findViewById(R.id.common_back);
        tvTitle = (TextView) findViewById(R.id.common_header_title);
        tvRight = (TextView) findViewById(R.id.common_header_right_text);
        ivRight = (ImageView) findViewById(R.id.common_header_right_icon);

        ivBack.setOnClickListener(this);
        ivRight.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // By default back taps go to this class's own onIvBackClicked; passing another listener
        // replaces it, and null turns it off.
        setOnBackBtnClickedListener(this);

        // Stored for onIvBackClicked, which needs the Activity in order to finish it.
        this.context = context;
    }

    @Override
    protected int getBackCx() {
        // Midpoint of the back icon's left and right edges, e.g. edges at 16 and 64 give 40.
        return (ivBack.getRight() + ivBack.getLeft()) / 2;
    }

    @Override
    protected int getBackCy() {
        // Vertical centre of the bar.
        return getMeasuredHeight() / 2;
    }

    @Override
    protected int getBackR() {
        // Half the icon width less 10 pixels, e.g. a 48-wide icon gives 14, so the back-mode
        // circle sits inside the icon.
        return ivBack.getWidth() / 2 - 10;
    }

    @Override
    protected View getBackgroundView() {
        return rlBackground;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setRightText(String rightText) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(rightText);
    }

    public void setRightImgRes(@DrawableRes int res) {
        ivRight.setVisibility(VISIBLE);
        // Sets the resource as the icon's background, not as its image content.
        ivRight.setBackgroundResource(res);
    }

    @Override
    public void setTitleBarMode() {
        super.setTitleBarMode();
        ivRight.setEnabled(true);
        tvRight.setEnabled(true);
    }

    @Override
    public void setBackMode() {
        super.setBackMode();
        // The right controls stop receiving clicks while only the back circle is visible.
        ivRight.setEnabled(false);
        tvRight.setEnabled(false);
    }

    @Override
    public void onIvBackClicked(View view) {
        // Only an Activity context can be finished; with any other context a back tap does nothing
        // here.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }


    public void setOnBackBtnClickedListener(OnTitleBarClickedListener.OnBackBtnClickedListener onBackBtnClickedListener) {
        this.onBackBtnClickedListener = onBackBtnClickedListener;
    }

    public void setOnRightBtnClickedListener(OnTitleBarClickedListener.onRightBtnClickedListener listener) {
        this.onRightBtnClickedListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; if no listener is set, that tap does nothing.
        int id = v.getId();
        if (id == R.id.common_back) {
            if (onBackBtnClickedListener != null) {
                onBackBtnClickedListener.onIvBackClicked(v);
            }
        } else if (id == R.id.common_header_right_text) {
            if (onRightBtnClickedListener != null) {
                onRightBtnClickedListener.onTvRightClicked(v);
            }
        } else if (id == R.id.common_header_right_icon) {
            if (onRightBtnClickedListener != null) {
                onRightBtnClickedListener.onIvRightClicked(v);
            }
        }
    }

    public RelativeLayout getRlBackground() {
        return rlBackground;
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ImageView getIvRight() {
        return ivRight;
    }
}

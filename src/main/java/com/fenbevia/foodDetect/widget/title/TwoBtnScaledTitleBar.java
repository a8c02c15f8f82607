/*
 * Extends the base scaled title bar with a second right-side image button. It inflates its own
 * layout so that button exists, sends clicks on it to an optional listener, and enables it in
 * title-bar mode but disables it in back mode. The mode setters and onClick rely on initView
 * having already assigned the button reference.
 */
package com.fenbevia.foodDetect.widget.title;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenbevia.baseframe.widget.title.ScaledTitleBar;
import com.fenbevia.foodDetect.R;

public class TwoBtnScaledTitleBar extends ScaledTitleBar {
    protected ImageView ivAnotherRight;

    private OnAnotherRightBtnClickListener anotherRightBtnClickListener;


    public TwoBtnScaledTitleBar(Context context) {
        super(context);
    }

    public TwoBtnScaledTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoBtnScaledTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public TwoBtnScaledTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_two_btn_scaled_title_bar, this);
    }

    @Override
    public void initView(Context context) {
        // The base setup runs first; the extra button is then found in the inflated layout and its
        // clicks are routed to this bar's own onClick.
        super.initView(context);
        ivAnotherRight = (ImageView) findViewById(R.id.iv_another_right_icon);
        ivAnotherRight.setOnClickListener(this);
    }

    @Override
    public void setTitleBarMode() {
        super.setTitleBarMode();
        ivAnotherRight.setEnabled(true);
    }

    @Override
    public void setBackMode() {
        super.setBackMode();
        ivAnotherRight.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        // Base buttons are handled first; a click on the extra button is passed on only when a
        // listener has been set, and is otherwise ignored.
        super.onClick(view);
        if (view.getId() == R.id.iv_another_right_icon && anotherRightBtnClickListener != null) {
            anotherRightBtnClickListener.onAnotherRightBtnClick(view);
        }
    }

    public void setAnotherRightBtnClickListener(OnAnotherRightBtnClickListener anotherRightBtnClickListener) {
        this.anotherRightBtnClickListener = anotherRightBtnClickListener;
    }

    public ImageView getIvAnotherRight(){
        return ivAnotherRight;
    }

    public interface OnAnotherRightBtnClickListener{
        void onAnotherRightBtnClick(View view);
    }
}

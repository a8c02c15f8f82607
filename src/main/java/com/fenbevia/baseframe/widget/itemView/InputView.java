/*
 * A titled input field inflated from widget_input_view, whose hint, title, background, line count,
 * IME options, input type, enabled state and title icon come from XML attributes. setEnable
 * changes the field's background along with its enabled state. Setting a click listener makes the
 * whole view take touches before the field gets them, so the row acts like a button; passing null
 * stops that. Subclasses reach the inflated title, field and inner layout through protected
 * fields.
 */
package com.fenbevia.baseframe.widget.itemView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.baseframe.R;

/**
 * 白底带边框
 */
public class InputView extends LinearLayout {

    protected TextView tv_title;
    protected EditText et_content;
    /**
     * NewLineInputView changes the orientation and margins of this inner layout.
     */
    protected LinearLayout linearLayout;
    /**
     * True only after a non-null click listener was set; onInterceptTouchEvent returns it.
     */
    private boolean isIntercept;

    public InputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttr(context, attrs);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_input_view, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_content = (EditText) findViewById(R.id.et_content);
        // The listener returns false, so touches still go on to the field's own handling.
        et_content.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        linearLayout = (LinearLayout) findViewById(R.id.common_linear_layout_id);
    }

    private void initAttr(Context context, @Nullable AttributeSet attr) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attr, R.styleable
                .InputView, 0, 0);
        int indexCount = array.getIndexCount();
        // Attributes are applied in the order the array yields them; enabled and my_background
        // both replace the field background, so whichever comes later decides it.
        for (int i = 0; i < indexCount; i++) {
            int index = array.getIndex(i);
            if (index == R.styleable.InputView_android_hint) {
                et_content.setHint(array.getString(index));
            } else if (index == R.styleable.InputView_titleName) {
                tv_title.setText(array.getString(index));
            } else if (index == R.styleable.InputView_my_background) {
                et_content.setBackgroundResource(array.getResourceId(index, android.R.drawable
                        .edit_text));
            } else if (index == R.styleable.InputView_have_background) {
                // have_background set to false clears the background, while true leaves the
                // current one.
                if (!array.getBoolean(index, true)) {
                    et_content.setBackgroundResource(0);
                }
            } else if (index == R.styleable.InputView_lines) {
                // The same value, default 1, sets both the line count and the maximum lines, so
                // the field stays at exactly that height.
                et_content.setLines(array.getInteger(index, 1));
                et_content.setMaxLines(array.getInteger(index, 1));
            } else if (index == R.styleable.InputView_android_imeOptions) { //imeOptions
                et_content.setImeOptions(array.getInteger(index, 0));
            } else if (index == R.styleable.InputView_android_inputType) { //inputType
                et_content.setInputType(array.getInteger(index, 0));
            } else if (index == R.styleable.InputView_android_enabled) { //enabled
                setEnable(array.getBoolean(index, true));
            } else if (index == R.styleable.InputView_my_drawableLeft) { //my_drawableLeft
                // Falls back to the platform edit_text drawable when the id is missing, and is
                // sized to its minimum width and height because setCompoundDrawables draws it
                // within its bounds.
                Drawable drawable = getResources().getDrawable(array.getResourceId(index,
                        android.R.drawable.edit_text));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_title.setCompoundDrawables(drawable, null, null, null);
            }
        }
        array.recycle();
    }

    /**
     * Enabled fields get bg_gray_solid_corner and disabled ones bg_reset_psw_input; a call made
     * after construction replaces any background set by attributes or by SquareInputView.
     */
    public void setEnable(boolean enable) {
        et_content.setEnabled(enable);
        et_content.setBackgroundResource(enable ? R.drawable.bg_gray_solid_corner : R.drawable
                .bg_reset_psw_input);
    }

    public EditText getEditText() {
        return et_content;
    }

    public String getContent() {
        return et_content.getText().toString();
    }

    public void setContent(String text) {
        et_content.setText(text);
    }

    public void setTitle(String text) {
        tv_title.setText(text);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener onClickListener) {
        if (onClickListener == null) {
            isIntercept = false;
        } else {
            super.setOnClickListener(onClickListener);
            isIntercept = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isIntercept;
    }
}

/*
 * Read-only row showing a title and a message, inflated from widget_msg_bar_view, with a divider
 * and an optional right arrow beside the message. XML attributes go through the same setters used
 * at runtime. Those setters keep copies of the strings, so getTitle and getMsg return what was
 * last set, not edits made directly through getTv_title or getTv_msg.
 */
package com.fenbevia.baseframe.widget.itemView;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbevia.baseframe.R;

/**
 * 文字展示
 */
public class MsgBarView extends RelativeLayout {

    private String title;
    private String msg;
    private TextView tv_title;
    private TextView tv_msg;
    private View divider;


    public MsgBarView(Context context) {
        super(context);
        // With no attributes, title and msg stay null and the divider keeps the visibility from
        // the layout.
        init(context, null);
    }
    public MsgBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public MsgBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_msg_bar_view, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_msg = (TextView) findViewById(R.id.tv_content);
        divider = findViewById(R.id.divider);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MsgBarView, 0, 0);
            int indexCount = a.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = a.getIndex(i);
                if (index == R.styleable.MsgBarView_msg_title) {
                    setTitle(a.getString(index));
                } else if (index == R.styleable.MsgBarView_msg) {
                    setMsg(a.getString(index));
                } else if (index == R.styleable.MsgBarView_show_divider) {
                    // The divider is shown by default when the attribute is present but holds no
                    // usable value.
                    displayDivider(a.getBoolean(index, true));
                } else if (index == R.styleable.MsgBarView_show_right_arrow) {
                    showRightArrow(a.getBoolean(index, false));
                }
            }
            a.recycle();
        }
    }

    /**
     * Hiding uses INVISIBLE, so the divider still takes up its space in the layout.
     */
    public void displayDivider(boolean display) {
        if (display)
            divider.setVisibility(VISIBLE);
        else
            divider.setVisibility(INVISIBLE);
    }

    public void showRightArrow(boolean display) {
        if (display) {
            // Intrinsic bounds size the arrow with no explicit bounds; passing false clears every
            // compound drawable on the message, not only the arrow.
            tv_msg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ico_right_arrow, 0);
        } else {
            tv_msg.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * The string is stored as well as displayed, and getTitle returns the stored value.
     */
    public void setTitle(String title) {
        this.title = title;
        tv_title.setText(title);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
        tv_msg.setText(msg);
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getTv_msg() {
        return tv_msg;
    }
}

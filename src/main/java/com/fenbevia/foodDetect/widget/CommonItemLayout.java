/*
 * Row layout inflated with a left text, a right text and a divider line. From XML attributes it
 * reads both texts, their colours, optional left and right icons, and whether the line shows. The
 * two-argument constructor reads all of these into fields before initViews copies them into the
 * inflated children, so the fields must be set before initViews runs. The other constructors keep
 * the field defaults.
 */
package com.fenbevia.foodDetect.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;

public class CommonItemLayout extends RelativeLayout {


    private String leftStr;
    private String rightStr;
    /**
     * Defaults are read from resources when the instance is created; the attribute constructor
     * falls back to the same colours.
     */
    private int leftColor = getResources().getColor(R.color.common_text_color);
    private int rightColor = getResources().getColor(R.color.gray_color);


    private int lineVisibility = VISIBLE;

    private TextView leftText;
    private TextView rightText;
    private View line;

    private int leftIconRes;
    private int rightIconRes;

    public CommonItemLayout(Context context) {
        super(context);
        initViews(context);
    }

    public CommonItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemLayout);
        // Attributes are read by their index within the CommonItemLayout styleable, so these
        // indexes must match the declared attribute order.
        leftStr = mTypedArray.getString(0);
        rightStr = mTypedArray.getString(3);
        leftColor = mTypedArray.getColor(1, getResources().getColor(R.color.common_text_color));
        rightColor = mTypedArray.getColor(4, getResources().getColor(R.color.gray_color));
        // The line shows by default; false gives INVISIBLE, which still keeps the line's space in
        // the layout.
        lineVisibility = mTypedArray.getBoolean(6, true) ? VISIBLE : INVISIBLE;
        // 0 means no icon, and initViews then skips the drawable.
        leftIconRes = mTypedArray.getResourceId(2, 0);
        rightIconRes = mTypedArray.getResourceId(5, 0);

        initViews(context);
    }

    public CommonItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Attaches the inflated row as children of this layout, so the findViewById lookups below
        // resolve.
        mInflater.inflate(R.layout.common_item_bar_layout, this, true);
        leftText = (TextView) findViewById(R.id.common_left);
        rightText = (TextView) findViewById(R.id.common_right);
        line = findViewById(R.id.common_line_id);

        leftText.setText(leftStr);
        leftText.setTextColor(leftColor);
        rightText.setText(rightStr);
        rightText.setTextColor(rightColor);
        line.setVisibility(lineVisibility);

        if (leftIconRes != 0) {
            Drawable leftDrawable = ContextCompat.getDrawable(getContext(), leftIconRes);
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // minimum width and height.
            leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
            leftText.setCompoundDrawables(leftDrawable, null, null, null);
        }

        if (rightIconRes != 0){
            Drawable rightDrawable = ContextCompat.getDrawable(getContext(), rightIconRes);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            rightText.setCompoundDrawables(null, null, rightDrawable, null);
        }
    }

    /**
     * Only stores the value; the views are filled in initViews, which runs from the constructors.
     */
    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
    }

    public void setLeftColor(int leftColor) {
        this.leftColor = leftColor;
    }

    public void setRightColor(int rightColor) {
        this.rightColor = rightColor;
    }

    /**
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setLineVisible(int visible) {
        this.lineVisibility = visible;
    }

    public TextView getTextLeft() {
        return leftText;
    }

    public TextView getTextRight() {
        return rightText;
    }


    public View getLine() {
        return line;
    }
}

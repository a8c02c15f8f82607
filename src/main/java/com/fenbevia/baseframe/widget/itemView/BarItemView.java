/*
 * Row view that inflates a title and content text pair into itself and fills them from XML
 * attributes: the title text, the content text and an optional icon at the left of the title. It
 * has only the two-argument constructor, so it is built from layout XML or with an explicit
 * attribute set.
 */
package com.fenbevia.baseframe.widget.itemView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.aa;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbevia.baseframe.R;
import com.fenbevia.baseframe.util.view.DensityUtil;

public class BarItemView extends LinearLayout {

    private Context mContext;
    private TextView tv_title;
    private TextView tv_content;

    public BarItemView(Context context, @aa AttributeSet attrs) {
        super(context, attrs);
        // Inflation must run first so tv_title and tv_content exist before initAttr writes to
        // them.
        initView(context);
        initAttr(context, attrs);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.widget_bar_item, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    private void initAttr(Context context, @aa AttributeSet attr) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attr, R.styleable.BarItemView, 0, 0);

        int indexCount = array.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = array.getIndex(i);
            if (index == R.styleable.BarItemView_titleIcon) {
                // ic_forward is the fallback resource id; a null drawable leaves the title with no
                // icon.
                Drawable drawable = ContextCompat.getDrawable(context, array.getResourceId
                        (index, R.drawable.ic_forward));
                if (drawable != null) {
                    // setCompoundDrawables uses the drawable's bounds, so they are set explicitly:
                    // a fixed 50-pixel square in the layout preview, and 25 dp converted to pixels
                    // on a device, e.g. 50 px at density 2.
                    if (isInEditMode()) {
                        drawable.setBounds(0, 0, 50, 50);
                    } else {
                        drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 25), DensityUtil
                                .dip2px(mContext, 25));
                    }
                    tv_title.setCompoundDrawables(drawable, null, null, null);
                }
            } else if (index == R.styleable.BarItemView_title) {
                tv_title.setText(array.getString(index));
            } else if (index == R.styleable.BarItemView_content) {
                tv_content.setText(array.getString(index));
            }
        }
        array.recycle();
    }

    public void setContent(String content){
        tv_content.setText(content);
    }

    public TextView getTv_content() {
        return tv_content;
    }
}

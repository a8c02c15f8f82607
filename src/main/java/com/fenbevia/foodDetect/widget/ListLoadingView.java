/*
 * Footer row shown while a list loads more items: inflates listfooter_more into itself and exposes
 * setters for its message text and progress bar.
 */
package com.fenbevia.foodDetect.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;

/**
 * 列表滑动到底部加载更多view
 */
public class ListLoadingView extends LinearLayout{

    private TextView loadMoreText;
    private ProgressBar loadingBar;

    public ListLoadingView(Context context){
        this(context, null);
    }

    public  ListLoadingView(Context context, AttributeSet attributeSet){
        super(context,attributeSet);
        LayoutInflater.from(context).inflate(R.layout.listfooter_more,this);
        loadMoreText = (TextView)findViewById(R.id.load_more);
        // Both lookups must run after inflate, because the setters use these fields without null
        // checks.
        loadingBar = (ProgressBar)findViewById(R.id.pull_to_refresh_progress);
    }

    public void setLoadingText(String msg){
        // A null or empty message clears the text instead of passing null on.
        loadMoreText.setText(TextUtils.isEmpty(msg) ? "" : msg);
    }

    public void setLoadingBarVisibility(boolean visibility){
        // false uses GONE, so a hidden bar takes no space instead of leaving a gap.
        loadingBar.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setLoadingState(String msg, boolean visibility){
        setLoadingText(msg);
        setLoadingBarVisibility(visibility);
    }

}

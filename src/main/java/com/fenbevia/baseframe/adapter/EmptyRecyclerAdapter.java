/*
 * Shows an empty-state view as the last row while the adapter holds no data items. The constructor
 * hands a new FrameLayout to HeaderFooterAdapter as the footer, fills it with the layout from
 * generateEmptyView, and registers a count listener. Each count change then toggles that layout's
 * visibility and, in an attached RecyclerView, gives it a minimum height. It also rebinds the
 * footer row. isFooterVisible follows the empty layout, so that rebind collapses the footer to
 * zero height once data exists.
 */
package com.fenbevia.baseframe.adapter;

import android.content.Context;
import android.support.annotation.aa;
import android.support.annotation.z;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.baseframe.R;
import com.fenbevia.baseframe.annotation.EmptyHintAnnotation;
import com.fenbevia.baseframe.listener.OnDataCountListener;

import java.util.List;

public abstract class EmptyRecyclerAdapter<T,H extends BaseHolder> extends HeaderFooterAdapter<T,H> {

    private View emptyLayout;
    private View emptyView;
    private RecyclerView recyclerView;

    private OnDataCountListener onDataCountListener = new OnDataCountListener() {
        @Override
        public void onCount(int count) {
            if (EmptyRecyclerAdapter.this.emptyLayout != null){
                // Visible only at zero data items; header and footer rows are not counted.
                final boolean showEmptyLayout = EmptyRecyclerAdapter.this.getDataCount() < 1 ;
                if (showEmptyLayout) {
                    if (EmptyRecyclerAdapter.this.emptyLayout.getVisibility() != View.VISIBLE) {
                        EmptyRecyclerAdapter.this.emptyLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (EmptyRecyclerAdapter.this.emptyLayout.getVisibility() != View.GONE){
                        EmptyRecyclerAdapter.this.emptyLayout.setVisibility(View.GONE);
                    }
                }
                if (showEmptyLayout && EmptyRecyclerAdapter.this.recyclerView != null){
                    final View headerView = getHeader();
                    final int height = recyclerView.getHeight() - (headerView != null ? headerView.getHeight() : 0);
                    // The minimum height fills what the RecyclerView shows below the header but
                    // never drops below the layout's current height: a 1000 px list with a 200 px
                    // header gives 800, unless the layout is already 900 tall, which keeps 900.
                    emptyLayout.setMinimumHeight(height < emptyLayout.getHeight() ? emptyLayout.getHeight() : height);
                }
                EmptyRecyclerAdapter.this.onEmptyLayoutVisibleChange(emptyLayout,showEmptyLayout);
                // getItemCount minus one is always the footer, since the FrameLayout footer is
                // never null; rebinding it reapplies the footer height from isFooterVisible.
                EmptyRecyclerAdapter.this.notifyItemChanged(getItemCount() - 1);
            }
        }
    };

    public EmptyRecyclerAdapter(Context context, @aa View header, @aa List<T> list){
        super(header,list,new FrameLayout(context));
        // The listener field is initialised before this body runs, so it is non-null here; until a
        // count change or resetEmptyItem, the empty layout stays hidden even for an empty list.
        addOnCountListener(onDataCountListener);
        onInitFooterLayout((FrameLayout) getFooter());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Only the RecyclerView last recorded is forgotten; detaching from another one leaves it
        // in place.
        if (this.recyclerView == recyclerView){
            this.recyclerView = null;
        }
    }

    @Override
    public boolean isFooterVisible() {
        return emptyLayout != null && emptyLayout.getVisibility() == View.VISIBLE;
    }

    protected View generateEmptyView(Context context){
        // hasHeader is already known, as the superclass constructor set it; this runs from the
        // constructor, so an override cannot use fields its own subclass declares, which are still
        // unset.
        View v = LayoutInflater.from(context).inflate(hasHeader()? R.layout.empty_page_layout : R.layout.empty_page_layout_full,null);
        final TextView emptyTxt = (TextView) v.findViewById(R.id.common_empty);
        // The default hint is a fixed non-empty text, so it is applied unless an override returns
        // an empty or null string.
        if (!TextUtils.isEmpty(getEmptyHint())) {
            emptyTxt.setText(getEmptyHint());
        }
        return v;
    }

    public void setEmptyText(String str){

    }

    public void setEmptyImg(int res){

    }

    public void setEmptyView(@z View view){
        this.emptyView = view;
    }

    protected String getEmptyHint(){
        return "什么都没有哦";
    }

    protected void onInitFooterLayout(FrameLayout footer){
        emptyLayout = generateEmptyView(footer.getContext());
        // Both sizes are -1, MATCH_PARENT, so the empty layout fills the footer frame.
        footer.addView(emptyLayout,-1,-1);
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.GONE);
            // getClass finds the annotation on the concrete subclass; its string resource replaces
            // the hint text set in generateEmptyView.
            if (getClass().isAnnotationPresent(EmptyHintAnnotation.class)){
                final EmptyHintAnnotation hintAnnotation = getClass().getAnnotation(EmptyHintAnnotation.class);
                final TextView textView = (TextView) emptyLayout.findViewById(R.id.common_empty);
                if (textView != null){
                    textView.setText(hintAnnotation.getHintStringRes());
                }
            }
        }
    }

    protected void onEmptyLayoutVisibleChange(View emptyLayout, boolean visible){

    }

    public void resetEmptyItem(){
        // Recomputes visibility and height from the current data count without touching the data,
        // for example once the RecyclerView has been laid out and has a height.
        onDataCountListener.onCount(getDataCount());
    }

}

/*
 * Shows an empty page in place of list rows by putting it inside a FrameLayout that always serves
 * as the footer. A count listener registered in the constructor shows or hides that page whenever
 * the data count changes. It also stretches the page to fill the list below the header and asks
 * the footer row to re-layout. The adapter remembers the recycler it is attached to, and
 * postDelayedSafely uses the empty page or that recycler to run delayed tasks.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.annotation.EmptyHint;
import com.fenbevia.foodDetect.listener.CounterListener;

import java.util.List;

/**
 * 支持空白页显示的RecyclerView.Adapter
 * 构造函数中参数headerView和items可以为null
 */

public abstract class EmptyRecyclerAdapter<T,H extends BaseHolder> extends HeaderFooterAdapter<T,H> {
    private View emptyView;
    private RecyclerView recyclerView;

    public EmptyRecyclerAdapter(Context context, @Nullable View headerView, @Nullable List<T> items) {
        // The footer container is never null, so every instance of this adapter has a footer row
        // at the last position.
        super(headerView, items, new FrameLayout(context));
        // countListener comes from a field initializer, which runs after super() returns, so it is
        // already set here.
        addCountListener(countListener);
        // 默认将空页面的容器添加为页脚
        initEmptyView((FrameLayout) getFooterView());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The stored recycler is forgotten only if it is the one being detached from.
        if (this.recyclerView == recyclerView){
            this.recyclerView = null;
        }
    }

    @Override
    public boolean isFooterVisible() {
        // The footer counts as visible only while the empty page is shown, so updateFooterLayout
        // collapses it to height 0 whenever there is data.
        return emptyView != null && emptyView.getVisibility() == View.VISIBLE;
    }

    private CounterListener countListener = new CounterListener() {
        @Override
        public void onCount(int count) {
            if (emptyView != null) {
                // The count argument is ignored; emptiness is read from getDataCount, which
                // excludes header and footer.
                boolean emptyViewVisible = getDataCount() < 1;
                if (emptyViewVisible) {
                    if (emptyView.getVisibility() != View.VISIBLE)  emptyView.setVisibility(View.VISIBLE);
                } else {
                    if (emptyView.getVisibility() != View.GONE) emptyView.setVisibility(View.GONE);
                }


                // 空页面高度至少为列表高度减去头部高度
                if (emptyViewVisible && recyclerView != null) {
                    int headerHeight = 0;
                    View view = getHeaderView();
                    if (view != null) headerHeight = view.getHeight();
                    int minHeight = recyclerView.getHeight() - headerHeight;
                    // For example, a 1200 px list with a 300 px header gives 900; if the page is
                    // already 1000 px high, it keeps 1000.
                    emptyView.setMinimumHeight(minHeight < emptyView.getHeight() ? emptyView.getHeight() : minHeight);
                }

                onEmptyVisibilityChanged(emptyView, emptyViewVisible);
                /* 通知更新页脚布局*/
                notifyItemChanged(getItemCount() - 1);
            }
        }
    };

    protected View createEmptyView(Context context) {
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialised.
        return LayoutInflater.from(context).inflate(hasHeader() ? R.layout.empty_page_layout: R.layout.empty_page_layout_full,null);
    }

    protected void initEmptyView(FrameLayout container){
        // 默认采用页脚的方式显示空白页面
        emptyView = createEmptyView(container.getContext());
        if (emptyView != null) {
            container.addView(emptyView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            emptyView.setVisibility(View.GONE);

            // 通过注解设定空页面的样式
            Class<?> cls = getClass();
            if (cls.isAnnotationPresent(EmptyHint.class)) {
                EmptyHint emptyHint = cls.getAnnotation(EmptyHint.class);
                // A background drawable takes precedence over a background color; a value of -1 or
                // less leaves that attribute unset.
                if (emptyHint.backgroundResId() > -1) {
                    emptyView.setBackgroundResource(emptyHint.backgroundResId());
                } else if (emptyHint.backgroundColorResId() > -1) {
                    emptyView.setBackgroundColor(ContextCompat
                            .getColor(emptyView.getContext(), emptyHint.backgroundColorResId()));
                }
                TextView tvHint = (TextView) emptyView.findViewById(R.id.common_empty);
                if (tvHint != null && emptyHint.textResId() > -1) {
                    tvHint.setText(emptyHint.textResId());
                }
            }
        }
    }

    protected void onEmptyVisibilityChanged(View emptyView, boolean emptyViewVisible){

    }

    public void updateEmptyView() {
        countListener.onCount(getDataCount());
    }

    protected void postDelayedSafely(Runnable task,long delay){
        if (task != null) {
            // Negative delays are clamped to 0; with neither view available, the task runs at once
            // on the calling thread.
            if (delay < 0) {
                delay = 0;
            }
            if (emptyView != null) {
                emptyView.postDelayed(task, delay);
            } else if (recyclerView != null) {
                recyclerView.postDelayed(task, delay);
            } else {
                task.run();
            }
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}

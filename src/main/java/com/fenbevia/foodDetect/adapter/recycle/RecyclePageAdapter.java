/*
 * Adds load-more to an empty-aware list adapter. Each time a row is detached while scrolling, the
 * distance between the last attached position and the detached position decides whether the list
 * end is near and the subclass's loadMore must fetch another page. Two footer views are added into
 * the empty-view frame, one for loading and one for the last item, and shown or hidden as loading
 * starts, stops or the last page is reached. The loadingMore flag is set when a fetch starts and
 * is cleared by hideLoadingFooter; until then no further page loads.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fenbevia.foodDetect.R;

/**
 * 滑动到底时自动加载更多
 *
 */
public abstract class RecyclePageAdapter<T, H extends BaseHolder> extends EmptyRecyclerAdapter<T, H> {

    private View lastItemFooter;
    private View loadingFooter;
    /**
     * True from the start of a load-more until hideLoadingFooter clears it; while true,
     * onLoadMoreCheck does nothing.
     */
    private boolean loadingMore;
    /**
     * Adapter position of the most recently attached holder, compared with the next detached one
     * to measure the scroll gap.
     */
    private int lastPosition;
    /**
     * Bound to the main looper, so footer changes posted from any thread run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Context context;

    public RecyclePageAdapter(@NonNull Context context) {
        this(context, null);
    }


    public RecyclePageAdapter(@NonNull Context context, @Nullable View emptyView) {
        super(context, emptyView, null);
        this.context = context;
    }

    @Override
    protected void bindFooter(HeaderFooterAdapter.FooterHolder holder) {
        // Updates the last-item footer before the base binds the footer, so it appears once the
        // last page holds data.
        updateFooterVisibility(lastItemFooter);
        super.bindFooter(holder);
    }

    @Override
    public boolean isFooterVisible() {
        return lastItemFooter.getVisibility() == View.VISIBLE ||
                loadingFooter.getVisibility() == View.VISIBLE ||
                super.isFooterVisible();
    }

    public void onHolderAttached(BaseHolder holder) {
        super.onViewAttachedToWindow(holder);
        lastPosition = holder.getAdapterPosition();
    }

    public void onHolderDetached(BaseHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getAdapterPosition();
        onLoadMoreCheck(lastPosition, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        onHolderAttached((BaseHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        onHolderDetached((BaseHolder) holder);
    }

    /**
     * 判断是否加载更多
     */
    protected void onLoadMoreCheck(int previous, int current) {
        int gap = Math.abs(current - previous);
        if (!isLoadingMore()) {

            // Needs a gap of at least 2, a gap minus one that differs from the item count, and
            // more pages left.
            final boolean canLoadMore = gap - 1 > 0
                    && gap - 1 != getItemCount()
                    && !isLastPage();

            // Example: last attached 27, detached 7 gives gap 20; with getItemCount 30 and 2
            // header/footer rows, 30-(20+1+2)=7 matches, so loading starts.
            if (canLoadMore && current == getItemCount() - (gap + 1 + getHeaderFooterCount())) {
                setLoadingMore();
                if (loadingFooter.getVisibility() != View.VISIBLE) {
                    loadingFooter.setVisibility(View.VISIBLE);
                }
                // The offset is the current data count, so the next page starts after the rows
                // already held; the flag set above blocks repeat calls.
                loadMore(getDataCount(), gap);
            }
        }
    }

    /**
     * 隐藏底部加载视图
     */
    protected final void hideLoadingFooter() {
        // The hide runs later on the main thread, while the flag below is cleared straight away.
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (loadingFooter.getVisibility() != View.GONE) {
                    loadingFooter.setVisibility(View.GONE);
                }
            }
        });
        clearLoadingMore();
    }

    public Context getContext() {
        return context;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    protected final void setLoadingMore() {
        loadingMore = true;
    }

    protected final void clearLoadingMore() {
        loadingMore = false;
    }

    protected void postOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    protected void postDelayedOnMainThread(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    protected abstract void loadMore(int offset, int gap);

    protected View createLoadingFooter(Context context) {
        final int resId = R.layout.loading_footer_layout;
        // Inflated with no parent; initEmptyView supplies match-parent width and wrap-content
        // height when adding it.
        return LayoutInflater.from(context).inflate(resId, null);
    }

    protected View createLastItemFooter(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.last_item_footer_layout, null);
    }

    @Override
    protected void initEmptyView(FrameLayout emptyView) {
        super.initEmptyView(emptyView);
        lastItemFooter = createLastItemFooter(emptyView.getContext());
        // Both footers live inside the empty-view frame and start hidden; isFooterVisible counts
        // either one being visible as a visible footer.
        emptyView.addView(lastItemFooter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingFooter = createLoadingFooter(emptyView.getContext());
        emptyView.addView(loadingFooter, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lastItemFooter.setVisibility(View.GONE);
        loadingFooter.setVisibility(View.GONE);
    }

    protected void updateFooterVisibility(View footer) {
        // Visible only when no further page exists and at least one data row is loaded, so an
        // empty list never shows the last-item footer.
        final int newFooterState = isLastPage() && getDataCount() > 0
                ? View.VISIBLE : View.GONE;

        footer.setVisibility(newFooterState);
    }

    protected abstract boolean isLastPage();

}

/*
 * Smoothly scrolls a RecyclerView to its last item.
 */
package com.fenbevia.foodDetect.request;

import android.support.v7.widget.RecyclerView;

/**
 * 滚动列表到底部
 */
public class ScrollToBottomTask implements Runnable {

  private final RecyclerView recyclerView;

  public ScrollToBottomTask(RecyclerView recyclerView) {
    this.recyclerView = recyclerView;
  }

  @Override public void run() {
    // An empty adapter gives -1, which is clamped to 0.
    int position = recyclerView.getAdapter().getItemCount() - 1;
    recyclerView.smoothScrollToPosition(position < 0 ? 0 : position);
  }
}

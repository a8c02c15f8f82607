/*
 * Turns horizontal scroll distance into a ruler value and snaps the ruler after a fling or drag.
 * It sums dx into totalDx, derives the item index under the centre, clamps it into the owning
 * ruler's range and passes it to onValueChanged, which subclasses override. When scrolling stops
 * it snaps once, then re-arms only on the next drag.
 */
package com.fenbevia.foodDetect.widget.calibration_view;

import android.support.v7.widget.RecyclerView;

public class MyOnScrollListener extends RecyclerView.OnScrollListener {

    private float itemWidth; // Item宽度
    private int totalDx;
    private float containerWidth; // recycler view容器宽度
    private boolean autoScroll = true;
    private float position;
    private CalibrationRecyclerView recyclerView;

    public MyOnScrollListener(float itemWidth, float containerWidth, CalibrationRecyclerView recyclerView) {

        this.itemWidth = itemWidth;
        this.containerWidth = containerWidth;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        totalDx += dx;
        // This equals (totalDx + half the container) / itemWidth - 1. With itemWidth 60, container
        // 600 and totalDx 1200 it gives 24, which is reported as 24 - 20 = 4 after clamping.
        position = (totalDx / itemWidth + (totalDx + containerWidth) / itemWidth)/2 - 1;
        int value = (int) position;
        value = Math.min(Math.max(value + CalibrationRecyclerView.OFFSET, this.recyclerView.getMinValue()), this.recyclerView.getMaxValue());
        onValueChanged(recyclerView, value);
    }

    public void onValueChanged(RecyclerView recyclerView, int value) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE && autoScroll) {
            int scrollDx = (int) (itemWidth * Math.round(position + 1) - 0.5f * containerWidth) - totalDx;
            recyclerView.smoothScrollBy(scrollDx, 0);
            // Clearing the flag stops the idle state that follows this snap from snapping again.
            autoScroll = false;

            // For example, with minimum 1 a position of 10 is below 21, so the list scrolls
            // forward by 11 item widths.
            if (position < this.recyclerView.getMinValue() - CalibrationRecyclerView.OFFSET) {
                int moveX = (int) ((-1.0f * position - CalibrationRecyclerView.OFFSET + this.recyclerView.getMinValue()) * itemWidth);
                recyclerView.smoothScrollBy(moveX, 0);
            } else if (position > this.recyclerView.getMaxValue() - CalibrationRecyclerView.OFFSET) {
                int moveX = (int) ((-1.0f * position - CalibrationRecyclerView.OFFSET + this.recyclerView.getMaxValue()) * itemWidth);
                recyclerView.smoothScrollBy(moveX, 0);
            }
        } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            autoScroll = true;
        }
    }
}

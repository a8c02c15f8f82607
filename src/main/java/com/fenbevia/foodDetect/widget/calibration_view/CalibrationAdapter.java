/*
 * Supplies labelled ruler segments to the horizontal list of CalibrationRecyclerView. Each list
 * entry is an Integer value, and every holder wraps a new CalibrationItemView. Binding writes the
 * value as the segment's label only when it falls inside the owning ruler's current range, so
 * segments past either end stay blank.
 */
package com.fenbevia.foodDetect.widget.calibration_view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenbevia.foodDetect.adapter.recycle.BaseRecycleAdapter;

import java.util.List;

public class CalibrationAdapter
        extends BaseRecycleAdapter {

    private Context context;
    private CalibrationRecyclerView calibrationView;


    public CalibrationAdapter(
            List<Integer> list,
            Context context,
            CalibrationRecyclerView calibrationView) {

        super(list);
        this.context = context;
        this.calibrationView = calibrationView;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object object) {
        bindValue((ViewHolder) holder, position, (Integer) object);
    }

    public void bindValue(ViewHolder holder, int position, Integer value) {


        // The lower bound is two below the minimum. With the default range 1 to 3000 and entries
        // stepping by five from -20, labels show for 0 through 3000, while entries -20 to -5 and
        // 3005 upward stay blank.
        if (value >= calibrationView.getMinValue() - 2
                && value <= calibrationView.getMaxValue()) {

            holder.calibrationItemView.setText(String.valueOf(value));
        } else {
            holder.calibrationItemView.setText("");

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new CalibrationItemView(context));
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        CalibrationItemView calibrationItemView;

        public ViewHolder(View itemView) {
            super(itemView);
            this.calibrationItemView = (CalibrationItemView) itemView;
        }
    }
}

/*
 * Shows a single-choice list of sport level labels where one row is marked selected. The selection
 * is held as a position in this adapter. A tap moves the selection, redraws every row and reports
 * the new position as a string to the inherited listener.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.recycle.BaseHolder;
import com.fenbevia.foodDetect.adapter.recycle.BaseRecycleAdapter;

import java.util.List;

public class SportLevelAdapter extends BaseRecycleAdapter implements View.OnClickListener {

    /**
     * Position 0 is selected at first; -1 means no row is selected.
     */
    private int selectedPosition = 0;

    public SportLevelAdapter(List levels) {
        super(levels);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object data) {
        bindLevel((SportLevelHolder) holder, position, (String) data);
    }

    public SportLevelHolder createHolder(ViewGroup parent, int viewType) {
        SportLevelHolder holder = new SportLevelHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_single_choice, parent, false));
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    public void bindLevel(SportLevelHolder holder, int position, String level) {
        // The position tag lets the one shared click listener know which row was tapped.
        holder.itemView.setTag(R.id.common_position, position);
        holder.textView.setText(level == null ? "" : level);
        // Each bind sets selected to true or false, so a recycled row never keeps an old mark.
        holder.textView.setSelected(position == selectedPosition);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container_id:
                // A row without a position tag clears the selection to -1.
                selectedPosition = v.getTag(R.id.common_position) instanceof Integer ?
                        (int) v.getTag(R.id.common_position) : -1;
                // Every row is redrawn, so the old row loses its mark and the new row gains it.
                notifyDataSetChanged();
                if (listener != null) {
                    // The position is sent as text; for example, tapping the third row sends "2".
                    listener.accept(String.valueOf(selectedPosition));
                }
                break;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    static class SportLevelHolder extends BaseHolder {

        TextView textView;

        public SportLevelHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.common_text_view_id);
        }
    }
}

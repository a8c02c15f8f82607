/*
 * Supplies text for a two-dimensional panel table whose data is a list of rows, each a list of
 * cell texts. Row 0 is styled as a black header and the other rows as plain body cells. The panel
 * asks for row and column counts, creates a holder per cell, then binds each cell by row and
 * column. A tap on any cell reports only that cell's row index to the position listener.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.graphics.Color;

import com.fenbevia.foodDetect.R;

import java.util.ArrayList;
import java.util.List;

public class MonthAnalyzeAdapter extends ninja.poepoe.library.PanelAdapter implements View.OnClickListener {

    private List<List<CharSequence>> data;
    private OnPositionClickListener listener;

    public MonthAnalyzeAdapter(List<List<CharSequence>> data) {
        this.data = data;
    }

    public MonthAnalyzeAdapter() {
        // With the default constructor the table starts with zero rows.
        this(new ArrayList<List<CharSequence>>(0));
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public int getColumnCount() {
        // The column count is taken from the first row, so every row must have at least that many
        // cells; with no rows at all, get(0) throws.
        return data.get(0).size();
    }

    @Override
    public int getItemViewType(int row, int column) {
        return super.getItemViewType(row, column);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        CharSequence value = data.get(row).get(column);
        MonthAnalyzeHolder viewHolder = (MonthAnalyzeHolder) holder;
        // Only the row is tagged, so cells in the same row report the same position whatever their
        // column.
        viewHolder.textView.setTag(R.id.common_position, row);
        viewHolder.textView.setText(value);
        // The first column is a little narrower (at least 5 ems) than the data columns (at least 6
        // ems).
        viewHolder.textView.setMinEms(column == 0 ? 5 : 6);
        viewHolder.textView.setMaxLines(row == 0 ? 2 : 1);
        // Header cells take exactly two lines so that long titles can wrap, and body cells take
        // exactly one; setLines fixes the height so recycled cells line up.
        viewHolder.textView.setLines(row == 0 ? 2 : 1);
        // 第一行作为属性行
        viewHolder.textView.setBackgroundColor(row == 0 ? Color.BLACK : Color.TRANSPARENT);
        // Both branches are set on every bind because holders are recycled between header and body
        // cells.
        viewHolder.textView.setTextColor(ContextCompat.getColor(holder.itemView.getContext(),
                row == 0 ? android.R.color.white : R.color.common_text_color));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MonthAnalyzeHolder holder = new MonthAnalyzeHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_month_analyze_layout, parent, false));
        // One listener serves every cell; the cell's identity comes from its tag, not from the
        // listener.
        holder.textView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_text_view:
                if (listener != null) {
                    // An untagged view falls back to row 0, the header row.
                    int position = v.getTag(R.id.common_position) instanceof Integer ?
                            (int) v.getTag(R.id.common_position) : 0;
                    listener.onPositionClick(position);
                }
                break;
        }
    }

    public void setOnPositionClickListener(OnPositionClickListener listener) {
        this.listener = listener;
    }

    static class MonthAnalyzeHolder extends RecyclerView.ViewHolder {

        TextView textView;

        MonthAnalyzeHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.common_text_view);
        }
    }

    public interface OnPositionClickListener {

        void onPositionClick(int position);
    }
}

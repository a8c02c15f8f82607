// Stand-in for ScrollablePanel (ninja.poepoe.library): a horizontally scrolling table of rows x columns whose cells come from a PanelAdapter.
package ninja.poepoe.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;

public class ScrollablePanelView extends HorizontalScrollView {

    private final TableLayout table;

    private PanelAdapter adapter;

    public ScrollablePanelView(Context context) {
        this(context, null);
    }

    public ScrollablePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        table = new TableLayout(context);
        addView(table, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(PanelAdapter adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public PanelAdapter getAdapter() {
        return adapter;
    }

    /** Builds the table again from the adapter. */
    public void notifyDataSetChanged() {
        // Every cell gets a new holder and none is reused, and nothing stays pinned, unlike
        // ScrollablePanel, which recycles cells and pins its first row and column.
        table.removeAllViews();
        if (adapter == null) {
            return;
        }
        int rows = adapter.getRowCount();
        for (int row = 0; row < rows; row++) {
            TableRow tableRow = new TableRow(getContext());
            int columns = adapter.getColumnCount();
            for (int column = 0; column < columns; column++) {
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(tableRow, adapter.getItemViewType(row, column));
                adapter.onBindViewHolder(holder, row, column);
                tableRow.addView(holder.itemView);
            }
            table.addView(tableRow);
        }
    }
}

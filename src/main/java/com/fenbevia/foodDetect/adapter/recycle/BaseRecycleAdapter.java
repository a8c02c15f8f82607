/*
 * Holds a list of items for a RecyclerView and keeps the view and a set of count listeners in step
 * with it. Every add, replace, remove and clear edits the list and sends the matching RecyclerView
 * change notice. Unless told not to, it also reports the new size to each count listener.
 * Subclasses bind rows through bindItem and may override the mutators; replaceItems calls
 * addItems, so an override of addItems also governs replacement.
 */
package com.fenbevia.foodDetect.adapter.recycle;

import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.fenbevia.foodDetect.app.AppManager;
import com.fenbevia.foodDetect.listener.CounterListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 列表适配器基类,增加条目改变监听器的管理
 */
@SuppressWarnings({"unchecked", "unused"})
public abstract class BaseRecycleAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    protected DataListener<T> listener;
    private List<T> items;
    private List<CounterListener> countListeners;


    public abstract void bindItem(H holder, int position, T item);

    public BaseRecycleAdapter() {
        this(null);
    }

    public BaseRecycleAdapter(List<T> items) {
        // The given list is kept by reference, not copied, so edits through the adapter change the
        // caller's list; null becomes an empty list.
        this.items = items != null ? items : new ArrayList<T>(0);
        countListeners = new LinkedList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows above it move.
        return position;
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        bindItem(holder, position, getItem(position));
    }

    public T getItem(int position) {
        // Positions past the end return null rather than throwing; a negative position still
        // reaches List.get.
        return position < getItemCount() ? items.get(position) : null;
    }

    public void addCountListener(CounterListener countListener) {
        if (countListener != null) {
            countListeners.add(countListener);
        }
    }

    public void removeCountListener(CounterListener countListener) {
        if (countListener != null) {
            countListeners.remove(countListener);
        }
    }

    protected void showToast(String msg) {
        Toast.makeText(AppManager.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showToastRes(int msgRes) {
        Toast.makeText(AppManager.getInstance(), AppManager.getInstance().getString(msgRes), Toast.LENGTH_SHORT).show();
    }

    public List<T> getItems() {
        return items;
    }

    public void addItem(T item) {
        addItem(item, true);
    }

    public void addItem(T item, boolean notifyListeners) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
        if (notifyListeners) {
            notifyCountListeners();
        }
    }

    public void addItems(List<T> items) {
        addItems(items, true);
    }

    public void addItems(List<T> items, boolean notifyListeners) {
        final int start = getItemCount();
        this.items.addAll(items);
        // The range starts at the old count, captured before addAll: 5 existing plus 3 new
        // notifies positions 5 to 7.
        notifyItemRangeInserted(start, items.size());
        if (notifyListeners) {
            notifyCountListeners();
        }
    }

    public void replaceItems(List<T> items) {
        replaceItems(items, true);
    }

    public void replaceItems(List<T> items, boolean notifyListeners) {
        this.items.clear();
        // The list is cleared and announced first, so count listeners fire only once, from
        // addItems, with the new size.
        notifyDataSetChanged();
        addItems(items, notifyListeners);
    }

    public void removeItem(T item) {
        removeItem(item, true);
    }

    public void removeItem(T item, boolean notifyListeners) {
        // The item must be in the list; indexOf returns -1 for a missing one, and remove(-1)
        // throws.
        int pos = items.indexOf(item);
        items.remove(pos);
        if (items.size() > 0) {
            notifyItemRemoved(pos);
        } else {
            // Removing the last item refreshes the whole list instead of one position.
            notifyDataSetChanged();
        }
        if (notifyListeners) {
            notifyCountListeners();
        }
    }

    public void clearItems() {
        clearItems(true);
    }

    public void clearItems(boolean notifyListeners) {
        int count = items.size();
        items.clear();
        // The count is captured before clear so the removed range covers the old size.
        notifyItemRangeRemoved(0, count);
        if (notifyListeners) {
            notifyCountListeners();
        }
    }

    protected void notifyCountListeners() {
        for (CounterListener listener : countListeners) {
            if (listener != null) {
                listener.onCount(items.size());
            }
        }
    }

    public void setDataListener(DataListener<T> listener) {
        this.listener = listener;
    }

    public interface DataListener<T> {
        public void accept(T t);
    }
}

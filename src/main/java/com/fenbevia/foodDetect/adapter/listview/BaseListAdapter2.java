/*
 * Base list adapter holding items in a list. It uses a view-holder pattern in getView and tells
 * any number of CounterListeners the item count after each notifyDataSetChanged. The add, replace
 * and remove helpers change the list and then notify, so listeners see the new count. Subclasses
 * supply view creation, holder creation and binding; obtainView and getHolder can be overridden to
 * choose by position.
 */
package com.fenbevia.foodDetect.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenbevia.foodDetect.listener.CounterListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseListAdapter2<T, H> extends BaseAdapter {
    private Context context;
    private List<CounterListener> listeners;
    /**
     * A null initial list becomes an empty ArrayList with capacity 15; a given list is used as is.
     */
    private List<T> items;

    public BaseListAdapter2(Context context) {
        this(context, null);
    }

    public BaseListAdapter2(Context context, List<T> initialDatas) {
        this.context = context;
        this.items = initialDatas == null ? new ArrayList<T>(15) : initialDatas;
        // Nulls are never added. Duplicates are allowed, and a listener added twice is called
        // twice.
        listeners = new LinkedList<>();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        for (CounterListener listener : listeners) {
            if (listener != null)
                listener.onCount(getCount());
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        H holder;
        if (convertView == null) {
            // Position only matters when a new row is built; a recycled convertView keeps the
            // layout it was built with.
            view = obtainView(context, position);
            holder = getHolder(view, position);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (H) view.getTag();
        }
        // Binding runs for both new and recycled rows.
        bindView(holder, position, view, parent, getItem(position));
        return view;
    }

    protected abstract View createView(Context context);

    protected abstract void bindView(H holder, int position, View view, ViewGroup parent, T item);

    protected abstract H createHolder(View view);

    /**
     * 可以重载为实现不同列表项布局
     */
    public View obtainView(Context context, int position) {
        return createView(context);
    }

    /**
     * 可以重载为实现多种列表项布局
     */
    protected H getHolder(View view, int position) {
        return createHolder(view);
    }

    /**
     * 添加超类要监听的事件
     */
    public void addListener(CounterListener listener) {
        if (listener != null)
            listeners.add(listener);
    }

    /**
     * 移去超类不监听的事件
     */
    public void removeListener(CounterListener listener) {
        // List.remove drops only the first matching listener.
        if (listener != null)
            listeners.remove(listener);
    }

    /**
     * 显示吐司消息
     */
    protected void showToast(String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    protected void showToastRes(int res) {
        // Resolves a string resource through the adapter's context before showing it.
        showToast(context.getString(res));
    }

    public Context getContext() {
        return context;
    }

    public List<T> getItems() {
        return items;
    }

    public void addItem(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addItems(List<T> result) {
        items.addAll(result);
        notifyDataSetChanged();
    }

    public void replaceItems(List<T> result) {
        items.clear();
        items.addAll(result);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Removes the first element equal to item. If it is absent, nothing changes, but listeners
        // are still notified.
        items.remove(item);
        notifyDataSetChanged();
    }

}

/*
 * Keeps a list of items for a RecyclerView and pairs each list change with the matching insert,
 * remove or range notification. Unless the caller opts out, it then tells every registered count
 * listener the new list size. Binding goes through getItem, so a subclass only implements the
 * three-argument onBindViewHolder, which receives the item itself. The list passed in is kept and
 * exposed by getDataList, so changes made to it directly skip both kinds of notification.
 */
package com.fenbevia.baseframe.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.fenbevia.baseframe.application.AppManager;
import com.fenbevia.baseframe.listener.OnDataCountListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseRecycleAdapter<T,H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    private List<T> dataList;
    private List<OnDataCountListener> listeners;
    protected OnRecycleItemClickListener<T> onRecycleItemClickListener;

    public BaseRecycleAdapter(){
        this(null);
    }

    public BaseRecycleAdapter(List<T> list){
        // A null list becomes an empty ArrayList, so getItemCount and the mutators never meet
        // null.
        this.dataList = (list == null ? new ArrayList<T>(0) : list);
        listeners = new LinkedList<>();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when rows before it are added or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        onBindViewHolder(holder,position,getItem(position));
    }

    public T getItem(int position){
        // Positions at or past the end give null rather than an exception; negative ones still
        // reach List.get.
        return position >= getItemCount() ? null : dataList.get(position);
    }

    public void addOnCountListener(OnDataCountListener listener){
        if (listener != null) {
            this.listeners.add(listener);
        }
    }

    public void removeOnCountListener(OnDataCountListener listener){
        if (listener != null) {
            this.listeners.remove(listener);
        }
    }

    protected void displayToast(String str){
        Toast.makeText(AppManager.getInstance(),str,Toast.LENGTH_SHORT).show();
    }

    protected void displayToast(int res){
        Toast.makeText(AppManager.getInstance(),AppManager.getInstance().getString(res),Toast.LENGTH_SHORT).show();
    }

    public List<T> getDataList(){
        return dataList;
    }

    public void add(T data){
        add(data,true);
    }

    public void add(T data,boolean notifyDataSetChange){
        this.dataList.add(data);
        // getItemCount is read after the append, so with two items already present the new one is
        // reported at index 2.
        notifyItemInserted(getItemCount() - 1);
        if (notifyDataSetChange) {
            notifyDataCountChange();
        }
    }

    public void addAll(List<T> list){
        addAll(list,true);
    }

    public void addAll(List<T> list,boolean notifyDataSetChange){
        // The start index is taken before the append: with 4 items and 3 added, rows 4 to 6 are
        // reported as inserted.
        int begin = getItemCount();
        this.dataList.addAll(list);
        notifyItemRangeInserted(begin,list.size());
        if (notifyDataSetChange) {
            notifyDataCountChange();
        }
    }

    public void replace(List<T> list){
        replace(list,true);
    }

    public void replace(List<T> list,boolean notifyDataSetChange){
        dataList.clear();
        // Count listeners hear only from addAll, so they get the new size once and never the empty
        // state in between.
        notifyDataSetChanged();
        addAll(list,notifyDataSetChange);
    }

    public void remove(T data){
        remove(data,true);
    }

    public void remove(T data,boolean notifyDataSetChange){
        // indexOf matches by equals and finds only the first equal item; an absent item changes
        // nothing and sends no notification.
        final int index = this.dataList.indexOf(data);
        if (index < 0) {
            return;
        }
        this.dataList.remove(index);
        notifyItemRemoved(index);
        if (notifyDataSetChange) {
            notifyDataCountChange();
        }
    }

    public void clear(){
        clear(true);
    }

    public void clear(boolean notifyDataSetChange){
        // The size is taken before clearing so that the removed range covers every former row.
        final int itemCount = dataList.size();
        dataList.clear();
        notifyItemRangeRemoved(0,itemCount);
        if (notifyDataSetChange) {
            notifyDataCountChange();
        }
    }

    protected void notifyDataCountChange(){
        // Each listener gets the data list's size; a listener added twice is called twice, and
        // removeOnCountListener drops a single occurrence.
        for (OnDataCountListener listener : listeners){
            if (listener != null) {
                listener.onCount(dataList.size());
            }
        }
    }

    public void setOnRecycleItemClickListener(OnRecycleItemClickListener<T> onRecycleItemClickListener){
        this.onRecycleItemClickListener = onRecycleItemClickListener;
    }

    public abstract void onBindViewHolder(final H holder, final int position, final T t);

    public interface OnRecycleItemClickListener<T>{
        void onRecycleItemClick(T t);
    }

}

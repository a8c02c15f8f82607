/*
 * Base for two-level list adapters whose groups are ExpandableBean items, each holding its own
 * child list. getGroupView and getChildView follow the view-holder pattern. For a new row, the
 * subclass's create methods build the view and holder, and the holder is stored as the view's tag;
 * for a recycled row, the tag is read back. Either way, the matching bind method fills the row.
 * setGroups replaces the groups, and every notifyDataSetChanged reports the new group count to an
 * optional CounterListener.
 */
package com.fenbevia.foodDetect.adapter.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.fenbevia.foodDetect.bean.ExpandableBean;
import com.fenbevia.foodDetect.listener.CounterListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableAdapter<C, G extends ExpandableBean<C>, CH, GH>
        extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Never null, because a null initial list becomes an empty ArrayList. A non-null list is used
     * directly, so the caller and the adapter share its changes.
     */
    private List<G> groups;
    private CounterListener dataChangeListener;

    public BaseExpandableAdapter(Context context) {
        this(context, null);
    }

    public BaseExpandableAdapter(Context context, List<G> initialDatas) {
        this.context = context;
        this.groups = initialDatas == null ? new ArrayList<G>(0) : initialDatas;
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids only need to be unique within one group, and positions are.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        CH holder;
        if (convertView == null) {
            view = createChildView(context);
            holder = createChildHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            // Recycled views carry the holder set when they were first created, so lookups are not
            // repeated.
            holder = (CH) view.getTag();
        }

        bindChildView(holder, groupPosition, childPosition, isLastChild, view, parent, getChild(groupPosition, childPosition));
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's child list must be non-null; its size is how many child rows show when the
        // group is expanded.
        return groups.get(groupPosition).getChildList().size();
    }

    public G getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public G getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        View view;
        GH holder;
        if (convertView == null) {
            view = createGroupView(context);
            holder = createGroupHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GH) view.getTag();
        }
        bindGroupView(holder, groupPosition, isExpanded, view, parent, getGroupItem(groupPosition));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public List<G> getGroups() {
        return groups;
    }

    public Context getContext() {
        return context;
    }

    /**
     * 显示吐司消息
     */
    protected void showToast(String message) {
        android.widget.Toast.makeText(context, message,
                android.widget.Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyDataSetChanged() {
        // The listener runs after the views are notified and receives the group count, not the
        // child count. For example, three groups of ten children each report 3.
        super.notifyDataSetChanged();
        if (dataChangeListener != null) {
            dataChangeListener.onCount(getGroupCount());
        }
    }

    public void setDataChangeListener(CounterListener listener) {
        this.dataChangeListener = listener;
    }

    /**
     * 替换组数据并刷新
     */
    public void setGroups(List<G> datas) {
        // Clears and refills the existing list rather than swapping it, so holders of getGroups
        // keep the same list. A null datas throws from addAll after the list is already cleared.
        List<G> items = getGroups();
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Create methods run once per new row, while bind methods run on every display, recycled rows
     * included. Bind must therefore reset everything a previous item set.
     */
    protected abstract View createGroupView(Context context);

    protected abstract GH createGroupHolder(View groupView);

    protected abstract void bindGroupView(GH holder, int groupPosition, boolean isExpanded, View view, ViewGroup parent, G group);

    protected abstract View createChildView(Context context);

    protected abstract CH createChildHolder(View childView);

    protected abstract void bindChildView(CH holder, int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent, C child);
}

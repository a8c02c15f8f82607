/*
 * Adapts a list of plain strings into drawer menu rows for the list adapter base class. The base
 * class calls createView and createHolder when it needs a new row, then bindView for each
 * position. Each row shows one string in a single text view.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.listview.BaseListAdapter2;

import java.util.List;

public class DrawerMenuAdapter extends BaseListAdapter2 {

    public DrawerMenuAdapter(Context context, List dataSoure) {
        super(context, dataSoure);
    }

    @Override
    protected View createView(Context context) {
        // A null parent means the inflated row gets no layout params from any container; the list
        // view supplies them when it attaches the row.
        return LayoutInflater.from(context).inflate(R.layout.drawer_menu_item_layout, null);
    }

    @Override
    protected Object createHolder(View itemView) {
        return createDrawerHolder(itemView);
    }

    @Override
    protected void bindView(Object holder, int position, View itemView, ViewGroup parent,
                                Object data) {
        // Each data element must be a String; any other type fails this cast with a
        // ClassCastException.
        bindDrawerItem((DrawerMenuHolder) holder, position, itemView, parent, (String) data);
    }

    protected DrawerMenuHolder createDrawerHolder(View itemView) {
        DrawerMenuHolder holder = new DrawerMenuHolder();
        holder.textView = (TextView) itemView.findViewById(R.id.common_text_view);
        return holder;
    }

    protected void bindDrawerItem(DrawerMenuHolder holder, int position, View itemView,
                                  ViewGroup parent, String data) {
        // A null entry shows as an empty row rather than the literal text "null".
        holder.textView.setText(data == null ? "" : data);
    }

    static class DrawerMenuHolder {

        TextView textView;
    }
}

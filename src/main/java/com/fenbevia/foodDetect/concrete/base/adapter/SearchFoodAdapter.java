/*
 * Lists food search results in pages and lets the user pick one. The search method puts a keyword
 * into the request that feeds the page adapter and reloads from the first page. Rows show each
 * result's name. A tapped row passes its item to the listener inherited from the page adapter.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.recycle.BaseHolder;
import com.fenbevia.foodDetect.adapter.recycle.PageAdapter;
import com.fenbevia.foodDetect.concrete.base.request.FoodSearchRequest;
import com.fenbevia.foodDetect.concrete.base.bean.Device;

public class SearchFoodAdapter extends PageAdapter implements View.OnClickListener {

    /**
     * The request becomes the adapter's data source; search later reaches it back through
     * getDataSource.
     */
    public SearchFoodAdapter(@NonNull Context context, FoodSearchRequest dataRequest) {
        super(context, dataRequest);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void bindItemContent(BaseHolder holder, Object data, int position) {
        // The results are cast to Device, so the request must produce Device items.
        bindFood((SearchFoodHolder) holder, (Device) data, position);
    }

    public SearchFoodHolder inflateHolder(ViewGroup parent, int type) {
        SearchFoodHolder searchFoodHolder = new SearchFoodHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_food_item_alyout, parent, false));
        // One listener serves every row, and the bound item is read back from the row's tag.
        searchFoodHolder.itemView.setOnClickListener(this);
        return searchFoodHolder;
    }

    public void bindFood(SearchFoodHolder holder, Device item, int position) {
        // The item is stored under a resource key so onClick gets the item bound now, not the one
        // first bound to a recycled row.
        holder.itemView.setTag(R.id.common_data, item);
        holder.nameView.setText(item.getName() == null ? "" : item.getName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only clicks on a view with this id are passed on, and only when an item is tagged
            // and a listener exists.
            case R.id.container_id:
                Device device = (Device) v.getTag(R.id.common_data);
                if (device != null && listener != null) {
                    listener.accept(device);
                }
                break;
        }
    }

    public void search(String keyName) {
        ((FoodSearchRequest) getDataSource()).setKeyword(keyName);
        reloadDataSource();
    }

    static class SearchFoodHolder extends BaseHolder {

        TextView nameView;

        public SearchFoodHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.name);
        }
    }
}

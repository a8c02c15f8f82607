/*
 * Paged adapter for the food-name search. The base PageAdapter receives the item class and the API
 * path from the overrides here, and getParams adds the current searchName to its request
 * parameters. search stores a keyword and reloads. Each row shows a food name, and the adapter
 * handles row clicks itself: it reads the bean from the view tag and passes it to
 * onRecycleItemClickListener.
 */
package com.fenbevia.foodDetect.concrete.detect.result.search;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.baseframe.adapter.BaseHolder;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.request.page.PageAdapter;
import com.fenbevia.foodDetect.entity.meal.SearchResultBean;

import java.util.Map;

public class SearchResultAdapter extends PageAdapter implements View.OnClickListener {


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object data) {
        bindResultHolder((SearchResultHolder) holder, position, (SearchResultBean) data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createResultHolder(parent, viewType);
    }

    public SearchResultAdapter(Context context) {
        super(context);
    }

    @Override
    protected Class<SearchResultBean> getItemClass() {
        return SearchResultBean.class;
    }

    public void bindResultHolder(SearchResultHolder holder, int position, SearchResultBean result) {
        // Calls the base bind first so its own binding runs before the row-specific setup below.
        super.onBindViewHolder(holder, position, result);
        // The bean is stored as a tag, and every row gets the same id, so onClick can recognise
        // any row and recover its data.
        holder.itemView.setTag(R.id.common_data, result);
        holder.nameView.setText(result.getName());
        holder.itemView.setOnClickListener(this);
        holder.itemView.setId(R.id.item_view_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_view_id:
                SearchResultBean data = (SearchResultBean) v.getTag(R.id.common_data);
                // Clicks are dropped when no listener is registered or the tag holds no bean.
                if (onRecycleItemClickListener != null && data != null) {
                    onRecycleItemClickListener.onRecycleItemClick(data);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public String getApiPath() {
        return "api/v1/food/search";
    }

    public SearchResultHolder createResultHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .item_food_name_search_result,
                parent, false);
        return new SearchResultHolder(view);
    }

    static class SearchResultHolder extends BaseHolder {
        TextView nameView;

        SearchResultHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }

    /**
     * Null until search is first called, and sent as such by getParams.
     */
    private String searchName;

    public void search(String key) {
        searchName = key;
        // Replaces the keyword and reloads through the base adapter, so results from the previous
        // keyword are requested again with the new parameters.
        reload();
    }

    @NonNull
    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        // Adds the keyword to the base parameter map, keeping whatever paging parameters the base
        // supplies.
        map.put("searchName", searchName);
        return map;
    }
}

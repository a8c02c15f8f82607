/*
 * Displays a list of DishIntroItem title and content pairs given to the constructor, with no
 * loading or paging. A null title or content is shown as empty text.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.DishIntroItem;

import java.util.List;

public class DishIntroAdapter extends BaseRecycleAdapter<DishIntroItem, DishIntroAdapter.DishIntroHolder> {

    public DishIntroAdapter(List<DishIntroItem> list) {
        super(list);
    }

    @Override
    public DishIntroHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the root's layout attributes apply and
        // RecyclerView adds the view itself.
        return new DishIntroHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dish_intro_item_layout, parent, false));
    }

    @Override
    public void bindItem(DishIntroHolder holder, int position, DishIntroItem data) {
        holder.titleView.setText(data.getTitle() == null ? "" :data.getTitle());
        holder.contentView.setText(data.getContent() == null ? "" : data.getContent());
    }

    static class DishIntroHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView contentView;

        /**
         * Both text views are looked up once per holder, so binding only sets text.
         */
        public DishIntroHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}

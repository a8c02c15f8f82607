/*
 * Binds Wiki items to rows inflated from wiki_item_layout, each row showing a title above its
 * content. The list goes to BaseRecycleAdapter, and each bind call receives the Wiki for that row.
 */
package com.fenbevia.foodDetect.concrete.main.mine.setting;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.baseframe.adapter.BaseRecycleAdapter;
import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.bean.Wiki;

import java.util.List;

public class WikiAdapter extends BaseRecycleAdapter<WikiAdapter.ItemHolder, Wiki> {

    public WikiAdapter(List<Wiki> list) {
        super(list);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the row gets the parent's layout
        // params and RecyclerView attaches it itself.
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wiki_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position, Wiki wiki) {
        // A null title or content is shown as empty text.
        holder.titleView.setText(wiki.getTitle() == null ? "" : wiki.getTitle());
        holder.contentView.setText(wiki.getContent() == null ? "" : wiki.getContent());
    }

    /**
     * Looks up the two text views once per row, so binding does not search the view tree each
     * time.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        TextView titleView, contentView;

        public ItemHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.common_title_id);
            contentView = (TextView) itemView.findViewById(R.id.common_content_id);
        }
    }
}

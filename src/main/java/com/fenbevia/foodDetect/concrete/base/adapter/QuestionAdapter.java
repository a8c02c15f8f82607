/*
 * Shows questions as rows with a title and a content text on top of the base recycler adapter,
 * which passes each list item to bindItem. Null titles or contents appear as empty text.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.foodDetect.concrete.base.bean.QuestionBean;

import java.util.List;

public class QuestionAdapter extends BaseRecycleAdapter {

    /**
     * The list is handed to the base class, which owns it and provides each element to bindItem.
     */
    public QuestionAdapter(List items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Object item) {
        // Every element of the list must be a QuestionBean or this cast fails.
        bindQuestion((QuestionHolder) holder, position, (QuestionBean) item);
    }

    public void bindQuestion(QuestionHolder holder, int position, QuestionBean item) {
        holder.titleView.setText(item.getTitle() == null ? "" : item.getTitle());
        holder.contentView.setText(item.getContent() == null ? "" : item.getContent());
    }

    /**
     * Inflates with the parent but without attaching, so the RecyclerView gets the row's layout
     * params and adds it itself.
     */
    public QuestionHolder createHolder(ViewGroup parent, int viewType) {
        return new QuestionHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_question_layout, parent, false));
    }

    static class QuestionHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView contentView;

        public QuestionHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.common_title_id);
            contentView = (TextView) itemView.findViewById(R.id.common_content_id);
        }
    }
}

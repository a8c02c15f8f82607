/*
 * Shows timed messages in a paged list that refreshes on swipe. The message summary request feeds
 * the paging base class, which calls createItemHolder and bindItemContent for each message. Every
 * row has a time, the message text and a forward button. Tapping the button sends that row's
 * message to the listener inherited from the base class.
 */
package com.fenbevia.foodDetect.concrete.base.adapter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.adapter.recycle.BaseHolder;
import com.fenbevia.foodDetect.adapter.recycle.SwipeRefreshPageAdapter;
import com.fenbevia.foodDetect.concrete.base.request.WeeklySummaryRequest;
import com.fenbevia.foodDetect.concrete.base.bean.TimedMessage;

import org.threeten.bp.format.DateTimeFormatter;

public class MessageAdapter extends SwipeRefreshPageAdapter implements View.OnClickListener {

    /**
     * Formats message times with minute precision on a 24-hour clock; only a single adapter uses
     * this formatter, on the main thread.
     */
    private DateTimeFormatter dateTimeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    public MessageAdapter(SwipeRefreshLayout swipeRefreshLayout,
                          WeeklySummaryRequest request) {
        // Passes a null initial content view on to the base class.
        this(swipeRefreshLayout, request, null);
    }

    public MessageAdapter(SwipeRefreshLayout swipeRefreshLayout,
                          WeeklySummaryRequest request, View initialContentState) {
       super(swipeRefreshLayout, request, initialContentState);
    }

    @Override
    public BaseHolder createItemHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void bindItemContent(BaseHolder holder, Object data, int position) {
        bindMessage((MessageHolder) holder, (TimedMessage) data, position);
    }

    public MessageHolder inflateHolder(ViewGroup parent, int type) {
        MessageHolder holder = new MessageHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_healthy_push_layout, parent, false));
        // The adapter is the single click listener for every row's forward button, so onClick
        // reads the bound message back from the tag.
        holder.forwardView.setOnClickListener(this);
        return holder;
    }

    public void bindMessage(MessageHolder messageHolder, TimedMessage message, int position) {
        // The tag is stored under a resource key so that onClick can find the message this
        // recycled row is showing now.
        messageHolder.forwardView.setTag(R.id.common_data, message);
        messageHolder.timeView.setText(dateTimeFormat.format(message.getDateTime()));
        messageHolder.contentView.setText(message.getMsg());
        // A message with calDay above zero shows the first label and any other value shows the
        // second; for example, calDay 3 picks hint42 and calDay 0 picks hint27.
        messageHolder.forwardView.setText(
                message.getCalDay() > 0 ? R.string.mine_tab_hint42 : R.string.mine_tab_hint27);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_forward:
                TimedMessage message = (TimedMessage) v.getTag(R.id.common_data);
                // The listener may be null, and a button that was never bound has no tag, so both
                // are checked before the message is passed on.
                if (message != null && listener != null) {
                    listener.accept(message);
                }
                break;
        }
    }

    static class MessageHolder extends BaseHolder {

        TextView timeView;
        TextView contentView;
        TextView forwardView;

        public MessageHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.common_time);
            contentView = (TextView) itemView.findViewById(R.id.common_text_view);
            forwardView = (TextView) itemView.findViewById(R.id.common_forward);
        }
    }
}

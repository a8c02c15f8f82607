/*
 * Empty-state view that starts hidden. As a DataListener it shows itself when the received
 * collection is empty and hides when the collection has items.
 */
package com.fenbevia.foodDetect.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fenbevia.foodDetect.R;
import com.fenbevia.foodDetect.net.DataListener;

import java.util.Collection;

public class EmptyLayout<E, C extends Collection<E>> extends FrameLayout implements DataListener {

    public EmptyLayout(Context context) {
        super(context);
        initView();
    }

    /**
     * 根据内容数量来控制空布局的可见性
     */
    public void updateVisibility(C collections) {
        // Visibility is set only when it would change; a null collection throws
        // NullPointerException.
        if (collections.size() > 0) {
            if (getVisibility() != GONE)
                setVisibility(GONE);

        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.empty_page_layout_full, this);
        setId(R.id.common_empty);
        setVisibility(GONE);
    }

    @Override
    public void onDataReceived(Object data) {
        // The data must be a Collection, otherwise the cast throws ClassCastException; the cast to
        // C itself is unchecked.
        updateVisibility((C) (Collection) data);
    }

}

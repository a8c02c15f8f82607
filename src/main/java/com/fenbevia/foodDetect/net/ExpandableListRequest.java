/*
 * A JsonArrayRequest whose items must be an ExpandableBean of T; it adds only that type bound and
 * forwards its constructor arguments unchanged.
 */
package com.fenbevia.foodDetect.net;

import com.fenbevia.foodDetect.bean.ExpandableBean;

import java.util.List;

public abstract class ExpandableListRequest<T, E extends ExpandableBean<T>> extends JsonArrayRequest<E> {

    public ExpandableListRequest(int requestType, ProgressUpdateListener listener, StateListener listener2, ValueListener<? super List<E>> valueListener) {
        super(requestType, listener, listener2, valueListener);
    }
}

/*
 * Adds nothing to CacheableGetRequest beyond forwarding the constructor's arguments; all behavior
 * comes from it and from subclasses.
 */
package com.fenbevia.foodDetect.net;

public abstract class DefaultGetRequest<T> extends CacheableGetRequest<T> {
    public DefaultGetRequest(int requestType, ProgressUpdateListener updateListener, StateListener stateListener, ValueListener<? super T>
            valueListener) {
        super(requestType, updateListener, stateListener, valueListener);
    }
}

/*
 * Forwards only the first onStart to PagedListLoader; the flag never resets, so later starts are
 * ignored.
 */
package com.fenbevia.foodDetect.net;

public class SingleShotRequest<T, P extends PagedRequest<T>> extends PagedListLoader<T, P> {
    private boolean started;

    public SingleShotRequest(P request) {
        super(request);
    }

    @Override
    public void onStart() {
        if (!started) {
            started = true;
            super.onStart();
        }
    }
}

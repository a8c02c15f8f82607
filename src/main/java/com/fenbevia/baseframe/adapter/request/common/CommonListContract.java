/*
 * Pairs an unpaged list view with its presenter: the presenter pulls the URL, query map and
 * element class from the view and reports back through initAdapter or onRequestFail.
 */
package com.fenbevia.baseframe.adapter.request.common;

import java.util.List;
import java.util.Map;

public interface CommonListContract {

    interface Presenter {
        void getData();
    }

    interface View<B> {
        Map<String, String> getQueryMap();

        String getUrl();

        void initAdapter(List<B> list);

        void onRequestFail();

        Class<B> getBeanClass();

        void startRequest();
    }
}

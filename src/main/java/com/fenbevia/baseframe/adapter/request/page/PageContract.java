/*
 * Contract between a paged adapter and its presenter: the presenter fetches with the adapter's URL
 * and query map, then reports back through addElement or onGetElementFailure.
 */
package com.fenbevia.baseframe.adapter.request.page;

import java.util.List;
import java.util.Map;

public interface PageContract {

    interface iPagePresenter{
        void getData(String url, Map<String, String> map, Class clazz);
    }

    interface iPageAdapter<T>{
        void addElement(List<T> list);

        Map<String, String> getQueryMap();

        String getUrl();

        void onGetElementFailure(String error);
    }
}

/*
 * Fetches a URL as a raw string and parses it with Gson into a list of the given element class.
 * The list is then passed to the observer together with the request id.
 */
package com.fenbevia.baseframe.adapter.request.common.model;

import b.a.ai;
import b.a.b.f;
import b.a.f.h;

import com.google.gson.Gson;
import com.fenbevia.baseframe.network.base.BaseModel;
import com.fenbevia.baseframe.network.page_adapter.ParameterizedTypeImpl;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class CommonListBiz extends BaseModel {

    /**
     * reqId goes into addId, and the presenters compare the requestId they receive against that
     * same constant.
     */
    public static <T> void getList(int reqId, final Class<T> clazz, String url,
                                   Map<String, String> map, ai observer) {
        createService(CommonListService.class)
                .getList(url, map)
                .map(new h<String, List<T>>() {
                    @Override
                    public List<T> apply(@f String s) throws Exception {
                        // Building the type from List.class and clazz gives Gson the element
                        // class, which a bare List.class would lose to erasure, so the elements
                        // come back as T.
                        Type type = new ParameterizedTypeImpl(List.class, new Class[]{clazz});
                        // A body that does not parse as such a list makes fromJson throw inside
                        // apply.
                        return new Gson().fromJson(s, type);
                    }
                })
                .compose(addThreadScheduler())
                .compose(addId(reqId))
                .subscribe(observer);
    }
}

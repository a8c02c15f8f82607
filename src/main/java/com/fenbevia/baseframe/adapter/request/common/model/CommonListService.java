/*
 * Retrofit GET to a URL given at call time, with map entries sent as query parameters and the body
 * read as a String.
 */
package com.fenbevia.baseframe.adapter.request.common.model;

import b.a.ab;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CommonListService {

    @GET
    ab<String> getList(@Url String url, @QueryMap Map<String, String> map);
}

/*
 * Retrofit interface whose two calls send the whole parameter map as query parameters to the base
 * URL's root path, by GET or by POST, and return an RxJava Observable of T.
 */
package com.lorvono.xdzl.common.base;

import java.util.HashMap;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface BaseService<T> {
    @GET("/")
    Observable<T> getApi(@QueryMap HashMap params);

    @POST("/")
    Observable<T> postApi(@QueryMap HashMap params);
}

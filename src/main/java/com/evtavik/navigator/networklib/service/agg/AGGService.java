/*
 * Retrofit interface for AGG: one GET whose whole path is supplied per call, with headers and
 * query parameters passed as maps.
 */
package com.evtavik.navigator.networklib.service.agg;

import com.evtavik.navigator.networklib.service.agg.response.ResponseAGG_001;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface AGGService {

    static final String IF_HEB_AGG_001 = "IF-HEB-AGG-001";

    /**
     * encoded = true keeps the slashes of a path like /heb/v1/agg/contents from being escaped.
     */
    @GET("{PATH}")
    Call<ResponseAGG_001> requestContentsList(
        @Path(value = "PATH", encoded = true) String path,
        @HeaderMap HashMap<String, String> header,
        @QueryMap HashMap<String, String> body);
}

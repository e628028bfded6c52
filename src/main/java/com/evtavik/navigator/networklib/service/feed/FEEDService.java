/*
 * Retrofit interface for the feed contents call, plus the interface id constant that feed requests
 * put in their query.
 */
package com.evtavik.navigator.networklib.service.feed;

import com.evtavik.navigator.networklib.service.feed.response.ResponseFEED_001;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface FEEDService {
    String IF_HEB_FEED_001 = "IF-HEB-FEED-001";


    /**
     * The caller supplies the whole path. encoded = true keeps Retrofit from escaping its slashes,
     * and the header and query maps are sent as given.
     */
    @GET("{PATH}")
    Call<ResponseFEED_001> requestContentsHistory(@Path(value = "PATH", encoded = true) String path,
                                                      @HeaderMap HashMap<String, String> header,
                                                      @QueryMap HashMap<String, String> query);


}

/*
 * Retrofit interface for the FAST API. Its single GET method takes the whole request path as an
 * argument, together with header and query maps, and returns a call whose body is parsed as
 * ResponseFAST_001.
 */
package com.evtavik.navigator.networklib.service.fast;

import com.evtavik.navigator.networklib.service.fast.response.ResponseFAST_001;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface FASTService {
    static final String IF_HEB_FAST_001 = "IF-HEB-FAST-001";

    /**
     * With encoded set to true, Retrofit keeps the slashes in a path such as
     * /heb/v1/fastchannel/fast instead of percent-escaping them.
     */
    @GET("{PATH}")
    Call<ResponseFAST_001> requestWatchUrl(@Path(value = "PATH" ,encoded =  true)String path, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> param);


}

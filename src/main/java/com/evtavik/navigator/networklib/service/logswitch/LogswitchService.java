/*
 * Retrofit interface for the single log-switch polling endpoint: a GET whose header map and query
 * map are supplied on each call.
 */
package com.evtavik.navigator.networklib.service.logswitch;

import com.evtavik.navigator.networklib.service.logswitch.response.ResponseLogswitch_001;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Tag;

public interface LogswitchService {
    String IF_LOGSWITCH_001 = "IF-LOGSWITCH-001";

    /**
     * The Integer is attached to the request as a tag, and both calls in LogSwitchManager pass 0.
     */
    @GET("/api/polling")
    Call<ResponseLogswitch_001> requestLogswitch(@HeaderMap HashMap<String, String> header, @QueryMap() HashMap<String, String> request, @Tag Integer integer);
}

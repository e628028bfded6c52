/*
 * Retrofit interface for the single nudge endpoint, a GET that takes a header map and a query map.
 * IF_NUDGE_001 is the interface id that requests send as "if".
 */
package com.evtavik.navigator.networklib.service.nudge;

import com.evtavik.navigator.networklib.service.nudge.response.ResponseNUDGE_001;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface NUDGEService {
    String IF_NUDGE_001 = "IF-NUDGE-001";

    @GET("/nudge/v1/if-nudge-001")
    Call<ResponseNUDGE_001> requestNudge(@HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> query);

}

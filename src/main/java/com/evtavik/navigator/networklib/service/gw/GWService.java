/*
 * Retrofit interface that fetches a gateway token over a fixed GET path with caller-supplied
 * headers and query, plus the default gateway interface id.
 */
package com.evtavik.navigator.networklib.service.gw;

import com.evtavik.navigator.networklib.service.gw.response.ResponseGW_001;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface GWService {
    String AG_GW_0001 = "AG-GW-0001";


    @GET("/api/v1/auth/getToken")
    Call<ResponseGW_001> requestGetToken(@HeaderMap HashMap<String, String> header,
                                         @QueryMap HashMap<String, String> query);

}

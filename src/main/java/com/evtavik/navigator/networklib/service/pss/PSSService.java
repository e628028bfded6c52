/*
 * Retrofit interface for the two PSS GET endpoints, each taking caller-built header and query maps
 * and returning a typed response.
 */
package com.evtavik.navigator.networklib.service.pss;

import com.evtavik.navigator.networklib.service.pss.response.ResponsePSS_002;
import com.evtavik.navigator.networklib.service.pss.response.ResponsePSS_101;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface PSSService {

    public static final String IF_PSS_002 = "IF-PSS-002";
    public static final String IF_PSS_101 = "IF-PSS-101";

    /**
     * This path is relative, so Retrofit appends it to the base URL's path; the leading slash on
     * requestUserStatus makes it resolve from the host root.
     */
    @GET("epg/serviceAction.hm")
    public  Call<ResponsePSS_002> requestSegStore(@HeaderMap HashMap<String, String> headerMap, @QueryMap HashMap<String, String> hashMap);

    @GET("/pss/v5/epg/serviceAction")
    public Call<ResponsePSS_101> requestUserStatus(@HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> data);
}

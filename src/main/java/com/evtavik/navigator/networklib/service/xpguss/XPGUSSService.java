/*
 * Retrofit declaration of the USS endpoint: a GET to info-service with m=getUSSInfoMenuImage that
 * sends the caller's header and query maps and parses the body as ResponseUSS_001.
 */
package com.evtavik.navigator.networklib.service.xpguss;

import com.evtavik.navigator.networklib.service.xpguss.response.ResponseUSS_001;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface XPGUSSService {
    static final String IF_XPG_INFOUSS_001 = "IF-XPG-INFOUSS-001";
    @GET("/uss/info-service?m=getUSSInfoMenuImage")
    Call<ResponseUSS_001> requestInfoMenuImage(@HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);
}

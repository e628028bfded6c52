/*
 * Retrofit declaration of the two like/hate GET endpoints, each taking a header map and a query
 * map built by its request DTO.
 */
package com.evtavik.navigator.networklib.service.smtdv;

import com.evtavik.navigator.networklib.service.smtdv.response.ResponseSMTDV_004;
import com.evtavik.navigator.networklib.service.smtdv.response.ResponseSMTDV_005;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

public interface SMTDVService {
    /**
     * These ids are the values the request DTOs put into their IF field and send as the IF
     * parameter.
     */
    String IF_SMTDV_V5_004 = "IF-SMTDV-V5-004";
    String IF_SMTDV_V5_005 = "IF-SMTDV-V5-005";

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * part of the base URL.
     */
    @GET("/smd/v5/registerLikeHate")
    Call<ResponseSMTDV_004> requestRegisterLikeHateInfo(@HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> query);
    @GET("/smd/v5/getLikeHate")
    Call<ResponseSMTDV_005> requestGetLikeHate(@HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> query);


}

/*
 * Declares the WEPG HTTP endpoints as Retrofit GET methods. Each takes the header map and the
 * query map built by a request DTO and returns a Call typed to its response DTO. The IF constants
 * are the values request DTOs put in the IF query parameter.
 */
package com.evtavik.navigator.networklib.service.wepg;

import com.evtavik.navigator.networklib.service.wepg.response.ResponseWEPG_001;
import com.evtavik.navigator.networklib.service.wepg.response.ResponseWEPG_301;
import com.evtavik.navigator.networklib.service.wepg.response.ResponseWEPG_303;
import com.evtavik.navigator.networklib.service.wepg.response.ResponseWEPG_304;
import com.evtavik.navigator.networklib.service.wepg.response.ResponseWEPG_305;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * Retrofit을 이용한 HTTP 호출 API 정의
 */

public interface WEPGService {
    /**
     * Each request DTO's constructor stores its constant in mIf, which is sent as the IF query
     * parameter.
     */
    String IF_WEPG_001 = "IF-WEPG-001";
    String IF_WEPG_301 = "IF-WEPG-301";
    String IF_WEPG_303 = "IF-WEPG-303";
    String IF_WEPG_304 = "IF-WEPG-304";
    String IF_WEPG_305 = "IF-WEPG-305";

    /**
     * The path starts with a slash, so Retrofit resolves it from the host root and drops any path
     * in the base URL. Only this method uses the stvservice path.
     */
    @GET("/wepg/epg-stvservice")
    Call<ResponseWEPG_001> requestAllChannelInfo(@HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> params);

    /**
     * These four methods share one path, so the server can tell them apart only by query values
     * such as IF and m.
     */
    @GET("/wepg/epg-stbservice")
    Call<ResponseWEPG_301> requestAllChannelsInfo(@HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> params);

    @GET("/wepg/epg-stbservice")
    Call<ResponseWEPG_303> requestAllChannelAllGuideNew(@HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> params);

    @GET("/wepg/epg-stbservice")
    Call<ResponseWEPG_304> requestExceptChannelInfo(@HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> params);

    @GET("/wepg/epg-stbservice")
    Call<ResponseWEPG_305> requestProgramInfo(@HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> params);
}

/*
 * Declares the three hebs GET calls, each taking a full path, a header map and a query map. The
 * interface id constants serve both as path pieces in HEBSManager and as the "if" query value in
 * the request DTOs.
 */
package com.evtavik.navigator.networklib.service.hebs;

import com.evtavik.navigator.networklib.service.hebs.response.ResponseHEBS_001;
import com.evtavik.navigator.networklib.service.hebs.response.ResponseHEBS_002;
import com.evtavik.navigator.networklib.service.hebs.response.ResponseHEBS_004;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface HEBSService {

    // 자동완성
    final String IF_HEBS_001 = "IF-HEBS-001";
    /**
     * encoded = true lets the path's slashes pass unescaped, so "/hebs/if-hebs-001" stays a
     * multi-segment path.
     */
    @GET("{PATH}")
    Call<ResponseHEBS_001> requestAutoResult(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> param);

    // 통합검색
    final String IF_HEBS_002 = "IF-HEBS-002";
    @GET("{PATH}")
    Call<ResponseHEBS_002> requestFullSearch(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> param);

    // 음성검색
    final String IF_HEBS_004 = "IF-HEBS-004";
    @GET("{PATH}")
    Call<ResponseHEBS_004> requestVoiceSerch(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> param);
}

/*
 * Retrofit interface for the profile server; PROFManager picks one method per request class. Each
 * method takes the header map and returns a typed Call that the caller enqueues.
 */
package com.evtavik.navigator.networklib.service.prof;

import com.evtavik.navigator.networklib.service.prof.request.RequestPROF_101;
import com.evtavik.navigator.networklib.service.prof.request.RequestPROF_105;
import com.evtavik.navigator.networklib.service.prof.request.RequestPROF_113;
import com.evtavik.navigator.networklib.service.prof.request.RequestPROF_130;
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_002;
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_101;
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_105;
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_113;
import com.evtavik.navigator.networklib.service.prof.response.ResponsePROF_130;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface PROFService {

    /**
     * The only read endpoint: a GET whose query parameters come from the map. The leading slash
     * makes Retrofit resolve each of these paths from the host root of the base URL, dropping any
     * path the base URL carries.
     */
    @GET("/profile/v1/read/profiles-by-stb")
    Call<ResponsePROF_002> requestProfileList(@HeaderMap HashMap<String, String> headers, @QueryMap HashMap<String, String> params);

    /**
     * This and the three endpoints below POST the whole request object, serialized into the body.
     */
    @POST("/profile/v1/oper/set-prof-info")
    Call<ResponsePROF_105> requestsetProfile(@HeaderMap HashMap<String, String> headers, @Body RequestPROF_105 body);

    @POST("/profile/v1/oper/push-auto-detect")
    Call<ResponsePROF_130> requestAutoDetectingPush(@HeaderMap HashMap<String, String> headers, @Body RequestPROF_130 body);

    @POST("/profile/v1/oper/rm-map-by-pair")
    Call<ResponsePROF_113> requestDeleteProfileMapping(@HeaderMap HashMap<String, String> headers, @Body RequestPROF_113 body);

    @POST("/profile/v1/oper/set-actv")
    Call<ResponsePROF_101> requestProfileSelect(@HeaderMap HashMap<String, String> headers, @Body RequestPROF_101 body);
}

/*
 * Retrofit interface for AMS, where each method takes the caller's header map. Four methods post
 * whole request objects to the single /ServiceAction path. Five use distinct /ams/v1/api/app
 * paths: four post a body, and requestAppListV2 sends a GET with a query map. AMSManager picks the
 * method by request class and casts the request to the matching body type.
 */
package com.evtavik.navigator.networklib.service.ams;

import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_001;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_002;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_003;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_007;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_101;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_201;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_501;
import com.evtavik.navigator.networklib.service.ams.request.RequestAMS_702;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_001;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_002;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_003;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_007;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_009;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_101;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_201;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_501;
import com.evtavik.navigator.networklib.service.ams.response.ResponseAMS_702;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface AMSService {

    /**
     * Interface fields are implicitly public, static and final, so the explicit modifiers here and
     * below change nothing.
     */
    public static final String IF_AMS_001 = "IF-AMS-001";

    static final String iTV702S = "iTV702S";
    static final String iTV101S = "iTV101S";
    static final String iTV501S = "iTV501S";
    static final String iTV201S = "iTV201S";

    static final String IF_AMS_003 = "IF-AMS-003";
    static final String IF_AMS_009 = "IF-AMS-009";
    static final String IF_AMS_002 = "IF-AMS-002";
    static final String IF_AMS_007 = "IF-AMS-007";

    @POST("/ServiceAction")
    Call<ResponseAMS_702> requestAppList(@HeaderMap HashMap<String, String> header,
                                         @Body RequestAMS_702 body);

    @POST("/ServiceAction")
    Call<ResponseAMS_101> requestAppUpdate(@HeaderMap HashMap<String, String> header,
                                           @Body RequestAMS_101 body);

    @POST("/ServiceAction")
    Call<ResponseAMS_501> requestAppExecuteLog(@HeaderMap HashMap<String, String> header,
                                               @Body RequestAMS_501 body);

    @POST("/ServiceAction")
    Call<ResponseAMS_201> requestAppDownloadLog(@HeaderMap HashMap<String, String> header,
                                                @Body RequestAMS_201 body);

    /**
     * A path that begins with "/" is resolved against the base URL's host and drops any path the
     * base URL carries.
     */
    @POST("/ams/v1/api/app/update")
    Call<ResponseAMS_001> requestAppUpdateV2(@HeaderMap HashMap<String, String> header,
                                             @Body RequestAMS_001 body);

    @POST("/ams/v1/api/app/status")
    Call<ResponseAMS_002> requestAppDownloadLogV2(@HeaderMap HashMap<String, String> header,
                                                  @Body RequestAMS_002 body);

    @POST("/ams/v1/api/app/exe")
    Call<ResponseAMS_003> requestAppExecuteLogV2(@HeaderMap HashMap<String, String> header,
                                                 @Body RequestAMS_003 body);

    @POST("/ams/v1/api/app/vod")
    Call<ResponseAMS_007> requestAppVodPlay(@HeaderMap HashMap<String, String> header,
                                            @Body RequestAMS_007 body);

    /**
     * The only GET. Its query map comes from the request's buildQuery, as AMSManager does for
     * RequestAMS_009.
     */
    @GET("/ams/v1/api/app/bootlist")
    Call<ResponseAMS_009> requestAppListV2(@HeaderMap HashMap<String, String> header,
                                           @QueryMap HashMap<String, String> body);

}

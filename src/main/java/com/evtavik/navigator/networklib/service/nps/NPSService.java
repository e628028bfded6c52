/*
 * Retrofit interface for the two NPS endpoints. Each is a POST whose headers come from a map and
 * whose request object is serialized as the body. NPSManager chooses the method by the request's
 * concrete class.
 */
package com.evtavik.navigator.networklib.service.nps;

import com.evtavik.navigator.networklib.service.nps.request.RequestNPS_523;
import com.evtavik.navigator.networklib.service.nps.request.RequestNPS_551;
import com.evtavik.navigator.networklib.service.nps.response.ResponseNPS_523;
import com.evtavik.navigator.networklib.service.nps.response.ResponseNPS_551;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface NPSService {

    @POST("/nps/v5/reqSendPushMessage")
    Call<ResponseNPS_523> requestSendPush(@HeaderMap HashMap<String, String> headers, @Body RequestNPS_523 body);

    @POST("/nps/v5/reqToken")
    Call<ResponseNPS_551> requestToken(@HeaderMap HashMap<String, String> headers, @Body RequestNPS_551 body);
}

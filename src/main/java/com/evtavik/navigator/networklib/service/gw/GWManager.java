/*
 * Sends token requests to a Retrofit service bound to the server URL stored under key "gws". Any
 * GWRequestDto passes checkRequest, but only RequestGW_001 is sent. Its auth value and timestamp
 * are put into the request's header map, then a GET is enqueued with the request's callback.
 * changeInterceptor rebuilds the service with a new interceptor.
 */
package com.evtavik.navigator.networklib.service.gw;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.gw.request.RequestGW_001;

import okhttp3.Interceptor;

import retrofit2.Call;

public class GWManager extends BaseManager {

    public static final String URL_KEY = "gws";

    private GWService mService;

    public GWManager() {
        mService = RestApi.getApiService(GWService.class, getUrl());
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

    @Override
    public boolean checkRequest(RestApiRequest request) {
        boolean result = false;
        if(request.request instanceof GWRequestDto) {
            result = true;
        }
        return result;
    }

    @Override
    public Call request(RestApiRequest request) {
        Call call = null;

        if(request.request instanceof RequestGW_001) {
            RequestGW_001 requestParams = (RequestGW_001)request.request;
            // The TimeStamp header depends on auth_val: it is written only when auth_val is
            // non-null, and is written even if timeStamp is null.
            if(requestParams.auth_val != null) {
                request.header.getHeader().put("Auth_Val", requestParams.auth_val);
                request.header.getHeader().put("TimeStamp", requestParams.timeStamp);
            }
            call = mService.requestGetToken(request.header.getHeader(), request.request.buildQuery());
        }

        // Any other GWRequestDto subtype leaves call null, so nothing is enqueued and null is
        // returned.
        if(call != null) {
            call.enqueue(request.callback);
        }
        return call;

    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        mService = RestApi.getApiService(GWService.class, getUrl(), interceptor);
    }
}

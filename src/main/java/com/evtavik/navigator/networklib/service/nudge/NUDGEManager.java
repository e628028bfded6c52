/*
 * Routes nudge requests to NUDGEService and queues them asynchronously. The service is built from
 * the URL that getUrl returns, and changeInterceptor rebuilds it with an interceptor. checkRequest
 * accepts only NUDGERequestDto instances. request sends a RequestNUDGE_001 as a GET whose query
 * map comes from the request's buildQuery, then enqueues it with the request's callback.
 */
package com.evtavik.navigator.networklib.service.nudge;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.nudge.request.RequestNUDGE_001;

import okhttp3.Interceptor;

import retrofit2.Call;

public class NUDGEManager extends BaseManager {

    public final static String URL_KEY = "nudge";

    private NUDGEService mService;

    public NUDGEManager() {
        mService = RestApi.getApiService(NUDGEService.class, getUrl());
    }

    @Override
    public boolean checkRequest(RestApiRequest apiRequest) {
        if (!(apiRequest.request instanceof NUDGERequestDto)) return false;

        return true;
    }

    @Override
    public Call request(RestApiRequest apiRequest) {
        // Any other NUDGERequestDto subclass leaves call null, so nothing is queued and null is
        // returned.
        Call call = null;

        if (apiRequest.request instanceof RequestNUDGE_001) {
            call = mService.requestNudge(apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        }

        if (call != null) call.enqueue(apiRequest.callback);
        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        mService = RestApi.getApiService(NUDGEService.class, getUrl(), interceptor);
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

}

/*
 * Routes DSM requests to a Retrofit service: checkRequest accepts any DSMRequestDto, request sends
 * a RequestDSM_001 as a POST with the caller's headers and enqueues its callback, and
 * changeInterceptor rebuilds the service so later calls go through the new interceptor.
 */
package com.evtavik.navigator.networklib.service.dsm;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.dsm.request.RequestDSM_001;

import okhttp3.Interceptor;

import retrofit2.Call;

/**
 * DSM
 */
public class DSMManager extends BaseManager {
    public static final String URL_KEY = "dsm";

    private DSMService mService;

    public DSMManager() {
        super();
        mService = RestApi.getApiService(DSMService.class, getUrl());
    }

    @Override
    public boolean checkRequest(RestApiRequest req) {
        return (req.request instanceof DSMRequestDto);
    }

    @Override
    public Call request(RestApiRequest restApi) {
        Call call = null;
        if (restApi.request instanceof RequestDSM_001) {
            // The literal 0 fills the @Tag parameter, so each built HTTP request carries an
            // Integer tag.
            call = mService.requestSetting(restApi.header.getHeader(), (RequestDSM_001) restApi.request, 0 /* DO NOT REMOVE THIS !! */);
        }
        // Any other DSMRequestDto subtype leaves call null, so nothing is sent and null is
        // returned.
        if (call != null) {
            call.enqueue(restApi.callback);
        }
        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        mService = RestApi.getApiService(DSMService.class, getUrl(), interceptor);
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }
}

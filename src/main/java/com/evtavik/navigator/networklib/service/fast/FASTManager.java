/*
 * Sends FAST requests over Retrofit. checkRequest accepts any FASTRequestDto, and request turns a
 * RequestFAST_001 into an asynchronous GET on the fast-channel path, using the header and query
 * maps built from the request. The service is built from the base URL for the heb key, and
 * changeInterceptor replaces it with one built around a new interceptor.
 */
package com.evtavik.navigator.networklib.service.fast;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.fast.request.RequestFAST_001;
import com.evtavik.navigator.networklib.url.ServerUrl;

import okhttp3.Interceptor;

import retrofit2.Call;

public class FASTManager extends BaseManager {
    public static final String URL_KEY = "heb";

    private FASTService mService;

    public FASTManager() {
        mService = RestApi.getApiService(FASTService.class, getUrl());
    }

    @Override
    public boolean checkRequest(RestApiRequest restApiRequest) {
        // The instanceof test also accepts subclasses, so every FAST request type reaches
        // request().
        if(restApiRequest.request instanceof FASTRequestDto)
            return true;

        return false;
    }

    @Override
    public Call request(RestApiRequest restApiRequest) {
        Call call = null;
        // Only RequestFAST_001 produces a call. Any other FASTRequestDto leaves call null, so
        // nothing is enqueued and the method returns null.
        if(restApiRequest.request instanceof RequestFAST_001){
            final boolean isGW = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW;
            call = mService.requestWatchUrl("/heb/v1/fastchannel/fast", restApiRequest.header.getHeader(),restApiRequest.request.buildQuery());
        }

        if(call != null) {
            // Runs the request asynchronously, and the callback on the RestApiRequest receives the
            // result or the failure.
            call.enqueue(restApiRequest.callback);
        }
        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        // Requests made after this go through the new service. Calls that were already enqueued
        // keep the old one.
        mService = RestApi.getApiService(FASTService.class, getUrl(),interceptor);
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

}

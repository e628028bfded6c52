/*
 * Routes LGS requests to a Retrofit service built from getUrl, with getUrlKey reporting the key
 * wlgs. checkRequest accepts any LGSRequestDto. request picks the service method by concrete type
 * and enqueues it with the request's header map and callback. changeInterceptor rebuilds the
 * service with the given interceptor.
 */
package com.evtavik.navigator.networklib.service.lgs;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.lgs.request.RequestLGS_001;
import com.evtavik.navigator.networklib.service.lgs.request.RequestLGS_002;

import okhttp3.Interceptor;

import retrofit2.Call;

public class LGSManager extends BaseManager {

    private static final String URL_KEY     = "wlgs";

    private LGSService          mService    = null;

    public LGSManager () {
        super();

        mService = RestApi.getApiService(LGSService.class, getUrl());
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

    @Override
    public boolean checkRequest(RestApiRequest request) {
        return (request.request instanceof LGSRequestDto);
    }

    @Override
    public Call request(RestApiRequest request) {

        // Any LGS request other than the two known types leaves call null, so nothing is enqueued
        // and null is returned.
        Call call = null;
        if( request.request instanceof RequestLGS_001 ) {
            call = mService.requestWatchInfo(request.header.getHeader(), (RequestLGS_001)request.request);
        } else if( request.request instanceof RequestLGS_002 ) {
            call = mService.requestBtvWatchInfo(request.header.getHeader(), (RequestLGS_002)request.request);
        }

        if( call != null ) {
            call.enqueue(request.callback);
        }

        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        // Replaces mService, so requests sent after this go through the newly built service.
        mService = RestApi.getApiService(LGSService.class, getUrl(), interceptor);
    }
}

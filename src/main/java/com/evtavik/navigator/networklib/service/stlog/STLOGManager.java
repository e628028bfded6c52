/*
 * Sends statistics-log requests through a Retrofit service built from the URL that getUrl()
 * returns. checkRequest tells the caller whether a request belongs here, and request turns a
 * matching request into an asynchronous call whose result goes to the request's own callback.
 */
package com.evtavik.navigator.networklib.service.stlog;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.stlog.request.RequestSTLOG_001;

import okhttp3.Interceptor;

import retrofit2.Call;

public class STLOGManager extends BaseManager {

    private STLOGService mService;

    public static final String URL_KEY = "stlog";

    public STLOGManager() {
        mService = RestApi.getApiService(STLOGService.class, getUrl());
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

    public boolean checkRequest(RestApiRequest restApiRequest) {
        return (restApiRequest.request instanceof STLOGRequestDto);
    }

    @Override
    public Call request(RestApiRequest restApiRequest) {
        // Only RequestSTLOG_001 produces a call; any other STLOGRequestDto subclass leaves call
        // null, so nothing is enqueued and null is returned.
        Call call = null;
        if (restApiRequest.request instanceof RequestSTLOG_001) {
            // The fixed path fills the service's {PATH} placeholder, while headers and query
            // parameters come from the request's header object and buildQuery().
            call = mService.requestSendSTLOG("/statBtvSmart.jsp", restApiRequest.header.getHeader(), restApiRequest.request.buildQuery());
        }
        if (null != call) {
            call.enqueue(restApiRequest.callback);
        }
        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        // Rebuilds the service from the current getUrl() result.
        mService = RestApi.getApiService(STLOGService.class, getUrl());
    }

}

/*
 * Sends PSS requests through a Retrofit service built from getUrl(). checkRequest accepts any
 * PSSRequestDto, and request maps RequestPSS_002 and RequestPSS_101 to their endpoints, passing
 * the request's headers and query map. The call is enqueued asynchronously with the request's own
 * callback. changeInterceptor rebuilds the service so that later calls go through the new
 * interceptor.
 */
package com.evtavik.navigator.networklib.service.pss;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.pss.request.RequestPSS_002;
import com.evtavik.navigator.networklib.service.pss.request.RequestPSS_101;

import okhttp3.Interceptor;

import retrofit2.Call;

public class PSSManager extends BaseManager {
    public static final String URL_KEY = "pss";
    private PSSService mService;

    public PSSManager() {
        super();
        mService = RestApi.getRetrofitForPssBuilder(PSSService.class, getUrl());
    }

    public boolean checkRequest(RestApiRequest apiRequest) {
        return (apiRequest.request instanceof PSSRequestDto);
    }

    public Call    request(RestApiRequest apiRequest) {
        // Any other request type leaves call null, so nothing is sent and null is returned to the
        // caller.
        Call call = null;
        if(apiRequest.request instanceof RequestPSS_002) {
            call = mService.requestSegStore(apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        } else if (apiRequest.request instanceof RequestPSS_101) {
            call = mService.requestUserStatus(apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        }
        if(call != null) {
            call.enqueue(apiRequest.callback);
        }
        return call;
    }

    @Override
    public void    changeInterceptor(Interceptor interceptor) {
        // Only calls made after this use the new interceptor; calls already enqueued keep the old
        // service.
        mService = RestApi.getApiService(PSSService.class, getUrl(), interceptor);
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

}

/*
 * Dispatches reservation requests to the matching RVSService POST calls, passing the request
 * object itself as the body and enqueuing the call with the request's callback. The service is
 * created in the constructor from getUrl() and replaced by changeInterceptor. checkRequest admits
 * any RVSRequestDto, yet only the five concrete types below produce a call.
 */
package com.evtavik.navigator.networklib.service.rvs;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_501;
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_502;
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_503;
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_504;
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_505;

import okhttp3.Interceptor;

import retrofit2.Call;

public class RVSManager extends BaseManager {
    public static final String URL_KEY = "nsrvs";

    private RVSService mService;

    public RVSManager() {
        super();
        mService = RestApi.getApiService(RVSService.class, getUrl());
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

    @Override
    public boolean checkRequest(RestApiRequest request) {
        return request.request instanceof RVSRequestDto;
    }

    @Override
    public Call request(RestApiRequest request) {
        Call call = null;
        // Each branch casts to the type its instanceof just checked, so the cast cannot fail. A
        // request of any other RVSRequestDto subtype matches no branch, and null is returned
        // without enqueuing.
        if (request.request instanceof RequestRVS_503) {
            call = mService.requestGetReservation(request.header.getHeader(), (RequestRVS_503) request.request);
        } else if (request.request instanceof RequestRVS_501) {
            call = mService.requestAddReservation(request.header.getHeader(), (RequestRVS_501) request.request);
        } else if (request.request instanceof RequestRVS_502) {
            call = mService.requestDelReservation(request.header.getHeader(), (RequestRVS_502) request.request);
        } else if (request.request instanceof RequestRVS_504) {
            call = mService.requestUpdateReservation(request.header.getHeader(), (RequestRVS_504) request.request);
        } else if (request.request instanceof RequestRVS_505) {
            call = mService.requestDelChannel(request.header.getHeader(), (RequestRVS_505) request.request);
        }

        if (call != null) {
            // The callback receives the parsed response or the failure asynchronously.
            call.enqueue(request.callback);
        }

        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        // Requests made after this use the rebuilt service with this interceptor.
        mService = RestApi.getApiService(RVSService.class, getUrl(), interceptor);
    }
}

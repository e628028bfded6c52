/*
 * Routes like/hate requests to the Retrofit SMTDVService. checkRequest accepts any
 * SMTDVRequestDto, and request then picks the endpoint by concrete class. It flattens the DTO into
 * query parameters with buildQuery, enqueues the call with the request's callback and returns it.
 * changeInterceptor swaps in a service built with an extra interceptor.
 */
package com.evtavik.navigator.networklib.service.smtdv;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.smtdv.request.RequestSMTDV_004;
import com.evtavik.navigator.networklib.service.smtdv.request.RequestSMTDV_005;

import okhttp3.Interceptor;

import retrofit2.Call;

public class SMTDVManager extends BaseManager {
    private SMTDVService mService;
    public static final String URL_KEY = "smd";

    public SMTDVManager() {
        mService = RestApi.getApiService(SMTDVService.class, getUrl());
    }

    @Override
    public boolean checkRequest(RestApiRequest data) {
        // This is broader than request, which handles only RequestSMTDV_004 and RequestSMTDV_005.
        return (data.request instanceof SMTDVRequestDto);
    }

    @Override
    public Call request(RestApiRequest request) {
        // Stays null for other SMTDVRequestDto subclasses, in which case no call is enqueued and
        // null is returned.
        Call restCall = null;
        if (request.request instanceof RequestSMTDV_004) {
            // Both endpoints are GETs, so each DTO's ItemString fields travel as URL query
            // parameters from buildQuery.
            restCall = mService.requestRegisterLikeHateInfo(request.header.getHeader(), ((RequestSMTDV_004) request.request).buildQuery());
        } else if (request.request instanceof RequestSMTDV_005) {
            restCall = mService.requestGetLikeHate(request.header.getHeader(), ((RequestSMTDV_005) request.request).buildQuery());
        }
        if (null != restCall) {
            restCall.enqueue(request.callback);
        }
        return restCall;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        // Only calls created after this replacement use the new interceptor.
        mService = RestApi.getApiService(SMTDVService.class, getUrl(), interceptor);
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }
}

/*
 * Sends USS requests through a Retrofit service that the constructor builds with getUrl().
 * checkRequest accepts only XPGUSSRequestDto payloads. request() maps RequestUSS_001 to the
 * menu-image call and enqueues it with the caller's callback.
 */
package com.evtavik.navigator.networklib.service.xpguss;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.xpguss.request.RequestUSS_001;

import retrofit2.Call;

public class XPGUSSManager extends BaseManager {
    public static final String URL_KEY = "uss";

    private XPGUSSService mService;

    public XPGUSSManager(){
        super();
        mService = RestApi.getApiService(XPGUSSService.class, getUrl());
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

    @Override
    public boolean checkRequest(RestApiRequest request) {
        return request.request instanceof XPGUSSRequestDto;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Call request(RestApiRequest request) {
        Call call = null;

        // Any other USS payload leaves call null, so nothing is sent and null is returned.
        if(request.request instanceof RequestUSS_001)
            call = mService.requestInfoMenuImage(request.header.getHeader(), request.request.buildQuery());

        // enqueue runs the call asynchronously, so the result reaches request.callback and not the
        // returned Call.
        if(call != null)
            call.enqueue(request.callback);
        return call;
    }
}

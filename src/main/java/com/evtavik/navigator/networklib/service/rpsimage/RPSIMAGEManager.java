/*
 * Routes RPSIMAGE requests to a Retrofit service built from getUrl(), enqueuing the call with the
 * caller's callback. checkRequest accepts any RPSIMAGERequestDto, but request only dispatches
 * RequestRPSIMAGE_103.
 */
package com.evtavik.navigator.networklib.service.rpsimage;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.rpsimage.request.RequestRPSIMAGE_103;

import okhttp3.Interceptor;

import retrofit2.Call;

public class RPSIMAGEManager extends BaseManager {
    public static final String URL_KEY = "rpsimage";

    private RPSIMAGEService mService;

    public RPSIMAGEManager() {
        super();
        // The service is built once here and is rebuilt only by changeInterceptor.
        mService = RestApi.getApiService(RPSIMAGEService.class, getUrl());
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

    @Override
    public boolean checkRequest(RestApiRequest request) {
        return request.request instanceof RPSIMAGERequestDto;
    }

    @Override
    public Call request(RestApiRequest request) {
        Call call = null;
        // Any other RPSIMAGERequestDto leaves call null, so nothing is enqueued and null is
        // returned.
        if (request.request instanceof RequestRPSIMAGE_103) {
            call = mService.requestFamilyImageList(request.header.getHeader(), request.request.buildQuery());
        }

        if (call != null) {
            // enqueue runs the call asynchronously and hands the outcome to request.callback.
            call.enqueue(request.callback);
        }

        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        // Later requests go through the rebuilt service, which uses the new interceptor.
        mService = RestApi.getApiService(RPSIMAGEService.class, getUrl(), interceptor);
    }
}

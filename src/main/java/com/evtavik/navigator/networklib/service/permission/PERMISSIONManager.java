/*
 * Sends fast-channel permission requests through a Retrofit PERMISSIONService built from getUrl().
 * checkRequest accepts any PERMISSIONRequestDto, but request() sends only RequestPERMISSION_001
 * and returns null otherwise. changeInterceptor swaps in a service built with the given OkHttp
 * interceptor.
 */
package com.evtavik.navigator.networklib.service.permission;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.permission.request.RequestPERMISSION_001;

import okhttp3.Interceptor;

import retrofit2.Call;

public class PERMISSIONManager extends BaseManager {

    private PERMISSIONService mService;

    public final static String URL_KEY = "heb";

    public PERMISSIONManager() {
        super();
        mService = RestApi.getApiService(PERMISSIONService.class, getUrl());
    }

    @Override
    public boolean checkRequest(RestApiRequest task) {
        return task.request instanceof PERMISSIONRequestDto;
    }

    @Override
    public Call request(RestApiRequest task) {
        Call call = null;

        if(task.request instanceof RequestPERMISSION_001){
            // The path goes in as an encoded @Path value, so its slashes reach the URL unescaped.
            call = mService.requestFastChannelPermission("/heb/v1/fastchannel/permission", task.header.getHeader(), (RequestPERMISSION_001) task.request);
        }

        if(call != null) call.enqueue(task.callback);

        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        // Only calls created after the swap use the new interceptor; calls already enqueued keep
        // the old service.
        mService = RestApi.getApiService(PERMISSIONService.class, getUrl(), interceptor);
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }
}

/*
 * Routes feed requests to a Retrofit service bound to the server URL stored under key "heb".
 * checkRequest accepts any FEEDRequestDto, but request sends only RequestFEED_001. It sends it as
 * a GET on a fixed path with the request's headers and built query, then enqueues it with the
 * request's callback. changeInterceptor rebuilds the service so later requests use the new
 * interceptor.
 */
package com.evtavik.navigator.networklib.service.feed;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.feed.request.RequestFEED_001;
import com.evtavik.navigator.networklib.url.ServerUrl;

import okhttp3.Interceptor;

import retrofit2.Call;

public class FEEDManager extends BaseManager {

    public static final String URL_KEY = "heb";

    private FEEDService mService;

    public FEEDManager() {
        mService = RestApi.getApiService(FEEDService.class, getUrl());
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

    @Override
    public boolean checkRequest(RestApiRequest request) {
        boolean result = false;
        if(request.request instanceof FEEDRequestDto) {
            result = true;
        }
        return result;
    }

    @Override
    public Call request(RestApiRequest request) {
        Call call = null;

        if(request.request instanceof RequestFEED_001) {
            boolean isGW = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW;
            // Passed as an encoded path parameter, so its slashes reach the URL unescaped.
            String path = "/heb/v1/feed/contents";

            call = mService.requestContentsHistory(path, request.header.getHeader(), request.request.buildQuery());
        }

        // Other FEEDRequestDto subtypes pass checkRequest but leave call null, so nothing is sent
        // and null is returned.
        if(call != null) {
            call.enqueue(request.callback);
        }
        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        mService = RestApi.getApiService(FEEDService.class, getUrl(), interceptor);
    }
}

/*
 * Routes URL-shortening requests to the Retrofit ShortenService. A caller first uses checkRequest
 * to confirm the request belongs to this manager, then request builds and enqueues the matching
 * call. The callback runs asynchronously, and the Call is returned so the caller can cancel it.
 * changeInterceptor replaces the service instance that later requests use.
 */
package com.evtavik.navigator.networklib.service.shorten;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.shorten.request.RequestShorten_001;

import okhttp3.Interceptor;

import retrofit2.Call;

public class ShortenManager extends BaseManager {
    private ShortenService mService;
    public static final String URL_KEY = "shorturl";

    public ShortenManager() {
        mService = RestApi.getApiService(ShortenService.class, getUrl());
    }

    @Override
    public boolean checkRequest(RestApiRequest data) {
        // Accepts any ShortenRequestDto subclass, although request dispatches only
        // RequestShorten_001.
        return (data.request instanceof ShortenRequestDto);
    }

    @Override
    public Call request(RestApiRequest request) {
        // Stays null for an accepted request type that has no branch below, and then nothing is
        // sent and null is returned.
        Call restCall = null;
        if (request.request instanceof RequestShorten_001) {
            // The DTO itself is passed as the POST body, not converted through buildQuery.
            restCall = mService.requestShortenUrl(request.header.getHeader(), (RequestShorten_001) request.request);
        }
        if (null != restCall) {
            restCall.enqueue(request.callback);
        }
        return restCall;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        // Builds a new service with the interceptor added, and only requests made after this call
        // go through it.
        mService = RestApi.getApiService(ShortenService.class, getUrl(), interceptor);
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }
}

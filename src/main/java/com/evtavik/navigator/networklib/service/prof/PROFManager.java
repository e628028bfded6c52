/*
 * Sends profile requests to the server by turning each PROF request object into the matching
 * PROFService call. checkRequest accepts a request only when its payload is a PROFRequestDto.
 * request then picks the endpoint by the payload's concrete class, adds the header map, enqueues
 * the call with the request's callback and returns it. The Retrofit service is built from getUrl()
 * in the constructor and is rebuilt whenever changeInterceptor is called.
 */
package com.evtavik.navigator.networklib.service.prof;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.prof.request.RequestPROF_002;
import com.evtavik.navigator.networklib.service.prof.request.RequestPROF_101;
import com.evtavik.navigator.networklib.service.prof.request.RequestPROF_105;
import com.evtavik.navigator.networklib.service.prof.request.RequestPROF_113;
import com.evtavik.navigator.networklib.service.prof.request.RequestPROF_130;

import okhttp3.Interceptor;

import retrofit2.Call;

public class PROFManager extends BaseManager {
    public static final String URL_KEY = "bps";
    private PROFService mService;

    public PROFManager(){
        super();
        this.mService = RestApi.getApiService(PROFService.class, getUrl());
    }

    @Override
    public String getUrlKey(){
        return URL_KEY;
    }

    @Override
    public boolean checkRequest(RestApiRequest pRequest) {
        return (pRequest.request instanceof PROFRequestDto) ? true : false;
    }

    @Override
    public Call request(RestApiRequest pRequest) {

        Call call = null;

        // Only the profile list read goes out as query parameters built by buildQuery; the other
        // four types are cast and passed whole as the request body.
        if (pRequest.request instanceof RequestPROF_002) {
            call = mService.requestProfileList(pRequest.header.getHeader(), pRequest.request.buildQuery());
        } else if (pRequest.request instanceof RequestPROF_105) {
            call = mService.requestsetProfile(pRequest.header.getHeader(), (RequestPROF_105) pRequest.request);
        } else if (pRequest.request instanceof RequestPROF_130) {
            call = mService.requestAutoDetectingPush(pRequest.header.getHeader(), (RequestPROF_130) pRequest.request);
        } else if (pRequest.request instanceof RequestPROF_113) {
            call = mService.requestDeleteProfileMapping(pRequest.header.getHeader(), (RequestPROF_113) pRequest.request);
        } else if (pRequest.request instanceof RequestPROF_101) {
            call = mService.requestProfileSelect(pRequest.header.getHeader(), (RequestPROF_101)pRequest.request);
        }

        // A PROF payload of any other class matches no branch, so nothing is sent and null is
        // returned.
        if(call != null) {
            call.enqueue(pRequest.callback);
        }
        return call;
    }

    @Override
    public void changeInterceptor(Interceptor pInterceptor) {
        // Later requests go through the new service; calls already created stay with the old one.
        this.mService = RestApi.getApiService(PROFService.class, getUrl(), pInterceptor);
    }
}

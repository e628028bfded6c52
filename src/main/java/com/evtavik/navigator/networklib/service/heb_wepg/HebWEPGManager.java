/*
 * Routes HebWEPG requests to a Retrofit service bound to the server URL stored under key "heb",
 * the same key FEEDManager uses. Any HebWEPGRequestDto passes checkRequest, but only
 * RequestHebWEPG_001 is sent. It is sent as a GET on a fixed path with the request's headers and
 * built query, then enqueued with its callback.
 */
package com.evtavik.navigator.networklib.service.heb_wepg;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.heb_wepg.request.RequestHebWEPG_001;

import okhttp3.Interceptor;

import retrofit2.Call;

public class HebWEPGManager extends BaseManager {

    public static final String URL_KEY = "heb";

    private HebWEPGService mService;

    public HebWEPGManager() {
        mService = RestApi.getApiService(HebWEPGService.class, getUrl());
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

    @Override
    public boolean checkRequest(RestApiRequest request) {
        boolean result = false;
        if(request.request instanceof HebWEPGRequestDto) {
            result = true;
        }
        return result;
    }

    @Override
    public Call request(RestApiRequest request) {
        Call call = null;

        if(request.request instanceof RequestHebWEPG_001) {
            String path = "/heb/v1/fastchannel/wepg";

            call = mService.requestFastChannelWepg(path, request.header.getHeader(), request.request.buildQuery());

        }

        // Other subtypes produce no call, so request returns null without sending anything.
        if(call != null) {
            call.enqueue(request.callback);
        }
        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        // Replaces the service for later requests only; calls already enqueued keep the old
        // service.
        mService = RestApi.getApiService(HebWEPGService.class, getUrl(), interceptor);
    }
}

/*
 * Sends WEPG guide requests to the server through the Retrofit service. checkRequest claims any
 * WEPGRequestDto, and request picks the WEPGService method by the request's concrete class. It
 * passes that method the header map and the query built by the DTO, then enqueues the call with
 * the request's own callback. The constructor builds the service proxy from getUrl(), and
 * changeInterceptor replaces that proxy. Calls made after a change go out through the new
 * interceptor.
 */
package com.evtavik.navigator.networklib.service.wepg;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.wepg.request.RequestWEPG_001;
import com.evtavik.navigator.networklib.service.wepg.request.RequestWEPG_301;
import com.evtavik.navigator.networklib.service.wepg.request.RequestWEPG_303;
import com.evtavik.navigator.networklib.service.wepg.request.RequestWEPG_304;
import com.evtavik.navigator.networklib.service.wepg.request.RequestWEPG_305;

import okhttp3.Interceptor;

import retrofit2.Call;

/**
 * WEPG Service 인터페이스 매니저에서 HTTP 인터페이스 콜이 실행된다.
 * @see retrofit2.Callback
 * @see WEPGService
 */

public class WEPGManager extends BaseManager {
    public static final String URL_KEY = "wepg";

    /**
     * Written by both the constructor and changeInterceptor; request reads whichever proxy is
     * current.
     */
    private WEPGService mService;
    public WEPGManager() {
        super();
        mService = RestApi.getApiService(WEPGService.class, getUrl());
    }

    @Override
    public boolean checkRequest(final RestApiRequest request) {
        return request.request instanceof WEPGRequestDto;
    }

    @Override
    public Call request(final RestApiRequest information) {
        Call call = null;
        if (information.request instanceof RequestWEPG_305) {
            call = mService.requestProgramInfo(information.header.getHeader(), information.request.buildQuery());
        } else if (information.request instanceof RequestWEPG_001) {
            call = mService.requestAllChannelInfo(information.header.getHeader(), information.request.buildQuery());
        } else if (information.request instanceof RequestWEPG_301) {
            call = mService.requestAllChannelsInfo(information.header.getHeader(), information.request.buildQuery());
        } else if (information.request instanceof RequestWEPG_303) {
            call = mService.requestAllChannelAllGuideNew(information.header.getHeader(), information.request.buildQuery());
        } else if (information.request instanceof RequestWEPG_304) {
            call = mService.requestExceptChannelInfo(information.header.getHeader(), information.request.buildQuery());
        }

        // A WEPGRequestDto of any other class matches no branch, so nothing is sent and null is
        // returned; callers must handle a null Call.
        if (call != null) {
            call.enqueue(information.callback);
        }

        return call;
    }

    @Override
    public void changeInterceptor(final Interceptor interceptor) {
        // Calls already created keep the old proxy; only later request calls use this one.
        mService = RestApi.getApiService(WEPGService.class, getUrl(), interceptor);
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }
}

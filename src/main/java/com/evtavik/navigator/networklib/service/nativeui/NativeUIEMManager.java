/*
 * Routes emergency-mode requests to a Retrofit service built for the URL found under the eminfo
 * key. checkRequest accepts any NATIVEUIEMRequestDto, but request issues a call only for
 * RequestNATIVEUIEM_01 and enqueues it with the caller's callback.
 */
package com.evtavik.navigator.networklib.service.nativeui;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.nativeui.request.RequestNATIVEUIEM_01;

import retrofit2.Call;

public class NativeUIEMManager extends BaseManager
{
    public static final String URL_KEY = "eminfo";
    private NATIVEUIEMService mService;

    public NativeUIEMManager()
    {
        super();
        mService = RestApi.getApiService(NATIVEUIEMService.class, getUrl());
    }

    @Override
    public boolean checkRequest(RestApiRequest request)
    {
        if(request.request instanceof NATIVEUIEMRequestDto)
        {
            return true;
        }

        return false;
    }

    @Override
    public Call request(RestApiRequest request)
    {
        Call call = null;

        if(request.request instanceof RequestNATIVEUIEM_01)
        {
            // The request's header object and its own query builder supply the two maps.
            call = mService.requestEmergencyModeValue(request.header.getHeader(), request.request.buildQuery());
        }

        // Any other NATIVEUIEMRequestDto subtype leaves call null, so nothing is sent and null is
        // returned.
        if(call != null)
        {
            call.enqueue(request.callback);
        }

        return call;
    }

    @Override
    public String getUrlKey()
    {
        return URL_KEY;
    }
}

/*
 * Dispatches PNS requests to their Retrofit endpoints and starts them asynchronously. The
 * constructor builds a PNSService from getUrl(). checkRequest accepts any PNSRequestDto, request()
 * picks one of four endpoints by the concrete request class, and changeInterceptor replaces the
 * service with one built around an OkHttp interceptor.
 */
package com.evtavik.navigator.networklib.service.pns;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.pns.request.RequestPNS_201;
import com.evtavik.navigator.networklib.service.pns.request.RequestPNS_401;
import com.evtavik.navigator.networklib.service.pns.request.RequestPNS_501;
import com.evtavik.navigator.networklib.service.pns.request.RequestPNS_502;

import okhttp3.Interceptor;

import retrofit2.Call;

public class PNSManager extends BaseManager {

    private PNSService mService;

    public final static String URL_KEY = "pns";

    public PNSManager() {
        super();
        mService = RestApi.getApiService(PNSService.class, getUrl());
    }

    @Override
    public boolean checkRequest(RestApiRequest task) {
        return task.request instanceof PNSRequestDto;
    }

    @Override
    public Call request(RestApiRequest task) {
        Call call = null;

        // An if/else chain on the concrete class: 201 goes to the event log, 401 to popup info,
        // 501 to the notice list and 502 to requestDetailNoticeList. Any other PNSRequestDto
        // leaves call null, so nothing is enqueued.
        if(task.request instanceof RequestPNS_201){
            call = mService.requestEventLog(task.header.getHeader(), (RequestPNS_201) task.request);

        }else if(task.request instanceof RequestPNS_401){
            call = mService.requestFullPopupScreenInfo(task.header.getHeader(), (RequestPNS_401) task.request);

        }else if(task.request instanceof RequestPNS_501){
            call = mService.requestNoticeList(task.header.getHeader(), (RequestPNS_501) task.request);

        }else if(task.request instanceof RequestPNS_502){
            call = mService.requestDetailNoticeList(task.header.getHeader(), (RequestPNS_502) task.request);
        }

        if(call != null) call.enqueue(task.callback);

        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        // Requests made after this use the new interceptor; calls already enqueued are unaffected.
        mService = RestApi.getApiService(PNSService.class, getUrl(), interceptor);
    }

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }
}

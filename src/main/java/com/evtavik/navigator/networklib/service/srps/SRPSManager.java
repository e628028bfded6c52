/*
 * Sends gift-service requests over a Retrofit service and starts them asynchronously. checkRequest
 * accepts a request only if its payload is an SRPSRequestDto. request then picks the service
 * method from the payload's concrete class, passes it the header map and the payload's
 * buildQuery() result, and enqueues the call with the request's callback. The service is built in
 * the constructor from getUrl() and rebuilt when changeInterceptor is called.
 */
package com.evtavik.navigator.networklib.service.srps;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.srps.request.RequestSRPS_006;
import com.evtavik.navigator.networklib.service.srps.request.RequestSRPS_007;
import com.evtavik.navigator.networklib.service.srps.request.RequestSRPS_010;
import com.evtavik.navigator.networklib.service.srps.request.RequestSRPS_011;

import okhttp3.Interceptor;

import retrofit2.Call;

/**
 * <pre>
 * SRPS API 요청 Manager Class
 * </pre>
 */
public class SRPSManager extends BaseManager {
    /**
     * URL_KEY RPS EndPoint
     */
    public static final String URL_KEY = "rpsgift";
    
    private SRPSService mService;
    
    /**
     * SRPSManager 생성자
     */
    public SRPSManager() {
        super();
        
        // Requests sent after changeInterceptor use the service stored here, because the field is
        // reassigned there.
        mService = RestApi.getApiService(SRPSService.class, getUrl());
    }
    
    @Override
    public boolean checkRequest(RestApiRequest request) {
        // Only the payload type is checked here, so an SRPSRequestDto subclass without a branch in
        // request still passes.
        if(request.request instanceof SRPSRequestDto) {
            return true;
        }
        
        return false;
    }
    
    @Override
    public Call request(RestApiRequest request) {
        Call call = null;
        
        // The four request classes each extend SRPSRequestDto directly, so the order of these
        // checks does not change which branch runs.
        if(request.request instanceof RequestSRPS_007) {
            call = mService.requestFamilyInfo(request.header.getHeader(), request.request.buildQuery());
        } else if(request.request instanceof RequestSRPS_010) {
            call = mService.requestGiftList(request.header.getHeader(), request.request.buildQuery());
        } else if (request.request instanceof RequestSRPS_006) {
            call = mService.requestModifySetting(request.header.getHeader(), request.request.buildQuery());
        } else if (request.request instanceof RequestSRPS_011) {
            call = mService.requestSendGiftList(request.header.getHeader(), request.request.buildQuery());
        }
        
        // A payload with no matching branch leaves call null, so nothing is enqueued and the
        // caller gets null back.
        if (call != null) {
            call.enqueue(request.callback);
        }
        
        return call;
    }
    
    @Override
    public void changeInterceptor(Interceptor interceptor) {
        mService = RestApi.getApiService(SRPSService.class, getUrl(), interceptor);
    }
    
    @Override
    public String getUrlKey() {
        // The key returned here is the fixed string "rpsgift".
        return URL_KEY;
    }
}

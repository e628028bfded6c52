/*
 * Routes the two ATCP coupon requests to a Retrofit service and starts them asynchronously. The
 * constructor and changeInterceptor both build the ATCPService on getUrl(), and changeInterceptor
 * also adds an OkHttp interceptor. request() picks the endpoint path from the request type and
 * from the isGW flag of the ServerUrl entry for getUrlKey(). It then enqueues the call with the
 * request's headers, query map and callback. URL_KEY is static and can be set to "metv" during
 * construction or changeInterceptor, which changes getUrlKey() for every instance from then on.
 */
package com.evtavik.navigator.networklib.service.atcp;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.atcp.request.RequestATCP_001;
import com.evtavik.navigator.networklib.service.atcp.request.RequestATCP_002;
import com.evtavik.navigator.networklib.url.ServerUrl;

import okhttp3.Interceptor;

import retrofit2.Call;

public class ATCPManager extends BaseManager {
    /**
     * Not final and shared by all instances, so a reassignment in any instance is seen by every
     * later getUrlKey() call.
     */
    public static String URL_KEY = "atcp";
    private ATCPService mService;

    @Override
    public String getUrlKey() {
        return URL_KEY;
    }

    public ATCPManager() {
        // The comparison ignores case, and a match switches the key before the service is built.
        if ("http://1.1.1.1".equalsIgnoreCase(getUrl())) {
            URL_KEY = "metv";
            mService = RestApi.getApiService(ATCPService.class, getUrl());
        } else {
            mService = RestApi.getApiService(ATCPService.class, getUrl());
        }
    }

    @Override
    public boolean checkRequest(RestApiRequest requestDto) {
        // True for any ATCPRequestDto subclass, including ones that request() does not handle;
        // those get a null Call.
        return requestDto.request instanceof ATCPRequestDto;
    }

    @Override
    public Call request(RestApiRequest restRequest) {
        Call call = null;
        if (restRequest.request instanceof RequestATCP_001) {
            // With isGW true the path is /metv/v5/atcp/redeem/issue, otherwise
            // /v5/atcp/redeem/issue; the leading slash makes Retrofit resolve it from the host
            // root.
            String path = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/metv/v5/atcp/redeem/issue" : "/v5/atcp/redeem/issue";
            call = mService.requestAtcpCoupon(path, restRequest.header.getHeader(), restRequest.request.buildQuery());
        } else if (restRequest.request instanceof RequestATCP_002) {
            String path = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/metv/v5/atcp/redeem/history" : "/v5/atcp/redeem/history";
            call = mService.requestAtcpCouponHistory(path, restRequest.header.getHeader(), restRequest.request.buildQuery());
        }

        // The returned Call is already enqueued, and a Retrofit Call runs only once, so callers
        // should cancel or clone it rather than execute it again.
        if (call != null) call.enqueue(restRequest.callback);
        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        if ("http://1.1.1.1".equalsIgnoreCase(getUrl())) {
            URL_KEY = "metv";
            mService = RestApi.getApiService(ATCPService.class, getUrl(), interceptor);
        } else {
            mService = RestApi.getApiService(ATCPService.class, getUrl(), interceptor);
        }
    }
}

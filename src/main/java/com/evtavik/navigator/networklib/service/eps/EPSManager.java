/*
 * Turns EPS payment requests into Retrofit calls. The constructor builds an EPSService for
 * getUrl(). request() picks a branch by the request's concrete class, builds the relative path,
 * passes headers plus a body or query map to the matching service method, and enqueues the call
 * with the request's callback. changeInterceptor rebuilds the service, so later requests go
 * through the new interceptor.
 */
package com.evtavik.navigator.networklib.service.eps;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.eps.request.RequestEPS_001;
import com.evtavik.navigator.networklib.service.eps.request.RequestEPS_011;
import com.evtavik.navigator.networklib.service.eps.request.RequestEPS_015;
import com.evtavik.navigator.networklib.service.eps.request.RequestEPS_021;
import com.evtavik.navigator.networklib.service.eps.request.RequestEPS_105;
import com.evtavik.navigator.networklib.service.eps.request.RequestEPS_651;
import com.evtavik.navigator.networklib.url.ServerUrl;

import okhttp3.Interceptor;

import retrofit2.Call;

public class EPSManager extends BaseManager {
    /**
     * Replaced by changeInterceptor, so request() uses whichever service was built last.
     */
    private EPSService mService;

    @Override
    public boolean checkRequest(RestApiRequest request) {

        // Accepts any EPSRequestDto subclass, including ones request() has no branch for; those
        // get no call, and request() returns null.
        if (request.request instanceof EPSRequestDto) {
            return true;
        }
        return false;
    }

    public EPSManager() {
        super();
        mService = RestApi.getApiService(EPSService.class, getUrl());
    }

    @Override
    public Call request(RestApiRequest request) {
        Call call = null;


        // The gateway flag is read, but the path is the same either way.
        if (request.request instanceof RequestEPS_001) {
            String productId = ((RequestEPS_001) request.request).productId;
            boolean isGW = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW;
            // productId goes into the path unescaped because the service marks PATH as encoded.
            // For productId "P100", the path is /eps/v5/payment/product/P100.
            String path = "/eps/v5/payment/product/" + productId;
            call = mService.requestPurchaseProduct(path, request.header.getHeader(), (RequestEPS_001) request.request);
        } else if (request.request instanceof RequestEPS_011) {
            String payNum = ((RequestEPS_011) request.request).productId;
            boolean isGW = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW;
            // The 011 and 015 branches read productId into payNum and append it after a fixed
            // prefix in the same way.
            String path = "/eps/v5/payment/kakaopay/ready/" + payNum;
            call = mService.requestPaymentKaKaoPayReady(path, request.header.getHeader(), (RequestEPS_011) request.request);
        } else if (request.request instanceof RequestEPS_015) {
            String payNum = ((RequestEPS_015) request.request).productId;
            boolean isGW = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW;
            String path = "/eps/v5/payment/kakaopay/tms/" + payNum;
            call = mService.requestPaymentKaKaoPayTMS(path, request.header.getHeader(), (RequestEPS_015) request.request);
        } else if (request.request instanceof RequestEPS_021) {
            String payNum = ((RequestEPS_021) request.request).productId;
            boolean isGW = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW;
            String path = "/eps/v5/payment/check/" + payNum;
            // Unlike the POST branches, the check call sends buildQuery() as URL query parameters
            // and no body.
            call = mService.checkPurchaseStatus(path, request.header.getHeader(), request.request.buildQuery());
        } else if (request.request instanceof RequestEPS_105) {
            String payNum = ((RequestEPS_105) request.request).productId;
            boolean isGW = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW;
            String path = "/eps/v5/payment/phone/auth";
            call = mService.requestPhoneAuth(path, request.header.getHeader(), (RequestEPS_105) request.request);
        } else if (request.request instanceof RequestEPS_651) {
            boolean isGW = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW;
            String path = "/eps/v5/tvpay";
            call = mService.requestGetTvpay(path, request.header.getHeader(), request.request.buildQuery());
        }
        // call stays null when no branch matched, so nothing is enqueued and the caller receives
        // null.
        if (call != null) {
            // enqueue runs the call asynchronously and reports success or failure to
            // request.callback. The returned Call lets the caller cancel it.
            call.enqueue(request.callback);
        }
        return call;
    }

    @Override
    public void changeInterceptor(Interceptor interceptor) {
        mService = RestApi.getApiService(EPSService.class, getUrl(), interceptor);
    }

    @Override
    public String getUrlKey() {
        // Key passed to ServerUrl.getServerUrl in every branch to look up this service's server
        // entry.
        return "eps";
    }
}

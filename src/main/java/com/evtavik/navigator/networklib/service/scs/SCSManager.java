/*
 * Turns SCS request objects into Retrofit calls against one SCSService and starts them. The
 * constructor builds the service for the URL from getUrl(). request then matches the concrete
 * request class and picks an endpoint path, which in most branches gets a "/scs" prefix when the
 * ServerUrl entry for "wscs" has isGW set. It passes the header map plus either the request object
 * as the body or its buildQuery() map, and enqueues the call on the request's callback.
 * changeInterceptor swaps in a newly built service, so only calls made after it use the new
 * interceptor.
 */
package com.evtavik.navigator.networklib.service.scs;

import com.evtavik.navigator.networklib.base.BaseManager;
import com.evtavik.navigator.networklib.common.RestApi;
import com.evtavik.navigator.networklib.restapi.RestApiRequest;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_GW001;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_GW002;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_GW003;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PAY001;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PAY002;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PAY003;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PAY004;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PRD001;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PRD005;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PRD012;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PRD013;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PRD014;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PRD501;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_STB001;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_STB002;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_STB003;
import com.evtavik.navigator.networklib.url.ServerUrl;

import okhttp3.Interceptor;

import retrofit2.Call;

public class SCSManager extends BaseManager
{
    /**
     * Returned by getUrlKey, so it is the key that request uses to ask ServerUrl whether the
     * server is a gateway.
     */
    public static final String URL_KEY = "wscs";

    /**
     * Replaced by changeInterceptor, and each request uses whichever instance is current at that
     * moment.
     */
    private SCSService mService;

    public SCSManager()
    {
        super();
        // The service stays bound to the URL that getUrl() gave here until changeInterceptor
        // rebuilds it with a fresh getUrl().
        mService = RestApi.getApiService(SCSService.class, getUrl());
    }

    @Override public String getUrlKey()
    {
        return URL_KEY;
    }

    @Override public boolean checkRequest(RestApiRequest apiRequest)
    {
        // Accepts any SCSRequestDto, but request handles only the concrete types it tests for. An
        // accepted type with no branch returns null and is never sent.
        return apiRequest.request instanceof SCSRequestDto;
    }

    @Override public Call request(RestApiRequest apiRequest)
    {
        // Stays null when no branch matches, which skips the enqueue below.
        Call call = null;
        if(apiRequest.request instanceof RequestSCS_GW001)
        {
            // GW01 OTP 요청
            String scsPath = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/scs/v5/otp" : "/v5/otp";
            // Each branch reads .isGW straight off the ServerUrl lookup, so getServerUrl must
            // return an entry for this key or a NullPointerException is thrown. For GW001 a
            // gateway server gives "/scs/v5/otp" and any other server "/v5/otp", and the request
            // object itself goes out as the POST body.
            call = mService.requestOTP(scsPath, apiRequest.header.getHeader(),  (RequestSCS_GW001) apiRequest.request);

        }
        else if(apiRequest.request instanceof RequestSCS_GW002)
        {
            // GW02 비밀번호 일치 여부 확인
            String scsPath = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/scs/v5/password/confirm" : "/v5/password/confirm";
            // GW002 is a GET, so the request is flattened by buildQuery into query parameters
            // rather than sent as a body.
            call = mService.requestVerifyPassword(scsPath, apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        }
        else if(apiRequest.request instanceof RequestSCS_GW003)
        {
            // GW03 비밀번호 변경
            String scsPath = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/scs/v5/password/change" : "/v5/password/change";
            // Requests whose service method is a POST are cast to their concrete type, because
            // each such method declares that exact body type.
            call = mService.requestChangePassword(scsPath, apiRequest.header.getHeader(), ((RequestSCS_GW003) apiRequest.request));
        }
        else if(apiRequest.request instanceof RequestSCS_STB001)
        {
            // STB01 STB 가입사용자 확인
            String scsPath = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/scs/v5/stbconfirm" : "/v5/stbconfirm";
            call = mService.requestStbUserInfo(scsPath, apiRequest.header.getHeader(), ((RequestSCS_STB001) apiRequest.request));
        }
        else if(apiRequest.request instanceof RequestSCS_STB002)
        {
            // STB02 STB 사용자 인증
            String scsPath = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/scs/v5/stbauth" : "/v5/stbauth";
            call = mService.requestStbUserAuth(scsPath, apiRequest.header.getHeader(), ((RequestSCS_STB002) apiRequest.request));
        }
        else if(apiRequest.request instanceof RequestSCS_STB003)
        {
            // STB03 음성 서비스 인증
            String scsPath = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/scs/v501/stbvoiceauth" : "/v501/stbvoiceauth";
            // STB003 is the one STB endpoint on v501 rather than v5, in both path forms.
            call = mService.requestVoiceAuth(scsPath, apiRequest.header.getHeader(), ((RequestSCS_STB003) apiRequest.request));
        }
        else if(apiRequest.request instanceof RequestSCS_PRD001)
        {
            // PRD01 할인 및 쿠폰 할인 적용 요금 및 상품 금액 조회
            String scsPath = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/scs/v5/product/info" : "/v5/product/info";
            // PRD001, PRD013 and PRD501 follow the GW002 pattern: a GET with buildQuery
            // parameters.
            call = mService.requestProductInfo(scsPath, apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        }
        else if(apiRequest.request instanceof RequestSCS_PRD005)
        {
            // PRD05 해당 채널의 상품 구매 가능 여부 확인
            boolean isGW = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW;
            // 서버 종류와 관계없이 같은 경로 사용
            String scsPath = "/scs/v5/productppm/get";
            call = mService.requestProductppmGetV5(scsPath, apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        }
        else if(apiRequest.request instanceof RequestSCS_PRD012)
        {
            // PRD12 상품 및 쿠폰 할인 적용 요금 및 금액 조회
            boolean isGW = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW;
            // 서버 종류와 관계없이 같은 경로 사용
            String scsPath = "/scs/v520/productunite";
            call = mService.requestProductUnite(scsPath, apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        }
        else if(apiRequest.request instanceof RequestSCS_PRD013)
        {
            // PRD13 프리뷰 확인 및 요청
            String scsPath = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/scs/v520/preview" : "/v520/preview";
            call = mService.requestPreviewInfo(scsPath, apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        }
        else if(apiRequest.request instanceof RequestSCS_PRD014)
        {
            // PRD14 이어보기를 통한 프리뷰 추가 구매 요청
            String scsPath = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/scs/v520/product/purchase" : "/v520/product/purchase";
            call = mService.requestPreviewInfo(scsPath, apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        }
        else if(apiRequest.request instanceof RequestSCS_PRD501)
        {
            // PRD501 상품 및 쿠폰 할인 적용 요금 및 금액 조회 (eCDN)
            String scsPath = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/scs/v510/product/info" : "/v510/product/info";
            // Both PRD501 paths use the v510 version segment.
            call = mService.requestEcdnProduct(scsPath, apiRequest.header.getHeader(), apiRequest.request.buildQuery());
        }
        else if(apiRequest.request instanceof RequestSCS_PAY001)
        {
            // PAY01 구매정보 생성 요청
            String scsPath = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/scs/v523/directview" : "/v5/directview";
            // The PAY001 paths differ in version as well as prefix: v523 for a gateway server, v5
            // otherwise.
            call = mService.requestDirectView(scsPath, apiRequest.header.getHeader(), ((RequestSCS_PAY001) apiRequest.request));
        }
        else if(apiRequest.request instanceof RequestSCS_PAY002)
        {
            // PAY02 결제(구매) 및 구매확인 처리 요청
            String scsPath = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/scs/v523/directviewgateway" : "/v523/directviewgateway";
            // PAY002 uses v523 in both forms, so only the "/scs" prefix changes.
            call = mService.requestGWDirectView(scsPath, apiRequest.header.getHeader(), ((RequestSCS_PAY002) apiRequest.request));
        }
        else if(apiRequest.request instanceof RequestSCS_PAY003)
        {
            // PAY03 구매자격 확인 및 재생 URL 확인
            String scsPath = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/scs/v5/synop/payperview" : "/v5/synop/payperview";
            call = mService.requestSynopsisDirectPlay(scsPath, apiRequest.header.getHeader(), ((RequestSCS_PAY003) apiRequest.request));
        }
        else if(apiRequest.request instanceof RequestSCS_PAY004)
        {
            // PAY04 TVApp 구매자격 확인
            String scsPath = ServerUrl.getInstance().getServerUrl(getUrlKey()).isGW ? "/scs/v5/tvapp/payperview" : "/v5/tvapp/payperview";
            call =  mService.requestTvappPurchaseCheck(scsPath, apiRequest.header.getHeader(), ((RequestSCS_PAY004) apiRequest.request));
        }


        if(call != null)
        {
            // enqueue runs the call asynchronously and reports to apiRequest.callback. The
            // returned Call has already started, so calling execute or enqueue on it again throws
            // IllegalStateException.
            call.enqueue(apiRequest.callback);
        }
        // Returns the started call, which the caller can cancel, or null when the request type
        // matched no branch.
        return call;
    }

    @Override public void changeInterceptor(Interceptor interceptor)
    {
        // Rebuilds the service with the interceptor and a fresh getUrl(). Calls already created
        // keep the previous service's client.
        mService = RestApi.getApiService(SCSService.class, getUrl(), interceptor);
    }
}

/*
 * Declares the Retrofit endpoints for the SCS server and a set of interface id strings. Every
 * method takes the full endpoint path as its first argument, so SCSManager, not the annotations,
 * decides the URL. Next comes a header map, then either a request object sent as the POST body or
 * a query map for a GET. Each method returns a Call typed to its own response class, which the
 * converter of the service built by RestApi fills from the reply.
 */
package com.evtavik.navigator.networklib.service.scs;

import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_GW001;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_GW003;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PAY001;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PAY002;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PAY003;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PAY004;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_PRD014;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_STB001;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_STB002;
import com.evtavik.navigator.networklib.service.scs.request.RequestSCS_STB003;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_GW001;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_GW002;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_GW003;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY001;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY002;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY003;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PAY004;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD001;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD005;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD012;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD013;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD014;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_PRD501;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_STB001;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_STB002;
import com.evtavik.navigator.networklib.service.scs.response.ResponseSCS_STB003;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface SCSService
{
    /**
     * Fields of an interface are implicitly public static final, so these string constants are
     * inlined wherever they are used, and changing one means rebuilding those users.
     */
    String IF_SCS_GWSVC_UI5_001 = "IF-SCS-GWSVC-UI5-001";
    String IF_SCS_GWSVC_UI5_002 = "IF-SCS-GWSVC-UI5-002";
    String IF_SCS_GWSVC_UI5_003 = "IF-SCS-GWSVC-UI5-003";
    /**
     * Only these two PAYPERVIEW ids lack the UI version segment that every other id here carries,
     * so match against them as whole strings.
     */
    String IF_SCS_PAYPERVIEW_003 = "IF-SCS-PAYPERVIEW-003";
    String IF_SCS_PAYPERVIEW_004 = "IF-SCS-PAYPERVIEW-004";
    String IF_SCS_PAYPERVIEW_UI5_001 = "IF-SCS-PAYPERVIEW-UI5-001";
    String IF_SCS_PAYPERVIEW_UI5_002 = "IF-SCS-PAYPERVIEW-UI5-002";
    String IF_SCS_PRODUCT_UI510_001 = "IF-SCS-PRODUCT-UI510-001";
    String IF_SCS_PRODUCT_UI520_012 = "IF-SCS-PRODUCT-UI520-012";
    String IF_SCS_PRODUCT_UI520_013 = "IF-SCS-PRODUCT-UI520-013";
    String IF_SCS_PRODUCT_UI520_014 = "IF-SCS-PRODUCT-UI520-014";
    String IF_SCS_PRODUCT_UI5_001 = "IF-SCS-PRODUCT-UI5-001";
    String IF_SCS_PRODUCT_UI5_005 = "IF-SCS-PRODUCT-UI5-005";
    String IF_SCS_STB_UI5_001 = "IF-SCS-STB-UI5-001";
    String IF_SCS_STB_UI5_002 = "IF-SCS-STB-UI5-002";
    String IF_SCS_STB_UI5_003 = "IF-SCS-STB-UI5-003";

    // 01. OTP 요청
    @POST("{PATH}") Call<ResponseSCS_GW001> requestOTP(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> header, @Body RequestSCS_GW001 requestGW001);
    // 02. 비밀번호 일치 여부
    @GET("{PATH}") Call<ResponseSCS_GW002> requestVerifyPassword(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> queryMap);
    // 03. 비밀번호 변경
    @POST("{PATH}") Call<ResponseSCS_GW003> requestChangePassword(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> header, @Body RequestSCS_GW003 requestGW003);
    // STB01. STB 가입사용자 확인
    @POST("{PATH}") Call<ResponseSCS_STB001> requestStbUserInfo(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> header, @Body RequestSCS_STB001 requestSTB001);
    // STB02. STB 사용자 인증
    @POST("{PATH}") Call<ResponseSCS_STB002> requestStbUserAuth(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> header, @Body RequestSCS_STB002 requestSTB002);
    // STB03. 음성 서비스 인증
    @POST("{PATH}") Call<ResponseSCS_STB003> requestVoiceAuth(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> header, @Body RequestSCS_STB003 requestSTB003);
    // PRD01. 할인 및 쿠폰 할인 적용 요금 / 상품 금액 조회
    @GET("{PATH}") Call<ResponseSCS_PRD001> requestProductInfo(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> queryMap);
    // PRD05. 해당 채널의 상품 구매 가능 여부 확인
    @GET("{PATH}") Call<ResponseSCS_PRD005> requestProductppmGetV5(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> queryMap);
    // PRD12. 상품 및 쿠폰 할인 적용 요금 및 금액 조회
    @GET("{PATH}") Call<ResponseSCS_PRD012> requestProductUnite(@Path(value = "PATH", encoded = true) String PATH, @HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> queryMap);
    // PRD13. 프리뷰 확인 및 요청
    @GET("{PATH}") Call<ResponseSCS_PRD013> requestPreviewInfo(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> queryMap);
    // PRD14. 이어보기를 통한 프리뷰 추가 구매 요청
    @POST("{PATH}") Call<ResponseSCS_PRD014> requestProductPurchase(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> header, @Body RequestSCS_PRD014 requestPRD014);
    // PRD501. 상품 및 쿠폰 할인 적용 요금 및 금액 조회 (eCDN)
    @GET("{PATH}") Call<ResponseSCS_PRD501> requestEcdnProduct(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> queryMap);
    // PAY01. 구매정보 생성 요청
    @POST("{PATH}") Call<ResponseSCS_PAY001> requestDirectView(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> header, @Body RequestSCS_PAY001 requestPAY001);
    // PAY02. 결제(구매) 및 구매확인 처리 요청
    @POST("{PATH}") Call<ResponseSCS_PAY002> requestGWDirectView(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> header, @Body RequestSCS_PAY002 requestPAY002);
    // PAY03. 구매자격 확인 및 재생 URL 확인
    @POST("{PATH}") Call<ResponseSCS_PAY003> requestSynopsisDirectPlay(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> header, @Body RequestSCS_PAY003 requestPAY003);
    // PAY04. TVApp 구매자격 확인
    @POST("{PATH}") Call<ResponseSCS_PAY004> requestTvappPurchaseCheck(@Path(value = "PATH", encoded = true) String path, @HeaderMap HashMap<String, String> header, @Body RequestSCS_PAY004 requestPAY004);
}

/*
 * Retrofit interface for the four gift-service GET endpoints. Each method takes a header map and a
 * query map, which SRPSManager fills from the request header and the payload's buildQuery()
 * result. Each returns a Call typed to its own response class. Only requestFamilyInfo's path has
 * no leading slash, so Retrofit resolves it against the base URL's path, while the other three
 * resolve from the host root.
 */
package com.evtavik.navigator.networklib.service.srps;

import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_006;
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_007;
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_010;
import com.evtavik.navigator.networklib.service.srps.response.ResponseSRPS_011;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * <pre>
 * 선물 API
 * </pre>
 */
public interface SRPSService {
    
    /**
     * Interface codes for the four endpoints. They match the values the request constructors put
     * in their IF items, for example "IF-SRPS-006" for RequestSRPS_006.
     */
    String IF_SRPS_006 = "IF-SRPS-006";
    String IF_SRPS_007 = "IF-SRPS-007";
    String IF_SRPS_010 = "IF-SRPS-010";
    String IF_SRPS_011 = "IF-SRPS-011";
    
    /**
     * <pre>
     *      가족그룹 정보 조회
     * </pre>
     */
    @GET("rps/v5/srps/senior-service/getUserInfo")
    Call<ResponseSRPS_007> requestFamilyInfo(@HeaderMap HashMap<String, String> header , @QueryMap HashMap<String, String>parameters);
    
    /**
     * <pre>
     *     선물 List 조회
     * </pre>
     */
    @GET("/rps/v5/srps/senior-service/getReceiveGiftList")
    Call<ResponseSRPS_010> requestGiftList(@HeaderMap HashMap<String, String> header , @QueryMap HashMap<String, String>parameters);
    
    /**
     * <pre>
     *     가족그룹 수신 선물 설정 변경
     * </pre>
     */
    @GET("/rps/v5/srps/senior-service/changeUserInfo")
    Call<ResponseSRPS_006> requestModifySetting(@HeaderMap HashMap<String, String> header , @QueryMap HashMap<String, String>parameters);


    /**
     * <pre>
     *     선물 발송 List 조회
     * </pre>
     */
    @GET("/rps/v5/srps/senior-service/getSendGiftList")
    Call<ResponseSRPS_011> requestSendGiftList(@HeaderMap HashMap<String, String> header, @QueryMap HashMap<String, String> parameters);

}

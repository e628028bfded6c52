/*
 * Retrofit interface for the reservation service, with five POST endpoints under
 * /rvs/v5/reservation. Each takes a header map and the typed request object, which is serialized
 * as the request body. Each returns a Call for its response type.
 */
package com.evtavik.navigator.networklib.service.rvs;

import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_501;
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_502;
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_503;
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_504;
import com.evtavik.navigator.networklib.service.rvs.request.RequestRVS_505;
import com.evtavik.navigator.networklib.service.rvs.response.ResponseRVS_501;
import com.evtavik.navigator.networklib.service.rvs.response.ResponseRVS_502;
import com.evtavik.navigator.networklib.service.rvs.response.ResponseRVS_503;
import com.evtavik.navigator.networklib.service.rvs.response.ResponseRVS_504;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * RVSManager.request calls these methods, choosing one by the concrete request class and enqueuing
 * the returned Call.
 */
public interface RVSService {

    /**
     * Interface ids for the five endpoints, numbered as the request classes are: 501 add, 502
     * delete, 503 get, 504 update, 505 delete channel.
     */
    String IF_RVS_501 = "IF-RVS-501";
    String IF_RVS_502 = "IF-RVS-502";
    String IF_RVS_503 = "IF-RVS-503";
    String IF_RVS_504 = "IF-RVS-504";
    String IF_RVS_505 = "IF-RVS-505";

    /**
     * RVS 예약 추가
     */
    @POST("/rvs/v5/reservation/add")
    Call<ResponseRVS_501> requestAddReservation(@HeaderMap HashMap<String, String> header, @Body RequestRVS_501 body);

    /**
     * RVS 예약 해지
     */
    @POST("/rvs/v5/reservation/del")
    Call<ResponseRVS_502> requestDelReservation(@HeaderMap HashMap<String, String> header, @Body RequestRVS_502 body);

    /**
     * RVS 예약 가져오기
     */
    @POST("/rvs/v5/reservation/get")
    Call<ResponseRVS_503> requestGetReservation(@HeaderMap HashMap<String, String> header, @Body RequestRVS_503 body);

    /**
     * RVS 예약 업데이트
     */
    @POST("/rvs/v5/reservation/update")
    Call<ResponseRVS_504> requestUpdateReservation(@HeaderMap HashMap<String, String> header, @Body RequestRVS_504 body);

    /**
     * RVS 예약채널 삭제
     */
    @POST("/rvs/v5/reservation/delchannel")
    Call<ResponseRVS_504> requestDelChannel(@HeaderMap HashMap<String, String> header, @Body RequestRVS_505 body);

}

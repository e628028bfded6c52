package com.evtavik.navigator.networklib.service.pns;

import com.evtavik.navigator.networklib.service.pns.request.RequestPNS_201;
import com.evtavik.navigator.networklib.service.pns.request.RequestPNS_401;
import com.evtavik.navigator.networklib.service.pns.request.RequestPNS_501;
import com.evtavik.navigator.networklib.service.pns.request.RequestPNS_502;
import com.evtavik.navigator.networklib.service.pns.response.ResponsePNS_201;
import com.evtavik.navigator.networklib.service.pns.response.ResponsePNS_401;
import com.evtavik.navigator.networklib.service.pns.response.ResponsePNS_501;
import com.evtavik.navigator.networklib.service.pns.response.ResponsePNS_502;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

/**
 * Every call is a POST with a JSON body and the caller's header map. PNSManager chooses the method
 * by request class, so a new endpoint here also needs a branch there. Paths begin with "/", so
 * Retrofit resolves them from the host root and drops any path part of the base URL.
 */
public interface PNSService {

    // 이벤트 로그
    String IF_PNS_201 = "IF-PNS-201";

    // 고객알림 > 전체 팝업창 정보
    String IF_PNS_401 = "IF-PNS-401";

    // 고객알림 > 공지사항 새소식
    String IF_PNS_501 = "IF-PNS-501";

    // 고객알림 > 이용약관
    String IF_PNS_502 = "IF-PNS-502";

    /**
     * { "cid": "1234567","contsId": "B0623802","type": 1,"timestamp": 1527296200644,"os": "Android",
     * "osver": "4.3","package": "IF-PNS-201","actype": "101","agver": "4.0.0","bver": "2.0" }
     *
     * @Body {"type":2,"timestamp":1526604449970,"os":"Android","osver":"4.3","package":"IF-PNS-501","actype":"101","agver":"4.0.0","bver":"2.0"}
     * @return Call<ResponsePNS_201>
     */
    @POST("/v5/log/event")
    Call<ResponsePNS_201> requestEventLog(@HeaderMap HashMap<String, String> headers,
                                               @Body RequestPNS_201 request);



    /**
     * 고객알림 >  전체 팝업창 정보 요청
     *
     * @Body {"os":"Android","osdetail":"4.3","package":"IF-PNS-401","actype":"101","agver":"4.0","bver":"1.0"}
     * @return Call<ResponsePNS_401>
     */
    @POST("/v5/home/popup")
    Call<ResponsePNS_401> requestFullPopupScreenInfo(@HeaderMap HashMap<String, String> headers,
                                                    @Body RequestPNS_401 request);


    /**
     * 고객알림 > 공지사항 새소식
     *
     * @Body {"cursor": "","limit": 10,"os": "Android","osdetail": "4.0.4","package": "IF-PNS-501","actype": "101","agver": "4.0","bver": "2.0"}
     * @return Call<ResponsePNS_501>
     */
    @POST("/v5/customer/list/notice")
    Call<ResponsePNS_501> requestNoticeList(@HeaderMap HashMap<String, String> headers,
                                                     @Body RequestPNS_501 request);

    /**
     * 고객알림 > 이용약관
     *
     * @Body {"type":1,"id":"1","os":"Android","package":"IF-PNS-502","actype":"101","agver":"4.0","bver":"1.0"}
     * @return Call<ResponsePNS_502>
     */
    @POST("/v5/customer/detail/notice")
    Call<ResponsePNS_502> requestDetailNoticeList(@HeaderMap HashMap<String, String> headers,
                                            @Body RequestPNS_502 request);

}

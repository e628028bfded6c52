package com.evtavik.navigator.networklib.service.srps.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.srps.SRPSRequestDto;

import java.util.HashMap;

/**
 * Sent-gift list request; like 010 but with no gubun filter.
 */
public class RequestSRPS_011 extends SRPSRequestDto{
    /**
     * Query Methed
     */
    public ItemString mReqAuth;

    /**
     * stb_id stb_id 스마트폰 가입 SSM sid
     */
    public ItemString stb_id;

    /**
     * mac_addr 스마트 폰 가입 SSM mac주소
     */
    public ItemString mac_addr;

    /**
     * response_format 응답 Data format 구분 (json) default=json
     */
    public ItemString response_format;

    /**
     * page_no 페이지 번호 (default : 1)
     */
    public ItemString page_no;

    /**
     * page_cnt 한 페이지당 선물 갯수 (default : 10)
     */
    public ItemString page_cnt;

    /**
     * RequestSRPS_011 생성자
     */
    public RequestSRPS_011() {
        // The mReqAuth field sends query key "m", the same key that the other requests send from a
        // field named m.
        mReqAuth = new ItemString("m", "getSendGiftList");
        IF = new ItemString("IF","IF-SRPS-011");
        response_format = new ItemString("response_format","json");
        stb_id = new ItemString("stb_id");
        mac_addr = new ItemString("mac_addr");
        // With no value set, the paging falls back to the server defaults of 1 and 10.
        page_no = new ItemString("page_no");
        page_cnt = new ItemString("page_cnt");
    }

    @Override
    public HashMap<String, String> buildQuery() {
        querySet(IF);
        querySet(mReqAuth);
        querySet(stb_id);
        querySet(mac_addr);
        querySet(page_no);
        querySet(response_format);
        querySet(page_cnt);

        return super.buildQuery();
    }
}

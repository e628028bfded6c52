package com.evtavik.navigator.networklib.service.srps.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.srps.SRPSRequestDto;

import java.util.HashMap;

/**
 * Received-gift list request; the field named mReqAuth still carries the query key "m".
 */
public class RequestSRPS_010 extends SRPSRequestDto{
    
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
     * gubun 선물함 구분 (0 : 전체, 1: 영화선물함, 2: 방송선물함)
     */
    public ItemString gubun;

    /**
     * RequestSRPS_010 생성자
     */
    public RequestSRPS_010() {
        // The field name differs from the wire key: this sends m=getReceiveGiftList.
        mReqAuth = new ItemString("m", "getReceiveGiftList");
        IF = new ItemString("IF","IF-SRPS-010");
        stb_id = new ItemString("stb_id");
        mac_addr = new ItemString("mac_addr");
        response_format = new ItemString("response_format","json");
        // These start without values, so the server defaults apply (page 1, 10 per page) unless
        // the caller sets them.
        page_no = new ItemString("page_no");
        page_cnt = new ItemString("page_cnt");
        gubun = new ItemString("gubun");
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
        querySet(gubun);
        
        return super.buildQuery();
    }
}

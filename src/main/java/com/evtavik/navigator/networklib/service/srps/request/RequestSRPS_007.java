package com.evtavik.navigator.networklib.service.srps.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.srps.SRPSRequestDto;

import java.util.HashMap;

/**
 * Family group lookup request; only stb_id and mac_addr need caller values.
 */
public class RequestSRPS_007 extends SRPSRequestDto {
    
    /**
     * Query Methed
     */
    public ItemString m;
    
    /**
     * stb_id stb_id 스마트폰 가입 SSM sid
     */
    public ItemString stb_id;
    
    /**
     * mac_addr 스마트 폰 가입 SSM mac주소
     */
    public ItemString mac_addr;
    
    /**
     * response_format 응답 Data format 구분 json(xml) default=json
     */
    public ItemString response_format;
    
    
    /**
     * RequestSRPS_007 생성자
     */
    public RequestSRPS_007() {
        m = new ItemString("m", "getUserInfo");
        IF = new ItemString("IF","IF-SRPS-007");
        stb_id = new ItemString("stb_id");
        mac_addr = new ItemString("mac_addr");
        response_format = new ItemString("response_format","json");
    }
    
    @Override
    public HashMap<String, String> buildQuery() {
        // The query order has no effect on the meaning, since it is assembled into a map.
        querySet(IF);
        querySet(m);
        querySet(stb_id);
        querySet(mac_addr);
        querySet(response_format);
        
        return super.buildQuery();
    }
}

package com.evtavik.navigator.networklib.service.pss.request;

import com.evtavik.navigator.networklib.common.ItemString;
import com.evtavik.navigator.networklib.service.pss.PSSRequestDto;
import com.evtavik.navigator.networklib.service.pss.PSSService;

import java.util.HashMap;

/**
 * Query for getUserStatus; m starts with no value, so the caller has to set the command before
 * sending.
 */
public class RequestPSS_101 extends PSSRequestDto {
    //getUserStatus
    public ItemString m = new ItemString("m");//서비스실행 명령어 - “getUserStatus”
    public ItemString stb_id = new ItemString("stb_id");//STB 단말 Unique 아이디(mac address. )
    public ItemString ui_name = new ItemString("ui_name");//UI Name (Navigator)
    public ItemString stb_model = new ItemString("stb_model");//STB Model명 (부트로더)
    public ItemString ui_version = new ItemString("ui_version");//컨텐츠 APK 버전 코드
    public ItemString sw_ver = new ItemString("sw_ver");//OS 버전
    public ItemString mac_addr = new ItemString("mac_addr");// enc(wifi macaddr, “wfhostnetworks” ).DB에 넣지 않는다. 디버깅용으로 사용되는 mac address.
    public ItemString response_type = new ItemString("response_type");//응답 타입(0:일반 json 타입) 0일 때만 적용.

    /**
     * Every declared field is registered here, and a field only takes effect in the query once it
     * appears in this list.
     */
    @Override
    public HashMap<String, String> buildQuery() {
        querySet(m);
        querySet(stb_id);
        querySet(ui_name);
        querySet(stb_model);
        querySet(ui_version);
        querySet(sw_ver);
        querySet(mac_addr);
        querySet(response_type);
        return super.buildQuery();
    }

    public String getIf() {
        return PSSService.IF_PSS_101;
    }
}

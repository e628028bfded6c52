package com.evtavik.navigator.networklib.service.pns.request;

import com.evtavik.navigator.networklib.service.pns.PNSRequestDto;

public class RequestPNS_201 extends PNSRequestDto {

    // 가입자가 놓친 PVR 알림 팝업 읽기
    public String campaign;     // Campaign name.
    public String click;        // Poster 클릭 시 1 표시.
    public String flag;         // String의 문자 Type 설정
    public String material;     // Event type.
    public String stb_id;       // STB id – pairing key.
    public String notice_id;       // Notice id – pairing key.

    public String ui_name;      // UI name.
    public String ver;          // naimi_api_ver
    public String response_format;

    /**
     * Sets the interface id and fixed protocol values; the other fields stay null until the caller
     * fills them in.
     */
    public RequestPNS_201() {
        IF = "IF-PNS-201";
        ver = "1.0";
        response_format = "json";
    }
}

package com.evtavik.navigator.networklib.service.opms.request;

import com.evtavik.navigator.networklib.service.opms.OPMSRequestDto;
import com.evtavik.navigator.networklib.service.opms.OPMSService;

public class RequestOPMS_001 extends OPMSRequestDto {

    public String ver;                  // 전송 규약 버전
    public String hash_id;              // 가입자 인증 해쉬 아이디 LENGTH 20
    public String cug_id;               // 멀티캐스트 그룹 아이디 LENGTH 20
    public String stb_id;               // 단말 아이디 LENGTH 12
    public String stb_model;            // 단말 모델명 LENGTH 12
    public String sw_ver;               // 단말 소프트웨어 버전 LENGTH 3[e.g. 1.0]
    public String ui_name;              // UI 종류 LENGTH 10[e.g. vibeStMms]
    public String ui_ver;               // 단말 UI 프로그램 버전 LENGTH 3[e.g. 1.0]
    public String curr_filemeta_ver;    // 서비스에 사용중인 파일메타 정보 버전 LENGTH 3[e.g. 1.5]
    public String response_format;      // 원하는 응답 포맷 json or xml

    /**
     * IF is fixed to IF_OPMS_001. ver "2.0" and "json" are only defaults; the public fields can be
     * overwritten before sending.
     */
    public RequestOPMS_001(){
        IF = OPMSService.IF_OPMS_001;
        ver = "2.0";
        response_format = "json";
    }
}

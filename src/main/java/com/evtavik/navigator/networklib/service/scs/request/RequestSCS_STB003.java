package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

/**
 * Request for IF-SCS-STB-UI5-003. It carries the alarm push voice consent flag.
 */
public class RequestSCS_STB003 extends SCSRequestDto {
    public String ver;
    public String ui_name;
    public String stb_id;
    public String mac_address;
    public String mac_exclude_check_yn;
    public String voice_yn; //알람 푸시 음성 동의 여부
    /**
     * Per the note, the value 5 requests x2weblogindata.
     */
    public String method; //x2weblogindata 값을 가져올 용도로 ('x2weblogindata' 값 필요 시 '5' 로 설정하여 요청)

    public RequestSCS_STB003() {
        mIf = "IF-SCS-STB-UI5-003";
    }
}

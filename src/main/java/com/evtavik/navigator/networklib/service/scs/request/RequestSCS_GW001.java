/*
 * Request holder for interface IF-SCS-GWSVC-UI5-001: public String fields that callers fill in,
 * with the constructor storing the interface ID in the inherited mIf.
 */
package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

public class RequestSCS_GW001 extends SCSRequestDto {
    public String ver;
    public String ui_name;
    public String stb_id;
    public String mac_address;
    public String type;
    public String cid;
    public String cnt_url;
    public String mac_exclude_check_yn;
    public String req_date;

    public String method; //swVersion Y STB의 S/W Version 수집 번호로 규칙적용/N STB의 Version

    public RequestSCS_GW001() {
        mIf = "IF-SCS-GWSVC-UI5-001";
    }
}

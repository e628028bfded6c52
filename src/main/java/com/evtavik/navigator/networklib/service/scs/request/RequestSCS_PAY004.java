/*
 * Carries the parameters of interface IF-SCS-PAYPERVIEW-004 as six public String fields; the
 * constructor only sets the inherited mIf to that ID.
 */
package com.evtavik.navigator.networklib.service.scs.request;

import com.evtavik.navigator.networklib.service.scs.SCSRequestDto;

/**
 *  UI-004/구매가능열람권 만료일 정보 조회
 */
public class RequestSCS_PAY004 extends SCSRequestDto {
    public String ver;
    public String ui_name;
    public String stb_id;
    public String pid; // 이용권 id
    public String verf_req_data;
    public String req_date;

    public RequestSCS_PAY004() {
        mIf = "IF-SCS-PAYPERVIEW-004";
    }
}

/*
 * Join request body whose constructor tags it with IF-HEB-MEMBER-001. Its string fields, including
 * terms1 to terms8, are written by name into the POST body that MEMBERManager sends to
 * /heb/v1/member/join.
 */
package com.evtavik.navigator.networklib.service.member.request;

import com.evtavik.navigator.networklib.service.member.MEMBERRequestDto;
import com.evtavik.navigator.networklib.service.member.MEMBERService;

/*****************************************************************
 *
 * 회원 가입 API (IF-HEB-MEMBER-001)
 *
 *****************************************************************/

public class RequestMEMBER_001 extends MEMBERRequestDto {

    public RequestMEMBER_001(){
        // The ID is set here rather than by the caller, so every new instance already carries the
        // if_id that matches its endpoint.
        mIf = MEMBERService.IF_HEB_MEMBER_001;
    }

    public String email;
    public String member_name;
    public String phone;
    public String gender;
    public String ci;
    public String di;
    public String mac_id;
    public String birth_day;
    public String nation;
    public String serial_number;
    public String terms1;
    public String terms2;
    public String terms3;
    public String terms4;
    public String terms5;
    public String terms6;
    public String terms7;
    public String terms8;
}

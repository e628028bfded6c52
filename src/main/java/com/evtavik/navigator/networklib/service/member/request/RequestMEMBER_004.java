/*
 * Logout request body tagged with IF-HEB-MEMBER-004, which MEMBERManager posts to
 * /heb/v1/member/logout carrying only the token and the serial number.
 */
package com.evtavik.navigator.networklib.service.member.request;

import com.evtavik.navigator.networklib.service.member.MEMBERRequestDto;
import com.evtavik.navigator.networklib.service.member.MEMBERService;

/*****************************************************************
 *
 * 로그아웃 API (IF-HEB-MEMBER-004)
 *
 *****************************************************************/

public class RequestMEMBER_004 extends MEMBERRequestDto {

    public RequestMEMBER_004(){
        mIf = MEMBERService.IF_HEB_MEMBER_004;
    }

    public String heb_token;
    public String serial_number;

}

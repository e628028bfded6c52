/*
 * Dormant account wake request body tagged with IF-HEB-MEMBER-009, which MEMBERManager posts to
 * /heb/v1/member/wake with the serial number and ci, but no token.
 */
package com.evtavik.navigator.networklib.service.member.request;

import com.evtavik.navigator.networklib.service.member.MEMBERRequestDto;
import com.evtavik.navigator.networklib.service.member.MEMBERService;

/*****************************************************************
 *
 * 휴면 계정 회복 API (IF-HEB-MEMBER-009)
 *
 *****************************************************************/

public class RequestMEMBER_009 extends MEMBERRequestDto {

    public RequestMEMBER_009(){
        mIf = MEMBERService.IF_HEB_MEMBER_009;
    }

    public String serial_number;
    public String ci;
}

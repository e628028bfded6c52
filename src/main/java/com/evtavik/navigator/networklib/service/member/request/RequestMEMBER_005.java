/*
 * ID lookup request body tagged with IF-HEB-MEMBER-005, which MEMBERManager posts to
 * /heb/v1/member/find/id with the single ci field.
 */
package com.evtavik.navigator.networklib.service.member.request;

import com.evtavik.navigator.networklib.service.member.MEMBERRequestDto;
import com.evtavik.navigator.networklib.service.member.MEMBERService;

/*****************************************************************
 *
 * 본인 확인을 통한 ID 조회 API (IF-HEB-MEMBER-005)
 *
 *****************************************************************/

public class RequestMEMBER_005 extends MEMBERRequestDto {

    public RequestMEMBER_005(){
        mIf = MEMBERService.IF_HEB_MEMBER_005;
    }

    public String ci;

}

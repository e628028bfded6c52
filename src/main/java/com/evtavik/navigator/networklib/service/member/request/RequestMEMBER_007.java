/*
 * User info fetch request body tagged with IF-HEB-MEMBER-007, which MEMBERManager posts to
 * /heb/v1/member/fetch with only the heb_token.
 */
package com.evtavik.navigator.networklib.service.member.request;

import com.evtavik.navigator.networklib.service.member.MEMBERRequestDto;
import com.evtavik.navigator.networklib.service.member.MEMBERService;

/*****************************************************************
 *
 * 회원 정보 조회 API (IF-HEB-MEMBER-007)
 *
 *****************************************************************/

public class RequestMEMBER_007 extends MEMBERRequestDto {

    public RequestMEMBER_007(){
        mIf = MEMBERService.IF_HEB_MEMBER_007;
    }

    public String heb_token;
}

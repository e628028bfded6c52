/*
 * Token check request body tagged with IF-HEB-MEMBER-006, which MEMBERManager posts to
 * /heb/v1/member/check with both the heb_token and the refresh_token.
 */
package com.evtavik.navigator.networklib.service.member.request;

import com.evtavik.navigator.networklib.service.member.MEMBERRequestDto;
import com.evtavik.navigator.networklib.service.member.MEMBERService;

/*****************************************************************
 *
 * 로그인 토큰 검증 API (IF-HEB-MEMBER-006)
 *
 *****************************************************************/

public class RequestMEMBER_006 extends MEMBERRequestDto {

    public RequestMEMBER_006(){
        mIf = MEMBERService.IF_HEB_MEMBER_006;
    }

    public String heb_token;
    public String refresh_token;
}

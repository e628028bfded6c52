/*
 * Leave request body tagged with IF-HEB-MEMBER-002, which MEMBERManager posts to
 * /heb/v1/member/leave with the token, the set-top box ID and eight reason strings.
 */
package com.evtavik.navigator.networklib.service.member.request;

import com.evtavik.navigator.networklib.service.member.MEMBERRequestDto;
import com.evtavik.navigator.networklib.service.member.MEMBERService;

/*****************************************************************
 *
 * 회원 탈퇴 API (IF-HEB-MEMBER-002)
 *
 *****************************************************************/

public class RequestMEMBER_002 extends MEMBERRequestDto {

    public RequestMEMBER_002(){
        mIf = MEMBERService.IF_HEB_MEMBER_002;
    }

    public String heb_token;
    public String stb_id;
    /**
     * reason1 to reason8 are separate string fields rather than a list, so each one is serialized
     * under its own name.
     */
    public String reason1;
    public String reason2;
    public String reason3;
    public String reason4;
    public String reason5;
    public String reason6;
    public String reason7;
    public String reason8;


}

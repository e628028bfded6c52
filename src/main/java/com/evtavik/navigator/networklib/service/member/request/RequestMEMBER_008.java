/*
 * User info update request body tagged with IF-HEB-MEMBER-008, which MEMBERManager posts to
 * /heb/v1/member/update.
 */
package com.evtavik.navigator.networklib.service.member.request;

import com.evtavik.navigator.networklib.service.member.MEMBERRequestDto;
import com.evtavik.navigator.networklib.service.member.MEMBERService;

/*****************************************************************
 *
 * 회원 정보 수정 API (IF-HEB-MEMBER-008)
 *
 *****************************************************************/

public class RequestMEMBER_008 extends MEMBERRequestDto {

    public RequestMEMBER_008(){
        mIf = MEMBERService.IF_HEB_MEMBER_008;
    }

    /**
     * The heb_token is sent with the profile, adult and purchase fields below, so the caller sets
     * it alongside whatever values are being changed.
     */
    public String heb_token;
    public String email;
    public String phone;
    public String member_name;
    public String gender;
    public String ci;
    public String di;
    public String birth_day;
    public String is_adult;
    public String adult_verified_date;
    public String adult_access_pw;
    public String purchase_access_pw;

    /**
     * terms1 to terms8 repeat the join request's terms fields under the same names, so both bodies
     * send the same keys for them.
     */
    public String terms1;
    public String terms2;
    public String terms3;
    public String terms4;
    public String terms5;
    public String terms6;
    public String terms7;
    public String terms8;

}

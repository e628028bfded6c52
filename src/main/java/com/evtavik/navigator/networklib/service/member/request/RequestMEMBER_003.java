/*
 * Login request body tagged with IF-HEB-MEMBER-003, which MEMBERManager posts to
 * /heb/v1/member/login with the token, model, firmware version and serial number.
 */
package com.evtavik.navigator.networklib.service.member.request;

import com.evtavik.navigator.networklib.service.member.MEMBERRequestDto;
import com.evtavik.navigator.networklib.service.member.MEMBERService;

/*****************************************************************
 *
 * 로그인 API (IF-HEB-MEMBER-003)
 *
 *****************************************************************/

public class RequestMEMBER_003 extends MEMBERRequestDto {

    public RequestMEMBER_003(){
        mIf = MEMBERService.IF_HEB_MEMBER_003;
    }

    public String heb_token;
    public String model_name;
    public String fw_version;
    public String serial_number;

}

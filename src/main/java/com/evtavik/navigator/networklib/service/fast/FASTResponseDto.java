/*
 * Base for FAST responses, which makes the shared result and reason accessors return the code and
 * message fields parsed from the JSON body.
 */
package com.evtavik.navigator.networklib.service.fast;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class FASTResponseDto extends BaseResponseDto {

    public String code;       //처리결과(ok:Success)
    public String message;    //처리실패메세지 (fail 인 경우 오류코드/fail의 이유)

    @Override
    public String getResult() {
        return code;
    }

    @Override
    public String getReason() {
        return message;
    }

}

/*
 * Common PNS reply fields, handed to callers through the base class's getResult and getReason
 * accessors.
 */
package com.evtavik.navigator.networklib.service.pns;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class PNSResponseDto extends BaseResponseDto {

    public String result;             // 응답 성공/실패 여부 ("true" "false")
    public String reason;             // 응답 성공/실패 사유

    @Override
    public String getResult() {
        return result;
    }

    @Override
    public String getReason() {
        return reason;
    }

}

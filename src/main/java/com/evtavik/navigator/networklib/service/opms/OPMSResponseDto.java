/*
 * Common OPMS response fields, exposed through the base class's getResult and getReason so callers
 * can read the outcome without knowing the concrete response type.
 */
package com.evtavik.navigator.networklib.service.opms;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class OPMSResponseDto extends BaseResponseDto {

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

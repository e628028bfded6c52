/*
 * Common ATCP reply body: result and reason are filled from the JSON fields of the same names and
 * exposed through the BaseResponseDto getters.
 */
package com.evtavik.navigator.networklib.service.atcp;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class ATCPResponseDto extends BaseResponseDto {

    public String result;
    public String reason;

    @Override
    public String getResult() {
        return result;
    }

    @Override
    public String getReason() {
        return reason;
    }
}

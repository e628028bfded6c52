package com.evtavik.navigator.networklib.service.rpsimage;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

/**
 * These overrides return the result and reason fields declared here.
 */
public class RPSIMAGEResponseDto extends BaseResponseDto {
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

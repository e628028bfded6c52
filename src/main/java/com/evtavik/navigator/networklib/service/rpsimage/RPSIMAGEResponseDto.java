package com.evtavik.navigator.networklib.service.rpsimage;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

/**
 * These overrides defer to the base class, so the result and reason fields declared here are not
 * what they return.
 */
public class RPSIMAGEResponseDto extends BaseResponseDto {
    public String result;
    public String reason;

    @Override
    public String getResult() {
        return super.getResult();
    }

    @Override
    public String getReason() {
        return super.getReason();
    }
}

/*
 * Nudge response base with flat result and reason fields, which the BaseResponseDto getters return
 * directly.
 */
package com.evtavik.navigator.networklib.service.nudge;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class NUDGEResponseDto extends BaseResponseDto {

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

/*
 * Base for EDMP responses, holding the result and reason parsed from the reply and returning them
 * through the BaseResponseDto getters.
 */
package com.evtavik.navigator.networklib.service.edmp;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

/**
 * EDMP
 */
public class EDMPResponseDto extends BaseResponseDto {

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

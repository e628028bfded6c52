/*
 * Base for DSM responses, exposing the parsed result and reason fields through the BaseResponseDto
 * getters.
 */
package com.evtavik.navigator.networklib.service.dsm;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

/**
 * DSM
 */
public class DSMResponseDto extends BaseResponseDto {

    public String result;
    public String reason;

    @Override
    public String getResult() {
        return this.result;
    }

    @Override
    public String getReason() {
        return this.reason;
    }

}

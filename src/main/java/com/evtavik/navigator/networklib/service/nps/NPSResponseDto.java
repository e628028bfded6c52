/*
 * NPS response base whose getters return flat result and reason fields; the NPS response
 * subclasses override them to read a nested header.
 */
package com.evtavik.navigator.networklib.service.nps;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class NPSResponseDto extends BaseResponseDto {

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

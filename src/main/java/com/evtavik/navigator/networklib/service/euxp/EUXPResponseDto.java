/*
 * Base type for EUXP responses, returning the result and reason fields unchanged through the
 * BaseResponseDto accessors.
 */
package com.evtavik.navigator.networklib.service.euxp;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class EUXPResponseDto extends BaseResponseDto {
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

/*
 * Holds the result and reason strings of an LGS reply and hands them back through the base-class
 * getters.
 */
package com.evtavik.navigator.networklib.service.lgs;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class LGSResponseDto extends BaseResponseDto {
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

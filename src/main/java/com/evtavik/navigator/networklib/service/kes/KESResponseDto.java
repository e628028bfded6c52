/*
 * Holds the result and reason strings common to KES responses and returns them from the getResult
 * and getReason overrides of BaseResponseDto.
 */
package com.evtavik.navigator.networklib.service.kes;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

/**
 * KES API Response Base Dto
 */
public class KESResponseDto extends BaseResponseDto {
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

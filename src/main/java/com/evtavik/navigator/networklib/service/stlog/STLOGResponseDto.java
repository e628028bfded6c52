/*
 * Response base for statistics-log calls, exposing the raw result field through getResult.
 */
package com.evtavik.navigator.networklib.service.stlog;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class STLOGResponseDto extends BaseResponseDto {
    public String result;

    @Override
    public String getResult() {
        return result;
    }
}

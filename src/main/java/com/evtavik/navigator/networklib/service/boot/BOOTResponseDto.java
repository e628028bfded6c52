/*
 * Common boot reply body: code and message serve as the result and reason that BaseResponseDto
 * asks for.
 */
package com.evtavik.navigator.networklib.service.boot;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class BOOTResponseDto extends BaseResponseDto {
    public String code;
    public String message;

    @Override
    public String getResult() {
        return code;
    }

    @Override
    public String getReason() {
        return message;
    }
}

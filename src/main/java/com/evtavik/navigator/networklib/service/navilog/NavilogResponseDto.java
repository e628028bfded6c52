/*
 * Base navilog response, returning its result and reason strings through the BaseResponseDto
 * getters.
 */
package com.evtavik.navigator.networklib.service.navilog;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class NavilogResponseDto extends BaseResponseDto
{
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

/*
 * Response base that holds the server's result and reason strings as public fields and returns
 * them through the BaseResponseDto getters.
 */
package com.evtavik.navigator.networklib.service.race;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class RACEResponseDto extends BaseResponseDto
{

    public String result;
    public String reason;

    @Override
    public String getResult()
    {
        return result;
    }

    @Override
    public String getReason()
    {
        return reason;
    }
}

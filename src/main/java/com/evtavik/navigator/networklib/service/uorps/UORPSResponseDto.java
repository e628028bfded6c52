/*
 * Base class for UORPS responses; getResult exposes the deserialized result field.
 */
package com.evtavik.navigator.networklib.service.uorps;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class UORPSResponseDto extends BaseResponseDto
{
    public String result;

    @Override
    public String getResult()
    {
        return result;
    }
}

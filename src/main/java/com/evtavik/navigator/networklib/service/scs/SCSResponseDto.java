/*
 * SCS response base whose top-level result and reason fields are returned unchanged, and are null
 * when unset.
 */
package com.evtavik.navigator.networklib.service.scs;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class SCSResponseDto extends BaseResponseDto
{
    public String result;
    public String reason;

    @Override public String getResult()
    {
        return result;
    }

    @Override public String getReason()
    {
        return reason;
    }
}

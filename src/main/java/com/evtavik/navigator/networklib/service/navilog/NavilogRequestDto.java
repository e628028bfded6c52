/*
 * Base navilog request whose getIf always reports IF_NAVILOG_001 from NavilogService.
 */
package com.evtavik.navigator.networklib.service.navilog;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class NavilogRequestDto extends BaseRequestDto
{
    @Override
    public String getIf()
    {
        return NavilogService.IF_NAVILOG_001;
    }
}

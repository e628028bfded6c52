/*
 * Empty response type for this Navilog reply; every field and behavior comes from
 * NavilogResponseDto.
 */
package com.evtavik.navigator.networklib.service.navilog.response;

import com.evtavik.navigator.networklib.service.navilog.NavilogResponseDto;

public class ResponseNavilog_001 extends NavilogResponseDto {
}

/*
 * Common type that marks a request as RACE traffic for RACEManager's checkRequest.
 */
package com.evtavik.navigator.networklib.service.race;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class RACERequestDto extends BaseRequestDto
{
}

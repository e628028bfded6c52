/*
 * Response for IF-RVS-504, adding no members to RVSResponseDto.
 */
package com.evtavik.navigator.networklib.service.rvs.response;

import com.evtavik.navigator.networklib.service.rvs.RVSResponseDto;

public class ResponseRVS_504 extends RVSResponseDto
{
}

/*
 * Member-service response whose payload sits in data as a single DeviceInfo object.
 */
package com.evtavik.navigator.networklib.service.member.response;

import com.evtavik.navigator.networklib.service.member.MEMBERResponseDto;

//토큰획득(device id기반)
public class ResponseMEMBER_001 extends MEMBERResponseDto
{
    public DeviceInfo data;
}

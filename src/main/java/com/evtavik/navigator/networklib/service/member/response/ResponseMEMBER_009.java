/*
 * Member-service response whose only payload is the DeviceInfo object in data.
 */
package com.evtavik.navigator.networklib.service.member.response;

import com.evtavik.navigator.networklib.service.member.MEMBERResponseDto;

//MAC address 제거
public class ResponseMEMBER_009 extends MEMBERResponseDto
{
    public DeviceInfo data;
}

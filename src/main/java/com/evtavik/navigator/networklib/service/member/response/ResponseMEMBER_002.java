/*
 * Member-service response that carries one DeviceInfo in its public data field.
 */
package com.evtavik.navigator.networklib.service.member.response;

import com.evtavik.navigator.networklib.service.member.MEMBERResponseDto;

//토큰획득(mac address)
public class ResponseMEMBER_002 extends MEMBERResponseDto
{
    public DeviceInfo data;
}

/*
 * Member-service response with one DeviceInfo object as its data payload.
 */
package com.evtavik.navigator.networklib.service.member.response;

import com.evtavik.navigator.networklib.service.member.MEMBERResponseDto;

//mac address 등록
public class ResponseMEMBER_004 extends MEMBERResponseDto
{
    public DeviceInfo data;
}

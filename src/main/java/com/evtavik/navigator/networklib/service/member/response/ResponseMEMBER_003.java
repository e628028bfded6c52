/*
 * Member-service response whose data field holds a single DeviceInfo payload.
 */
package com.evtavik.navigator.networklib.service.member.response;

import com.evtavik.navigator.networklib.service.member.MEMBERResponseDto;

//device_id 등록
public class ResponseMEMBER_003 extends MEMBERResponseDto
{
    public DeviceInfo data;
}

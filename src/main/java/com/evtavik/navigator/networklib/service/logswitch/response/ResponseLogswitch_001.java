/*
 * Log switch response holding a status flag and an integer interval, with no logic of its own.
 */
package com.evtavik.navigator.networklib.service.logswitch.response;

import com.evtavik.navigator.networklib.service.logswitch.LogSwitchResponseDto;

/**
 *
 * 로그 스위치 응답dto
 *
 */
public class ResponseLogswitch_001 extends LogSwitchResponseDto {

    public boolean status;
    public int interval;

}

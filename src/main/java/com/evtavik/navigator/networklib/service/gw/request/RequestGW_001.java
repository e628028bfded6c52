package com.evtavik.navigator.networklib.service.gw.request;

import com.evtavik.navigator.networklib.service.gw.GWRequestDto;

/**
 * Both values travel as headers, not in the query map.
 */
public class RequestGW_001 extends GWRequestDto {

    //Auth_Val 헤더 값
    public String auth_val;

    //TimeStamp 헤더 값
    public String timeStamp;
}

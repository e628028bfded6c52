/*
 * Response type that adds no fields beyond those of MSPResponseDto.
 */
package com.evtavik.navigator.networklib.service.msp.response;

import com.evtavik.navigator.networklib.service.msp.MSPResponseDto;

public class ResponseMSP_002 extends MSPResponseDto
{
}

/*
 * Response type with no fields beyond those inherited from KESResponseDto.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

public class ResponseKES_106 extends KESResponseDto {

}

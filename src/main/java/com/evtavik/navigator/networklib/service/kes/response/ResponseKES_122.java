/*
 * Response type adding no fields to KESResponseDto.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

public class ResponseKES_122 extends KESResponseDto {

}

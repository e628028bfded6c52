/*
 * Response type that adds no fields to KESResponseDto.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

public class ResponseKES_112 extends KESResponseDto {

}

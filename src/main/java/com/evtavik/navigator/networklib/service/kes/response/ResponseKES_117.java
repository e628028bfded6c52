/*
 * Response type with nothing beyond what KESResponseDto provides.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

public class ResponseKES_117 extends KESResponseDto {
}

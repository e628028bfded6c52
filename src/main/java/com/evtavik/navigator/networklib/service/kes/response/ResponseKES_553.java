/*
 * Response with a single check_result string, which is empty until set.
 */
package com.evtavik.navigator.networklib.service.kes.response;

import com.evtavik.navigator.networklib.service.kes.KESResponseDto;

public class ResponseKES_553 extends KESResponseDto {
    public String check_result = "";
}

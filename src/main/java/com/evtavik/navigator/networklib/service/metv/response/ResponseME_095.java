/*
 * Gson target for the ME_094 reply, carrying only IF, responseTime and requestTime.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

public class ResponseME_095 extends METVResponseDto {
	public String IF;
	public String	responseTime;
	public String requestTime;
	public String commentYn;
}

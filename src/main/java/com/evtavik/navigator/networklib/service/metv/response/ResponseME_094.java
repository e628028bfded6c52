/*
 * Gson target for the ME_093 reply. selectedComments gives profile_id, stbId, srisId and
 * commentCodeList, using camelCase keys.
 */
package com.evtavik.navigator.networklib.service.metv.response;

import com.evtavik.navigator.networklib.service.metv.METVResponseDto;

public class ResponseME_094 extends METVResponseDto {
	public String IF;
	public String	responseTime;
	public String requestTime;
}

/*
 * Maps the CBS reply fields resultCode and resultMsg onto the shared getResult and getReason
 * accessors, so both CBS responses are read the same way.
 */
package com.evtavik.navigator.networklib.service.cls;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class CBSResponseDto extends BaseResponseDto {

	public String resultCode;
	public String resultMsg;

	@Override
	public String getResult() {
		return resultCode;
	}

	@Override
	public String getReason() {
		return resultMsg;
	}
}

/*
 * Exposes the search reply fields result and reason through the shared getResult and getReason
 * accessors.
 */
package com.evtavik.navigator.networklib.service.css;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class CSSResponseDto extends BaseResponseDto {

	public String result;
	public String reason;

	@Override
	public String getResult() {
		return result;
	}

	@Override
	public String getReason() {
		return reason;
	}
}

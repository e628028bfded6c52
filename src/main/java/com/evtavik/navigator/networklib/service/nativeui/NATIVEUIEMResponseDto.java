/*
 * Base response for the emergency-mode service, exposing its result and reason strings through the
 * BaseResponseDto getters.
 */
package com.evtavik.navigator.networklib.service.nativeui;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class NATIVEUIEMResponseDto extends BaseResponseDto
{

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

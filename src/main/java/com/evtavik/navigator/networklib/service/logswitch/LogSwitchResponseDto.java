/*
 * Common base for log-switch responses that exposes the deserialized result and reason through the
 * BaseResponseDto accessors.
 */
package com.evtavik.navigator.networklib.service.logswitch;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class LogSwitchResponseDto extends BaseResponseDto {

	public String result;
	public String reason;

	@Override public String getResult() {
		return result;
	}

	@Override public String getReason() {
		return reason;
	}
}

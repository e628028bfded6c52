/*
 * Common base for license responses that exposes the deserialized result and reason strings
 * through the BaseResponseDto accessors.
 */
package com.evtavik.navigator.networklib.service.license;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class LicenseResponseDto extends BaseResponseDto {

	public String result;
	public String reason;

	@Override public String getResult() {
		return result;
	}

	@Override public String getReason() {
		return reason;
	}
}

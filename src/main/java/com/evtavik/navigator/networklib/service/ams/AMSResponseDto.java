/*
 * Common AMS response envelope that exposes result and reason through the base getResult and
 * getReason accessors.
 */
package com.evtavik.navigator.networklib.service.ams;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class AMSResponseDto extends BaseResponseDto {
	/**
	 **************************
	 * Response Element *
	 **************************
	 */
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

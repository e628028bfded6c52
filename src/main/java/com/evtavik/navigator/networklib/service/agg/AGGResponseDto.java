/*
 * Common AGG response envelope that exposes code and message through the base result and reason
 * accessors.
 */
package com.evtavik.navigator.networklib.service.agg;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class AGGResponseDto extends BaseResponseDto {
    public String code;
    public String message;

	@Override
	public String getResult() {
		return code;
	}

	@Override
	public String getReason() {
		return message;
	}
}

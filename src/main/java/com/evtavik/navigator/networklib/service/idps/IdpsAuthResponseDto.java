/*
 * Base for IDPS auth responses; getResult maps a result of "0" to "0000" and returns any other
 * value, null included, unchanged.
 */
package com.evtavik.navigator.networklib.service.idps;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class IdpsAuthResponseDto extends BaseResponseDto {
	public String result;
	/** 실패사유 */
	public String reason;
	@Override
	public String getResult() {
		if(result != null && "0".equalsIgnoreCase(result))
			return "0000";
		else
			return result;
	}
	@Override
	public String getReason() {
		return reason;
	}
}

/*
 * Plain-field response base where getResult and getReason return the parsed result and reason
 * unchanged.
 */
package com.evtavik.navigator.networklib.service.msp;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class MSPResponseDto extends BaseResponseDto {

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

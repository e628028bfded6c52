/*
 * Base for IIS responses; getResult returns result unchanged, with no mapping.
 */
package com.evtavik.navigator.networklib.service.iis;

import com.evtavik.navigator.networklib.base.BaseResponseDto;

public class IISResponseDto extends BaseResponseDto {
	public String result;

	@Override
	public String getResult() {
		return result;
	}
}

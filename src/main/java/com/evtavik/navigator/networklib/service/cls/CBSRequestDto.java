/*
 * Base class for CBS requests; ifId holds the interface id that RequestCBS_001 and RequestCBS_002
 * set in their constructors.
 */
package com.evtavik.navigator.networklib.service.cls;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

public class CBSRequestDto extends BaseRequestDto{

	public String ifId;

	@Override
	public String getIf() {
		if (ifId != null) {
			return ifId;
		} else {
			return null;
		}
	}
}

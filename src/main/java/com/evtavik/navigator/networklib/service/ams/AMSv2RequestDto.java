/*
 * Base for newer AMS requests: getIf prefers the plain IF string, then mIf's value, and otherwise
 * returns null.
 */
package com.evtavik.navigator.networklib.service.ams;

import com.evtavik.navigator.networklib.base.BaseRequestDto;
import com.evtavik.navigator.networklib.common.ItemString;

public class AMSv2RequestDto extends BaseRequestDto {

	/**
	 * Request Attribute
	 */
	public String IF;

	public ItemString mIf;

	@Override
	public String getIf() {
		if (IF != null) return IF;
		if (mIf != null) return mIf.mValue;
		return null;
	}
	
}

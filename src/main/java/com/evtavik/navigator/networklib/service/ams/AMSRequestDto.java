/*
 * Base for legacy AMS requests. TYPE is marked as a Simple XML attribute, and getIf returns it
 * unless it is null or empty.
 */
package com.evtavik.navigator.networklib.service.ams;

import android.text.TextUtils;

import com.evtavik.navigator.networklib.base.BaseRequestDto;

import org.simpleframework.xml.Attribute;

public class AMSRequestDto extends BaseRequestDto {

	/**
	 * Request Attribute
	 */
	@Attribute
	public String TYPE;

	@Override
	public String getIf() {
		if (!TextUtils.isEmpty(TYPE)) {
			return TYPE;
		}
		return null;
	}
	
}
